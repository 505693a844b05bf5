package com.android.thinkive.framework.view;

import android.content.Context;

import com.android.thinkive.framework.util.Log;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * 框架的 WebChromeClient：把页面的控制台输出写入日志。
 */
public class TkWebChromeClient extends WebChromeClient {
    protected final Context mContext;
    protected final MyWebView mWebView;

    public TkWebChromeClient(Context context, MyWebView myWebView) {
        mContext = context;
        mWebView = myWebView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("H5 console: " + consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }
}
