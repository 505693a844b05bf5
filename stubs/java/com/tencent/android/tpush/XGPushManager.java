/*
 * Stand-in for XGPushManager of the XG push SDK (com.tencent.android.tpush), which no registry
 * serves; the push service itself is not rebuilt. Written from this app's callers: registering
 * (and binding) records the account in the SharedPreferences "tpush" under "account", and
 * registering reports success to the app's push receiver (XGPushBaseReceiver.ACTION_REGISTER_RESULT,
 * error code 0).
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
        record(context, account);
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0));
    }

    public static void bindAccount(Context context, String account) {
        record(context, account);
    }

    private static void record(Context context, String account) {
        context.getSharedPreferences("tpush", Context.MODE_PRIVATE).edit().putString("account", account).apply();
    }
}
