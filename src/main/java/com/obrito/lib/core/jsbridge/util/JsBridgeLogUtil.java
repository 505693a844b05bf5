package com.obrito.lib.core.jsbridge.util;

import android.util.Log;

/** JS 桥日志 */
public class JsBridgeLogUtil {
    private static final String TAG = "JsBridge";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
