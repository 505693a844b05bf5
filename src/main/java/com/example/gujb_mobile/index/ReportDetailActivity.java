package com.example.gujb_mobile.index;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.URLUtil;
import com.example.util.Utils;

/**
 * 研报详情：网页显示研报（url），标题栏可分享（shareTitle）
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private String url;
	private String shareTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_detail);
		url = getIntent().getStringExtra("url");
		shareTitle = getIntent().getStringExtra("shareTitle");

		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		mIb_dongmq_fatie_other = (ImageButton) findViewById(R.id.ib_dongmq_fatie_other);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		mIb_dongmq_fatie_other.setVisibility(View.VISIBLE);
		title.setText("研报详情");
		ib_dongmq_fatie_back.setOnClickListener(this);
		mIb_dongmq_fatie_other.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webView_report_detail);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			case R.id.ib_dongmq_fatie_other:
				Utils.showShare(this, url, shareTitle, URLUtil.defaultShareLogo, "");
				break;
		}
	}
}
