package com.jalvirex.fxc.open.base.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalvirex.fxc.open.base.WebViewCompat;

/**
 * 公共方法：提示、WebView Cookie。
 */
public class Common {

    /** 短提示，可在任意线程调用 */
    public static void tips(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static String getWebViewCookieStrings(Context context, String url) {
        return WebViewCompat.getWebViewCookie(url, context);
    }
}
