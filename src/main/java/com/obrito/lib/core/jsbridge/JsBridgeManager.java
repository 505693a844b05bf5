package com.obrito.lib.core.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrito.lib.core.jsbridge.model.JsParams;
import com.obrito.lib.core.jsbridge.util.JsBridgeLogUtil;
import com.obrito.lib.core.jsbridge.util.SignUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * JS 桥：登记 Java 对象中可被 JS 调用的方法（按签名），把页面的调用分派给对应方法。
 */
public class JsBridgeManager {
    private static final JsBridgeManager INSTANCE = new JsBridgeManager();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final HashMap<String, JSMethod> methods = new HashMap<>();

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    public static void runInUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /** 登记 apiImpl 的 public 方法中可被 JS 调用的方法；同签名时优先级低的不替换已登记的 */
    public synchronized void register(Object apiImpl) {
        for (Method method : apiImpl.getClass().getMethods()) {
            if (method.getDeclaringClass() == Object.class) {
                continue;
            }
            JSMethod jsMethod = new JSMethod.Builder(method, apiImpl).build();
            if (jsMethod == null) {
                continue;
            }
            JSMethod old = methods.get(jsMethod.getSign());
            if (old == null || jsMethod.getPriorityLive() >= old.getPriorityLive()) {
                methods.put(jsMethod.getSign(), jsMethod);
            }
        }
    }

    /**
     * 页面调用：找到签名对应的方法并调用，成功返回空串，否则返回错误说明
     */
    public String callJava(WebView web, String json) {
        JsonObject call = new JsonParser().parse(json).getAsJsonObject();
        String methodName = call.get("method").getAsString();
        List<String> types = new ArrayList<>();
        List<JsParams> params = new ArrayList<>();
        JsonArray array = call.has("params") ? call.getAsJsonArray("params") : new JsonArray();
        for (JsonElement element : array) {
            JsonObject param = element.getAsJsonObject();
            String type = param.get("type").getAsString();
            types.add(type);
            params.add(new JsParams(type, param.get("value")));
        }
        String sign = SignUtil.genJsMethodSign(methodName, types);
        JSMethod method;
        synchronized (this) {
            method = methods.get(sign);
        }
        if (method == null) {
            JsBridgeLogUtil.d("no java method for " + sign);
            return "method not found: " + sign;
        }
        try {
            return String.valueOf(method.invoke(web, params));
        } catch (JsBridgeException e) {
            JsBridgeLogUtil.d(e.getMessage());
            return e.getMessage();
        }
    }
}
