/*
 * Generates an RSA key pair request through the certificate manager and returns the PKCS#10
 * request along with an encoded value. The fields rodam, key and userId are checked in that order,
 * and the first empty one ends the call with its own negative code and an on-screen tip. The
 * LICENSE system setting is then used to get the certificate manager. Success returns code 1 with
 * a one-element array.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.mobile.account.certificate.CertificateManager;
import com.jalvirex.mobile.account.certificate.util.EncryptUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：创建公私钥
 */
public class Message60003 implements IMessageHandler {
    @Override
    public String handlerMessage(Context context, final AppMessage appMessage) {
        JSONObject content = appMessage.getContent();
        // optString gives an empty string for an absent field, so the isEmpty checks below reject
        // both missing and blank values.
        String r = content.optString("rodam");
        String key = content.optString("key");
        String userId = content.optString("userId");

        if (TextUtils.isEmpty(r)) {
            Common.tips(context, "rodam不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000301, "rodam不能为空", null);
        }

        if (TextUtils.isEmpty(key)) {
            Common.tips(context, "key不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000302, "key不能为空", null);
        }

        if (TextUtils.isEmpty(userId)) {
            Common.tips(context, "userId不能为空");
            return MessageManager.getInstance(context).buildMessageReturn(-6000303, "userId不能为空", null);
        }

        ConfigManager configManager = ConfigManager.getInstance();
        String license = configManager.getSystemConfigValue("LICENSE");

        // getInstance may give null, which the else branch reports as -6000304.
        CertificateManager ctfManager = CertificateManager.getInstance(context, license);
        if (ctfManager != null) {
            JSONArray result = new JSONArray();
            try {
                // The request is built for userId using SHA256WithRSA with a 2048-bit key.
                String pkcs10 = ctfManager.createP10(context, userId, "SHA256WithRSA", 2048);
                JSONObject object = new JSONObject();
                // "code" holds r encoded with key, and r itself is also returned under "r", so the
                // caller receives both forms.
                object.put("code", EncryptUtil.encode(r, key));
                object.put("pkcs10", pkcs10);
                object.put("r", r);
                result.put(object);
            } catch (Exception e) {
                Log.e("创建公私钥调用结果异常");
                return MessageManager.getInstance(context).buildMessageReturn(-6000305, "创建公私钥调用结果异常", null);
            }
            return MessageManager.getInstance(context).buildMessageReturn(1, null, result);
        } else {
            Common.tips(context, "ctfManager为空,请确认license是否正确");
            return MessageManager.getInstance(context).buildMessageReturn(-6000304, "ctfManager为空", null);
        }
    }
}
