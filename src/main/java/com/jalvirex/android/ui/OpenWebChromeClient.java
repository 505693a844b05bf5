package com.jalvirex.android.ui;

import android.content.Context;
import android.graphics.Bitmap;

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
        geolocationPermissionsCallback.invoke(s, true, false);
        super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback);
    }
}
