/*
 * Starts a video witness (dual-recording) screen from a message. The content is parsed by Gson
 * into an IntentTransformer, and every non-empty content field is also copied into a string map.
 * userId, userName, orgId and url are then checked in that order. Camera and audio permissions are
 * requested next, and only on grant is the witness activity started with both the map and the
 * transformer. The method returns code 1 without waiting for the permission result, so success
 * means only that the request began.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.grand.PermissionsManager;
import com.jalvirex.fxc.open.base.grand.PermissionsResultAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 描述：双录流程接口
 */
public class Message60005 implements IMessageHandler {
    @Override
    public String handlerMessage(Context context, final AppMessage appMessage) {
        final Context mContext = context;
        JSONObject content = appMessage.getContent();
        Gson gson = new Gson();
        // Gson fills IntentTransformer fields whose names match the JSON keys, and this same
        // object is later passed whole in the intent.
        IntentTransformer transformer = gson.fromJson(content.toString(), IntentTransformer.class);
        final HashMap<String,String> paramsMap = new HashMap<>();

        //取出JsonObject的key
        Iterator<String> it = content.keys();
        while (it.hasNext()) {
            String key = it.next();
            // optString turns non-string values into text, so {"a":1,"b":""} yields the map
            // {a="1"}, with b dropped because it is empty.
            String value = content.optString(key);
            if (!TextUtils.isEmpty(value)) {
                paramsMap.put(key, value);
            }
        }

        // When several fields are missing, the first check in this order decides which error code
        // is returned.
        if (TextUtils.isEmpty(transformer.getUserId())) {
            Common.tips(context, "UserId不能为空");
            return MessageManager.getInstance().buildMessageReturn(-6000501, "userId不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUserName())) {
            Common.tips(context, "UserName不能为空");
            return MessageManager.getInstance().buildMessageReturn(-6000502, "userName不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getOrgId())) {
            Common.tips(context, "orgId不能为空");
            return MessageManager.getInstance().buildMessageReturn(-6000503, "orgId不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUrl())) {
            Common.tips(context, "url不能为空");
            return MessageManager.getInstance().buildMessageReturn(-6000505, "url不能为空", null);
        }
        Log.e("asos", "60005_mUrl：" + transformer.getUrl());

        // 动态申请敏感权限
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context,
                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // The launch is posted to the framework handler, so it runs on that handler's
                // thread whichever thread delivers the grant.
                JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                            Intent intent = new Intent();
                            // The target activity is named by a string, so it is resolved at run
                            // time against the framework context.
                            intent.setClassName(JalvirexInitializer.getInstance().getContext(), "com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity");
                            intent.putExtra("intent_all_params", paramsMap);
                            intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                            // The activity is started from the caller's context, not the framework
                            // context used for the class name.
                            mContext.startActivity(intent);
                    }
                });
            }

            @Override
            public void onDenied(String permission) {
                // A denial only shows a tip, because the handler's result has already been
                // returned.
                String msg = String.format(Locale.getDefault(),
                        "Permission %s has been denied.", permission);
                Common.tips(context, msg);
            }
        });
        return MessageManager.getInstance().buildMessageReturn(1, null, null);
    }
}
