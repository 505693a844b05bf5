package com.example.gujb_mobile.index;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 网页页面：标题栏 + WebView，打开调用方给的 url（F10、估值预测、协议、轮播图链接等）。
 * extras: url 网址，title 标题，type 来源页面标识(StockForecastFragment、F10 或空)
 */
public class PlateWebviewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview_plate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plate_webview);
        initCommonTitle();
        title.setText(getIntent().getStringExtra("title"));
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);

        webview_plate = (WebView) findViewById(R.id.webview_plate);
        //获取WebView设置
        WebSettings settings = webview_plate.getSettings();
        //加载js
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //Android 5.0起按兼容模式加载http与https混合的网页
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview_plate.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面里的链接在本页打开
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                super.onPageFinished(view, url);
            }
        });
        showDialog();
        webview_plate.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // 网页有上一页时先回上一页
        if (webview_plate.canGoBack()) {
            webview_plate.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        webview_plate.destroy();
        super.onDestroy();
    }
}
