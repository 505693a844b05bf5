/*
 * Acts as the static entry point between the host app and the account-opening H5 module. start
 * stores load parameters in framework memory storage and launches the main activity. _notifyAction
 * records the latest H5 request and its module name, then forwards the request to the delegate.
 * setupLoginInfo and onLogout store or remove account data and answer with a 60098 message
 * carrying an actionType. All state is static and shared: replies go to the module recorded by the
 * latest _notifyAction, or to the default open module name before any such call.
 */
package com.jalvirex.android.interf;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.android.common.Constant;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.fxc.open.base.common.BaseConstant;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请使用本类进行开户问题的对外操作,保证api向外的方式统一.
 * 包括:h5调用原生后的接口回调(_notifyAction(),本方法并非线程安全方法,在子线程中运行会有问题);信息载入(无论代理形式或相关h5调用,都必须提供用户信息,
 * 包括:token,及相关用户的基本信息,如userId,手机号等,请参考宿主项目的数据格式文案和相关文档说明);登录(代理和h5调用时,请调用相关setupLoginInfo()方法);
 * 登出(代理及h5调用时请调用相关接口),本地数据记录的api也请使用本类进行接管.
 */

public class TKOpenPluginManager {
    /** 回调h5消息的模块名 */
    private static String targetModule = BaseConstant.OPEN_MODEL_NAME;
    /**
     * Public and mutable; when it is null, _notifyAction still records its state but forwards
     * nothing.
     */
    public static TKOpenDelegate s_delegate;
    /** 全局storage */
    public static final String KEY_ACCOUNT_INFO = "fxcAccountInfo";

    /** 混合开户暂时存储的h5回调内容 */
    private static JSONObject tempContent;

    /**
     * 启动宿主，执行相关业务，loadParams会被传递给h5和原生模块，宿主将在内存激活相关的数据，如token等
     * @param context 任意上下文环境
     * @param targetUrl h5加载的地址，注意，传递参数中必须包含token参数:targetUrl + "?token=" + "xxx"
     * @param loadParams 传递给h5加载的参数，目前主要为token（用户登录会话），及相关的加载参数，应该包括所有的参数，以包括项目的扩展需求
     */
    public static void start(Context context, String targetUrl, Map<String, String> loadParams) {
        // Passing a null key stores each parameter under its own key.
        start(context, targetUrl, null, loadParams);
    }

    public static void start(Context context, String targetUrl, String SAVE_KEY, Map<String, String> loadParams) {
        try {
            // With null loadParams nothing is stored, and the activity still starts.
            if(loadParams != null){
                MemoryStorage loadParamsStorage = new MemoryStorage();
                // 未指定存储键时逐个存储参数，否则以json整体存储
                if (SAVE_KEY == null) {
                    for (String key : loadParams.keySet()) {
                        String value = loadParams.get(key);
                        loadParamsStorage.saveData(key, value);
                    }
                } else {
                    // Example: key K and params {token: t} store the string {"token":"t"} under K.
                    loadParamsStorage.saveData(SAVE_KEY, new JSONObject(loadParams).toString());
                }
            }

            Intent intent = new Intent(context, OpenMainActivity.class);
            intent.putExtra(Constant.TARGET_URL, targetUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "参数异常，启动开户失败！", Toast.LENGTH_LONG).show();
        e.printStackTrace();
        }
    }

    /**
     * 设置代理,使用代理不影响使用方法
     * @param delegate
     */
    public static void setDelegate(TKOpenDelegate delegate) {
        TKOpenPluginManager.s_delegate = delegate;
    }

    /**
     * 设置用户信息,会影响在本地h5的调用,如果使用代理使用不要此方法
     * @param loginInfo
     * 注意：调用此方法传递给 H5 的参数也需要放到 loadParams 内，方便将来扩展
     */
    public static void setupLoginInfo(Map<String, String> loginInfo){
        Log.d("setup loginInfo = " + loginInfo);
        // Rejects null or empty maps before anything is stored.
        if(loginInfo == null || loginInfo.size() == 0){
            throw new IllegalArgumentException("loginInfo == null");
        }
        MemoryStorage loadParamsStorage = new MemoryStorage();
        loadParamsStorage.saveData(KEY_ACCOUNT_INFO, new JSONObject(loginInfo).toString());
        // Reads the value back through a new MemoryStorage purely for the log line.
        Log.d("save loginInfo success = " + (new MemoryStorage().loadData(KEY_ACCOUNT_INFO)));
        try {
            JSONObject jsonObject = null;
            // The reply copies the last H5 request by reparsing its string, so adding actionType
            // leaves tempContent unchanged; with no prior request it sends only actionType "1".
            if(tempContent != null){ // 为了更方便合适的使用user相关信息,暂时使用内存存储
                jsonObject = new JSONObject(tempContent.toString());
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put("actionType", TKOpenDelegate.ACTION_TYPE_LOGIN);
            sendMessageToH5(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出方法
     */
    public static void onLogout(){
        (new MemoryStorage()).removeData(KEY_ACCOUNT_INFO);
        // A JSONException from put is only printed; the message is sent anyway.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("actionType", TKOpenDelegate.ACTION_TYPE_LOGOUT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendMessageToH5(jsonObject);
    }

    /**
     * H5 调用原生需要进行原生处理时回调（**非线程安全**）
     * @param context
     * @param content
     */
    public static void _notifyAction(Context context, JSONObject content) {
        // Overwrites the previous request on each call; a missing moduleName becomes an empty
        // string rather than null.
        tempContent = content;
        // 将调用本回调的模块名存下来，作为将来本次调用的唯一通道，将来在open模块结束后可以在这儿通知回h5
        targetModule = content.optString("moduleName");
        if(s_delegate != null){
            String actionType = content.optString("actionType");
            // params may be absent, in which case the delegate receives null.
            JSONObject jsonObject = content.optJSONObject("params");
            s_delegate.onStartAction(context, actionType, jsonObject);
        }
    }

    /**
     * 发送消息到H5
     */
    private static void sendMessageToH5(final JSONObject content) {
        // The module lookup is checked here, but the Runnable looks the module up again and casts
        // it to BaseWebFragment on the handler's thread.
        if(targetModule != null && ModuleManager.getInstance().getModule(targetModule) != null){
            JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    AppMessage msg = new AppMessage(targetModule, 60098, content);
                    ((BaseWebFragment)ModuleManager.getInstance().getModule(targetModule)).sendMessageToH5(msg);
                    Log.d("60098 notify H5 ="+ msg.getContent());
                }
            });
        } else {
            // This branch is also reached when no module is registered under the name; nothing is
            // sent.
            Log.e(("targetModule == null"));
        }
    }

    /**
     * Sends message 60096 to the openMain module immediately, unlike the delayed 60097 that the
     * web client sends.
     */
    public static void closeOpenMain() {
        ModuleMessage message = new ModuleMessage();
        message.setMsgNo("60096");
        message.setAction(4);
        message.setToModule("openMain");
        ModuleManager.getInstance().sendModuleMessage(message);
    }
}
