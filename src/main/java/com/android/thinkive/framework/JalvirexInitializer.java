package com.android.thinkive.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.rxandmvplib.TkRxAndMvpModule;

import java.util.HashMap;

/**
 * 框架初始化入口：保存应用上下文，读取配置文件，注册H5消息处理类，提供主线程Handler和页面栈。
 */
public class JalvirexInitializer {

    private static final JalvirexInitializer INSTANCE = new JalvirexInitializer();

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** 已打开的页面，键为页面类名 */
    private final HashMap<String, Activity> mActivities = new HashMap<>();

    private JalvirexInitializer() {
    }

    public static JalvirexInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化框架：配置（assets/config）、消息处理类注册表、支持库的应用对象。
     */
    public void initialze(Context context) {
        mContext = context.getApplicationContext();
        ConfigManager.getInstance().loadConfig(mContext);
        MessageManager.getInstance(mContext).registerHandlers(mContext);
        if (mContext instanceof Application) {
            TkRxAndMvpModule.with().initialze((Application) mContext);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /** 主线程Handler */
    public Handler getHandler() {
        return mHandler;
    }

    public void pushActivity(String name, Activity activity) {
        mActivities.put(name, activity);
    }

    public void popActivity(String name) {
        mActivities.remove(name);
    }
}
