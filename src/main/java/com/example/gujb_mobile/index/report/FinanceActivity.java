package com.example.gujb_mobile.index.report;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 财务预警：一家公司的财务数据页面（行情详情的“参考”、企业估值、财务预警搜索进入）。
 * extras：MarketCode（不带SO的代码）、MarketName
 */
public class FinanceActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView_finance;
	private String MarketCode, MarketName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finance);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		MarketCode = getIntent().getStringExtra("MarketCode");
		MarketName = getIntent().getStringExtra("MarketName");

		initCommonTitle();
		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText(TextUtils.isEmpty(MarketName) ? "财务预警" : MarketName + "-财务预警");
		action.setVisibility(View.GONE);

		mWebView_finance = (WebView) findViewById(R.id.webView_finance);
		WebSettings settings = mWebView_finance.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		mWebView_finance.setWebViewClient(new WebViewClient());
		mWebView_finance.loadUrl("https://www.reports.example/broadCast/financialEarly_warning.html?mobileType=ad&code="
				+ MarketCode + "&jsessionid=" + jsessionid);
	}

	@Override
	protected void onDestroy() {
		if (mWebView_finance != null) {
			mWebView_finance.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}
}
