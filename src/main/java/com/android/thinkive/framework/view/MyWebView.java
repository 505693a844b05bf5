package com.android.thinkive.framework.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 框架的 WebView：开启 JavaScript 和本地存储；持久化的 WebView 在页面关闭时不销毁。
 */
public class MyWebView extends WebView {
    private boolean isPersistence = false;

    public MyWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    public void setIsPersistence(boolean persistence) {
        isPersistence = persistence;
    }

    public boolean isPersistence() {
        return isPersistence;
    }
}
