package com.example.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.gujb_mobile.R;

/**
 * F10：公司资料页面（mobileStock/mobileIntro），和首页挂牌列表的F10按钮同一页面
 */
public class Fragment_F10 extends MarketBaseFragment {

	private WebView webView_market_f10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_f10, container, false);
		webView_market_f10 = (WebView) view.findViewById(R.id.webView_market_f10);
		WebSettings settings = webView_market_f10.getSettings();
		settings.setJavaScriptEnabled(true);
		webView_market_f10.setWebViewClient(new WebViewClient());
		webView_market_f10.loadUrl("https://www.stockinfo.example/mobileStock/mobileIntro.html?code=" + getShortCode());
		return view;
	}

	@Override
	public void onDestroyView() {
		webView_market_f10.destroy();
		super.onDestroyView();
	}
}
