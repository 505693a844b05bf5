package com.example.fragment.forecast;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.util.URLUtil;

/**
 * 估值预测 tab：在 WebView 中打开估值预测页 active/forecast.html(带 jsessionid)，
 * 登录状态变了(回到本页时会话不同)就重新打开
 */
public class ForecastFragment extends BaseFragment {

    private WebView webview_forecast;
    /** 已打开页面所用的会话 */
    private String loadedSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast, container, false);
        webview_forecast = (WebView) view.findViewById(R.id.webview_forecast);
        WebSettings settings = webview_forecast.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview_forecast.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        loadedSession = null;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回来重新读取登录信息
        jsessionid = mContext.getSharedPreferences("jsessionid", Context.MODE_PRIVATE).getString("jsessionid", "");
        if (!jsessionid.equals(loadedSession)) {
            loadedSession = jsessionid;
            webview_forecast.loadUrl("https://www.invest-portal.example/" + URLUtil.activeForecast + "&jsessionid="
                    + jsessionid);
        }
    }

    @Override
    public void onDestroyView() {
        webview_forecast.destroy();
        super.onDestroyView();
    }
}
