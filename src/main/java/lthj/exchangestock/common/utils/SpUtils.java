package lthj.exchangestock.common.utils;

/**
 * 交易登录页的本地标记（如免责声明是否已同意），与 Prefs 共用同一份存储。
 */
public class SpUtils {
    public static boolean getBoolean(String key, boolean defValue) {
        return Prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        Prefs.putBoolean(key, value);
    }
}
