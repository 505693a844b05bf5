package com.obrito.lib.core.uti;

import android.util.Log;

/** 核心库日志 */
public class CoreLogUtil {
    private static final String TAG = "obrito-core";

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
