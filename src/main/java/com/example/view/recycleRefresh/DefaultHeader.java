package com.example.view.recycleRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.gujb_mobile.R;

/**
 * SpringView 顶部的下拉刷新头：提示“下拉刷新 / 松开刷新 / 正在刷新…”，刷新中转圈。
 */
public class DefaultHeader extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView textView;

	public DefaultHeader(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int height = (int) (50 * getResources().getDisplayMetrics().density);
		setMinimumHeight(height);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView = new TextView(context);
		textView.setTextColor(0xFF999999);
		textView.setPadding(height / 5, 0, 0, 0);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		onPull(false);
	}

	/** 拖动中；release 为 true 表示已拉过刷新线，松手就刷新 */
	void onPull(boolean release) {
		progressBar.setVisibility(View.GONE);
		textView.setText(release ? R.string.spring_header_release : R.string.spring_header_pull);
	}

	void onRefreshing() {
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(R.string.spring_header_refreshing);
	}
}
