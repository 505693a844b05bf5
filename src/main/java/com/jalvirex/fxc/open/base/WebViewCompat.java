package com.jalvirex.fxc.open.base;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

/**
 * WebView 相关的兼容方法。
 */
public class WebViewCompat {

    /** H5 页面中该地址的 Cookie，没有时为空串 */
    public static String getWebViewCookie(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        return cookie == null ? "" : cookie;
    }
}
