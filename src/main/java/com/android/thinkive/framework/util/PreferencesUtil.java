package com.android.thinkive.framework.util;

import android.content.Context;

/** 框架的 SharedPreferences 存取 */
public class PreferencesUtil {
    private static final String NAME = "thinkive_framework";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
