/*
 * Customizes an X5 WebView client. When a page finishes loading, it sends a delayed module message
 * that hides the H5 loading indicator. Load errors are logged and replaced with a bundled
 * no-network or 404 page, SSL failures stop the load, and special link markers are handled
 * natively. The Context passed in is used for network checks and broadcasting; for the back marker
 * it is cast to Activity and finished, so it must be an Activity on that path.
 */
package com.jalvirex.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.util.NetWorkUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalvirex.fxc.open.base.tools.MyLogger;

/**
 * 自定义WebViewClient类
 */
public class OpenWebViewClientX5 extends WebViewClient {

    /**
     * Action of the broadcast sent when a link carries the reload marker.
     */
    public static final String WEB_REFRESH_ACTION = "open.web.refresh";

    private Context mContext;

    public OpenWebViewClientX5(Context context) {
        mContext = context;
    }

    @Override
    public void onPageFinished(WebView webview,String url) {
        super.onPageFinished(webview,url);
        // 通知隐藏h5加载中
        notifyHideH5Loading();
    }

    @Override
    public void onPageStarted(WebView webview,String url,Bitmap favicon) {
        super.onPageStarted(webview,url,favicon);
    }

    /**
     * Posts a message to the openMain module on the framework handler after 500 ms, so it runs
     * later on that handler's thread rather than inside the WebView callback; both finished and
     * failed loads call it.
     */
    private void notifyHideH5Loading() {
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ModuleMessage message = new ModuleMessage();
                message.setMsgNo("60097");
                message.setAction(4);
                message.setToModule("openMain");
                message.setFromModule("open");
                ModuleManager.getInstance().sendModuleMessage(message);
            }
        }, 500);
    }

    @Override
    public void onReceivedError(WebView view,int errorCode,String description,String failingUrl) {
        // A reason is appended only for the six listed codes; any other code logs just the prefix.
        String msg = "web页面异常了：";
        switch (errorCode) {
            case WebViewClient.ERROR_CONNECT:
                msg += "Failed to connect to the server";
                break;
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                msg += "File not found";
                break;
            case WebViewClient.ERROR_HOST_LOOKUP:
                msg += "Server or proxy hostname lookup failed";
                break;
            case WebViewClient.ERROR_IO:
                msg += "Failed to read or write to the server";
                break;
            case WebViewClient.ERROR_TIMEOUT:
                msg += "Connection timed out";
                break;
            case WebViewClient.ERROR_UNKNOWN:
                msg += "Generic error";
                break;
        }
        MyLogger.e(msg);
        // When offline it shows the no-network asset page, otherwise the 404 page; any exception
        // while loading either page only prints its trace.
        try {
            if (!NetWorkUtil.isNetworkConnected(mContext)) {
                view.loadUrl("file:///android_asset/errorview/nowifi.html");
            }else {
                view.loadUrl("file:///android_asset/errorview/404.html");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // 通知隐藏h5加载中
        notifyHideH5Loading();
    }

    @Override
    public void onReceivedSslError(WebView webView,SslErrorHandler sslErrorHandler,SslError sslError) {
        // Cancelling refuses the page on any certificate error, and no fallback page is shown.
        sslErrorHandler.cancel(); // 证书校验失败时不加载页面
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each marker is matched anywhere in the URL with contains, and returning true keeps the
        // WebView from loading that URL; unmatched URLs fall through to the default behavior.
        if (url.contains("javascripts:void(0)")) {
            return true;
        } else if (url.contains("fxc_kh_error_back")) {
            // 销毁当前activity，返回到上一个页面
            ((Activity)mContext).finish();
            return true;
        } else if (url.contains("fxc_kh_error_reload")) {
            // 发送广播，重新加载当前页面
            Intent intent = new Intent();
            intent.setAction(WEB_REFRESH_ACTION);
            mContext.sendBroadcast(intent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Both request interceptors only defer to the superclass.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView,WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView,String s) {
        return super.shouldInterceptRequest(webView, s);
    }
}
