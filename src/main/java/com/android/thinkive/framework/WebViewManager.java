package com.android.thinkive.framework;

import android.view.ViewGroup;

import com.android.thinkive.framework.view.MyWebView;

/**
 * WebView 回收：非持久化的WebView从界面移除并销毁，持久化的保留以便复用。
 */
public class WebViewManager {

    private static final WebViewManager INSTANCE = new WebViewManager();

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    public void releaseWebView(MyWebView webView) {
        if (webView == null || webView.isPersistence()) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
