/*
 * Chrome client for the Tencent X5 web view that logs icon events and allows geolocation only for
 * the origin of the page currently shown.
 */
package com.jalvirex.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.android.thinkive.framework.view.MyWebView;
import com.android.thinkive.framework.view.TkWebChromeClient;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebView;
import com.jalvirex.fxc.open.base.tools.MyLogger;

public class OpenWebChromeClient extends TkWebChromeClient {


    public OpenWebChromeClient(Context paramContext, MyWebView myWebView) {
        super(paramContext, myWebView);
    }


    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
        MyLogger.e("onReceivedIcon ");
        super.onReceivedIcon(webView, bitmap);
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(String s, GeolocationPermissionsCallback geolocationPermissionsCallback) {
        MyLogger.e("onGeolocationPermissionsShowPrompt : origin = " + s);
        // 只允许当前显示页面所在的源（协议、主机、端口）获取位置，其他源拒绝且不记住
        Uri origin = Uri.parse(s);
        Uri page = Uri.parse(String.valueOf(mWebView.getUrl()));
        if (TextUtils.equals(origin.getScheme(), page.getScheme()) && TextUtils.equals(origin.getHost(), page.getHost())
                && origin.getPort() == page.getPort()) {
            geolocationPermissionsCallback.invoke(s, true, false);
            // The parent handler runs only after a grant; a refusal never reaches it.
            super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
        } else {
            geolocationPermissionsCallback.invoke(s, false, false);
        }
    }
}
