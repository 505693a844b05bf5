/*
 * Provides a base delegate that routes each action by its type string: the login and logout codes
 * go to their own hooks and every other type goes to onExtAction, and all three do nothing unless
 * overridden.
 */
package com.jalvirex.android.interf;

import android.content.Context;

import org.json.JSONObject;

/**
 * 代理类
 */

public class TKAbstractOpenDelegate implements TKOpenDelegate {
    /**
     * Final, so subclasses change behavior only through the hooks; because the constant is
     * compared first, a null actionType falls through to onExtAction.
     */
    @Override
    public final void onStartAction(Context context, String actionType, JSONObject jsonObject) {
        if(ACTION_TYPE_LOGIN.equals(actionType)){ // 登录
            onStartLogin(context, jsonObject);
        }else if(ACTION_TYPE_LOGOUT.equals(actionType)){ // 登出
            onLogout(context, jsonObject);
        }else{
            onExtAction(context, actionType, jsonObject);
        }
    }

    /**
     * 开发者可以只实现登录和登出接口,不想通过json传输业务数据,但是为了支持后续的扩展,开发者需要预留接口实现,方便相关项目以及独立交易客户端的升级.
     * @param context
     * @param actionType
     * @param jsonObject
     */
    protected void onExtAction(Context context, String actionType, JSONObject jsonObject){}

    /**
     * 请实现此接口进行登录操作(并在登录接口混调用:TKOpenPluginManager.setupLoginInfo()).
     * 操作完后需要完成相关h5登录相关的操作.
     * @param context
     */
    public void onStartLogin(Context context, JSONObject jsonObject){}

    /**
     * 请实现此接口进行登出操作.
     * @param context
     */
    public void onLogout(Context context, JSONObject jsonObject){}
}
