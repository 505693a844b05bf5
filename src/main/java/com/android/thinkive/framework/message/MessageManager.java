package com.android.thinkive.framework.message;

import android.content.Context;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 消息中心：H5按功能号调用原生时分发到注册的处理类；原生的结果消息发送给目标模块（H5页面）。
 * 功能号与处理类的对应关系在 assets/config/message_handler.properties 中配置，框架初始化时注册。
 */
public class MessageManager {
    private static final String HANDLER_CONFIG = "config/message_handler.properties";
    private static final MessageManager INSTANCE = new MessageManager();

    private final HashMap<Integer, IMessageHandler> handlers = new HashMap<>();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public static MessageManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * 读取功能号配置并实例化处理类；找不到的类只记日志。
     */
    public void registerHandlers(Context context) {
        Properties table = new Properties();
        try (InputStream in = context.getAssets().open(HANDLER_CONFIG)) {
            table.load(in);
        } catch (Exception e) {
            Log.e("读取功能号配置失败：" + e.getMessage());
            return;
        }
        synchronized (handlers) {
            for (Map.Entry<Object, Object> entry : table.entrySet()) {
                String className = String.valueOf(entry.getValue()).trim();
                try {
                    int funcNo = Integer.parseInt(String.valueOf(entry.getKey()).trim());
                    handlers.put(funcNo, (IMessageHandler) Class.forName(className).newInstance());
                } catch (Exception e) {
                    Log.w("功能号" + entry.getKey() + "的处理类不可用：" + className);
                }
            }
        }
    }

    /**
     * 按功能号调用处理类，返回给H5的结果；处理类抛出异常时返回 -1
     */
    public String buildMessage(Context context, AppMessage msg) {
        IMessageHandler handler;
        synchronized (handlers) {
            handler = handlers.get(msg.getMsgId());
        }
        if (handler == null) {
            return buildMessageReturn(-1, "功能号" + msg.getMsgId() + "不存在", null);
        }
        try {
            return handler.handlerMessage(context, msg);
        } catch (RuntimeException e) {
            Log.e("功能号" + msg.getMsgId() + "处理失败：" + e);
            return buildMessageReturn(-1, "功能号" + msg.getMsgId() + "处理失败", null);
        }
    }

    /**
     * 生成返回结果：{"error_no":..,"error_info":..,"results":[..]}
     */
    public String buildMessageReturn(int errorNo, String errorInfo, JSONArray results) {
        JSONObject object = new JSONObject();
        try {
            object.put("error_no", errorNo);
            object.put("error_info", errorInfo == null ? "" : errorInfo);
            object.put("results", results == null ? new JSONArray() : results);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 把原生的处理结果发送给目标模块，在主线程中投递
     */
    public void sendMessage(final AppMessage msg) {
        final IModule module = ModuleManager.getInstance().getModule(msg.getModuleName());
        if (module == null) {
            Log.w("消息" + msg.getMsgId() + "的目标模块不存在：" + msg.getModuleName());
            return;
        }
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                module.onMessageReceive(msg);
            }
        });
    }
}
