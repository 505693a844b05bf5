package com.obrito.lib.core.jsbridge;

import com.obrito.lib.core.webview.JsWebView;

/**
 * JS 传来的回调函数（以回调编号表示），绑定到发起调用的 JsWebView。
 * permanent 为 true 时 JS 端保留该回调，可多次回调。
 */
public class JsCallBack {
    private final String callbackId;
    private boolean permanent;
    private JsWebView webView;

    public JsCallBack(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void setWebView(JsWebView webView) {
        this.webView = webView;
    }
}
