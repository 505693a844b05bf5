package com.example.gujb_mobile;

import android.graphics.Color;
import android.os.Bundle;

/**
 * 行情页面的基础Activity：行情详情是黑色底，通知栏跟着改成黑色
 */
public class MarketBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTintColor(Color.BLACK);
	}
}
