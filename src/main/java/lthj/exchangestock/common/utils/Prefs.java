package lthj.exchangestock.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import lthj.exchangestock.common.AppGlobals;

/**
 * 交易模块的本地开关（如安全键盘首次提示），存在 SharedPreferences "lthj_trade" 中。
 */
public class Prefs {
    private static SharedPreferences prefs() {
        return AppGlobals.getContext().getSharedPreferences("lthj_trade", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
