package com.obrito.lib.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obrito.lib.core.jsbridge.JsBridgeManager;

/**
 * 带 JS 桥的 WebView：页面通过 window.JsBridge.call(json) 调用 JsBridgeManager 中注册的 Java 方法，
 * json 为 {"method":方法名,"params":[{"type":JS类型,"value":值},...]}。
 */
public class JsWebView extends WebView {

    public JsWebView(Context context) {
        this(context, null);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "JsBridge");
    }

    /** 页面调用的入口 */
    public class Bridge {
        @JavascriptInterface
        public String call(String json) {
            return JsBridgeManager.getInstance().callJava(JsWebView.this, json);
        }
    }
}
