package com.android.thinkive.framework.module;

import android.os.Looper;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块注册表：页面按名称注册，模块消息按目标名称在主线程投递。
 */
public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();

    private final ConcurrentHashMap<String, IModule> modules = new ConcurrentHashMap<>();

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void registerModule(IModule module, String name) {
        modules.put(name, module);
    }

    public void unRegisterModule(String name) {
        modules.remove(name);
    }

    public IModule getModule(String name) {
        return name == null ? null : modules.get(name);
    }

    public void sendModuleMessage(final ModuleMessage message) {
        final IModule module = getModule(message.getToModule());
        if (module == null) {
            Log.w("模块不存在：" + message.getToModule());
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            module.onModuleMessage(message);
        } else {
            JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    module.onModuleMessage(message);
                }
            });
        }
    }
}
