package com.jalvirex.android.ui;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.thinkive.framework.view.MyWebView;
import com.jalvirex.mobile.accountdyqh.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 原生网页页面（50115）：标题栏加 WebView，打开 url；statusColor 为状态栏颜色（#RRGGBB）；
 * 未给 title 时显示网页标题。
 */
public class WebViewActivity extends AppCompatActivity {
    private MyWebView mWebView;
    private TextView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxc_kh_activity_webview);
        mTitleView = (TextView) findViewById(R.id.fxc_kh_webview_title);
        final String title = getIntent().getStringExtra("title");
        mTitleView.setText(title);
        String statusColor = getIntent().getStringExtra("statusColor");
        if (!TextUtils.isEmpty(statusColor) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                int color = Color.parseColor(statusColor);
                getWindow().setStatusBarColor(color);
                findViewById(R.id.fxc_kh_webview_title_bar).setBackgroundColor(color);
            } catch (IllegalArgumentException e) {
                // 颜色格式不对时保持默认
            }
        }
        findViewById(R.id.fxc_kh_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = new MyWebView(this);
        ((FrameLayout) findViewById(R.id.fxc_kh_webview_container)).addView(mWebView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    mTitleView.setText(pageTitle);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
