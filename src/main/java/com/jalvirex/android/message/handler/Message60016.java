/*
 * Handles a bank-card recognition request. The JSON is mapped onto an IntentTransformer, and the
 * raw ocrType value is read separately. A runnable is posted that opens TKBankScannerMainActivity3
 * only when ocrType equals "1".
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.ui.TKBankScannerMainActivity3;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    desc   : 银行卡识别
 */
public class Message60016 implements IMessageHandler{

    @Override
    public String handlerMessage(final Context context, AppMessage msg) {
        JSONObject object = msg.getContent();
        final IntentTransformer transformer = new Gson().fromJson(object.toString(), IntentTransformer.class);
        try {
            // getString, unlike optString, throws JSONException when the key is missing, and that
            // is the only path to -6001405.
            final String ocrType = object.getString("ocrType");
            // ocrType is captured as final so the posted runnable can test it later on the
            // handler's thread.
            JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    // Only ocrType "1" has a target class; other values start nothing.
                    if (!"1".equals(ocrType)){
                        return;
                    }
                    intent.setClass(context, TKBankScannerMainActivity3.class);
                    intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                    context.startActivity(intent);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6001405, "ocrType解析错误", null);
        }
        // Returns 1 for any ocrType that parses, including values that start nothing, because the
        // "1" test runs later inside the runnable.
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }
}
