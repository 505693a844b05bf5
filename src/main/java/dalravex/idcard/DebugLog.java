package dalravex.idcard;

import android.util.Log;

/**
 * 识别模块日志，IDCardManager.setUseLog(false) 后不输出。
 */
class DebugLog {
    private static final String TAG = "IDCard";

    static void d(String msg) {
        if (IDCardManager.getInstance().isUseLog()) {
            Log.d(TAG, msg);
        }
    }
}
