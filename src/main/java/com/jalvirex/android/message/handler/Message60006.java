/*
 * Handles a request to open the one-way video screen. Gson maps the message JSON onto an
 * IntentTransformer, and seven required string fields are checked in a fixed order. The first
 * empty field shows a tip and returns its own negative code, from -6000601 to -6000607. When every
 * field is present, camera and microphone permissions are requested, and only a grant leads to
 * OneWayVideoActivity being started with the transformer as an extra. The result 1 is built as
 * soon as the request is issued, so it means the request was accepted, not that the screen opened.
 */
package com.jalvirex.android.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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
import com.jalvirex.mobile.account.activitys.OneWayVideoActivity;

import java.util.Locale;

import org.json.JSONObject;

public class Message60006 implements IMessageHandler{
    @Override
    public String handlerMessage(final Context context, AppMessage msg) {
        JSONObject object = msg.getContent();
        // Gson fills fields by matching JSON key names, and a key that is absent leaves its field
        // null; TextUtils.isEmpty treats null like "", so a missing key fails the same check as an
        // empty value.
        final IntentTransformer transformer = new Gson().fromJson(object.toString(), IntentTransformer.class);
        // The checks stop at the first failure, so content missing both userName and url reports
        // only -6000601.
        if (TextUtils.isEmpty(transformer.getUserName())) {
            Common.tips(context, "userName不能为空");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6000601, "userName不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getShortestTime())) {
            Common.tips(context, "shortestTime不能为空");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6000602, "shortestTime不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUserId())) {
            Common.tips(context, "userId不能为空");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6000603, "userId不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getLongestTime())) {
            Common.tips(context, "longestTime不能为空");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6000604, "longestTime不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUrl())) {
            Common.tips(context, "url不能为空");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6000605, "url不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getModuleName())) {
            Common.tips(context, "moduleName不能为空");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6000606, "moduleName不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getRequestParamVideo())) {
            Common.tips(context, "requestParamVideo不能为空");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6000607, "requestParamVideo不能为空", null);
        }
        // The cast needs the handler to be invoked with an Activity context; any other Context
        // type throws ClassCastException here, after all field checks have passed.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // Starting the activity is posted to the initializer's handler instead of
                        // running directly inside the permission callback.
                        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, OneWayVideoActivity.class);
                                intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                                context.startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onDenied(String permission) {
                        // Each denied permission shows its own tip, and the activity is not
                        // started.
                        String message = String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                        Common.tips(context, message);
                    }
                });
        // Reached before the user answers the permission prompt, so a later denial cannot change
        // this return value.
        return MessageManager.getInstance(context)
                .buildMessageReturn(1, null, null);
    }
}
