/*
 * Sends an SMS in one of two ways. autoSendSMS sends through the default SmsManager with no user
 * interaction. systemSendSMS opens the messaging screen with the number and text filled in. The
 * holder class creates the single instance on first access.
 */
package com.jalvirex.framework.support.sim;

import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.jalvirex.framework.support.TKFrameworkSupport;

import java.util.ArrayList;

public class SendSmsHelper {

    public static SendSmsHelper getInstance() {
        return SendSmsHelper.HOLDER.INSTANCE;
    }

    static class HOLDER {
        static SendSmsHelper INSTANCE = new SendSmsHelper();
    }

    public void autoSendSMS(final String phone, final String body) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> divideMessages = smsManager.divideMessage(body);
        for (String divideMessage : divideMessages) {
            // divideMessage splits text too long for one SMS into parts; each part is sent as its
            // own message, with no sent or delivery reports.
            smsManager.sendTextMessage(phone, null, divideMessage, null, null);
        }
    }

    public void systemSendSMS(String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // Started from the application context, which has no task of its own, so NEW_TASK is
        // required.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sms_body", body);
        TKFrameworkSupport.getInstance().getApplication().startActivity(intent);
    }
}
