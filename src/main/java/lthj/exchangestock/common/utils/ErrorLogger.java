package lthj.exchangestock.common.utils;

import android.util.Log;

/**
 * 交易模块的日志出口：调试信息、错误与异常都写到 Android 日志，标签默认为 "lthj"。
 */
public class ErrorLogger {
    private static final String TAG = "lthj";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        Log.w(TAG, String.valueOf(e), e);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
