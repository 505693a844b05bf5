package com.jalvirex.android.rxandmvplib.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalvirex.android.rxandmvplib.TkRxAndMvpModule;

/**
 * 按键保存的数据缓存（SharedPreferences 中的 JSON）。
 */
public class CaCheUtil {
    private static final Gson GSON = new Gson();

    private static SharedPreferences preferences() {
        return TkRxAndMvpModule.with().getApplication().getSharedPreferences("tk_rx_cache", Context.MODE_PRIVATE);
    }

    public static <T> T getCache(String key, Class<T> clazz) {
        String json = preferences().getString(key, null);
        try {
            return json == null ? null : GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> void saveCache(String key, T data) {
        preferences().edit().putString(key, GSON.toJson(data)).apply();
    }
}
