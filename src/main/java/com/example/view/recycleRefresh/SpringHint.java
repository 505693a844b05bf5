package com.example.view.recycleRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * SpringView 的提示头/尾：拖动时提示“拉”或“松开”，刷新或加载中转圈并提示。
 */
class SpringHint extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView textView;
	private final int pullText;
	private final int releaseText;
	private final int busyText;

	SpringHint(Context context, int pullText, int releaseText, int busyText) {
		super(context);
		this.pullText = pullText;
		this.releaseText = releaseText;
		this.busyText = busyText;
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

	/** 拖动中；release 为 true 表示已拉过刷新(加载)线，松手就开始 */
	void onPull(boolean release) {
		progressBar.setVisibility(View.GONE);
		textView.setText(release ? releaseText : pullText);
	}

	/** 刷新或加载中 */
	void onBusy() {
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(busyText);
	}
}
