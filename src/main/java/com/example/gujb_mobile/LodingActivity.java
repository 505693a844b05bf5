package com.example.gujb_mobile;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中弹窗(由 DialogUtil.showDoalgo 创建和显示)
 */
public class LodingActivity extends ProgressDialog {

	public LodingActivity(Context context, int theme) {
		super(context, theme);
	}
}
