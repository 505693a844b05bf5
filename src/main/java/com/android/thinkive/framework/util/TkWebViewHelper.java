package com.android.thinkive.framework.util;

import android.content.Context;

import com.android.thinkive.framework.view.MyWebView;

/**
 * 在不显示的 WebView 中加载一段 HTML（执行服务器下发的页面脚本）。
 */
public class TkWebViewHelper {
    /** 持有最近一次使用的 WebView，防止加载中被回收 */
    private static MyWebView sWebView;
    private final Context mContext;

    private TkWebViewHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static TkWebViewHelper builder(Context context) {
        return new TkWebViewHelper(context);
    }

    public void loadHtmlData(String html) {
        if (sWebView == null) {
            sWebView = new MyWebView(mContext);
        }
        sWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
