package com.example.view.recycleRefresh;

import android.content.Context;

import com.example.gujb_mobile.R;

/**
 * SpringView 顶部的下拉刷新头：提示“下拉刷新 / 松开刷新 / 正在刷新…”，刷新中转圈。
 */
public class DefaultHeader extends SpringHint {

	public DefaultHeader(Context context) {
		super(context, R.string.spring_header_pull, R.string.spring_header_release, R.string.spring_header_refreshing);
	}
}
