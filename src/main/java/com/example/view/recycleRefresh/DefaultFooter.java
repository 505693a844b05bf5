package com.example.view.recycleRefresh;

import android.content.Context;

import com.example.gujb_mobile.R;

/**
 * SpringView 底部的上拉加载尾：提示“上拉加载更多 / 松开加载更多 / 正在加载…”，加载中转圈。
 */
public class DefaultFooter extends SpringHint {

	public DefaultFooter(Context context) {
		super(context, R.string.spring_footer_pull, R.string.spring_footer_release, R.string.spring_footer_loading);
	}
}
