/*
 * Handles a face-verification request. Gson maps the message JSON onto an IntentTransformer, and
 * six required fields are checked in order. The first empty field shows a tip and returns its
 * code, from -6000801 to -6000806. Once all fields pass, FaceVerifyActivity is started through the
 * initializer's handler with the whole transformer as an extra. Unlike the video handler, no
 * runtime permission is requested first.
 */
package com.jalvirex.android.message.handler;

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
import com.jalvirex.mobile.account.activitys.FaceVerifyActivity;

import org.json.JSONObject;

/**
 *    desc   : 人脸识别
 */
public class Message60008 implements IMessageHandler {

    @Override
    public String handlerMessage(final Context context, AppMessage msg) {
        JSONObject object = msg.getContent();
        // Keys absent from the JSON leave their fields null, which isEmpty counts as empty, so a
        // missing key and an empty string give the same error code.
        final IntentTransformer transformer = new Gson().fromJson(object.toString(), IntentTransformer.class);
        if (TextUtils.isEmpty(transformer.getRequestParam())) {
            Common.tips(context, "requestParam不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000801, "requestParam不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getRequestParamFace())) {
            Common.tips(context, "requestParamFace不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000802, "requestParamFace不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getRequestParamVideo())) {
            Common.tips(context, "requestParamVideo不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000803, "requestParamVideo不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getRequestParamSingle())) {
            Common.tips(context, "requestParamSingle不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000804, "requestParamSingle不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getUrl())) {
            Common.tips(context, "url不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000805, "url不能为空", null);
        }
        if (TextUtils.isEmpty(transformer.getModuleName())) {
            Common.tips(context, "moduleName不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000806, "moduleName不能为空", null);
        }

        // The start is queued on the handler rather than run here, so the activity opens after
        // this method has already returned 1.
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, FaceVerifyActivity.class);
                intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                context.startActivity(intent);
            }
        });
        // A result of 1 only confirms that validation passed and the start was queued.
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
