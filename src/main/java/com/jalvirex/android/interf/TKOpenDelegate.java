/*
 * Declares the single callback for native actions, plus the type strings for login and logout.
 */
package com.jalvirex.android.interf;

import android.content.Context;

import org.json.JSONObject;

/**
 * 代理接口定义
 */

public interface TKOpenDelegate {
    String ACTION_TYPE_LOGIN = "1";
    String ACTION_TYPE_LOGOUT = "2";
    void onStartAction(Context context, String actionType, JSONObject jsonObject);
}
