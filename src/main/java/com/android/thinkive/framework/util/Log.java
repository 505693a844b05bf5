package com.android.thinkive.framework.util;

/**
 * 框架日志，统一使用 "thinkive" 标签。
 */
public class Log {
    private static final String TAG = "thinkive";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
