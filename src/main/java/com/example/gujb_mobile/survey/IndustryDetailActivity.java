/*
 * Shows a screen titled 预约企业 whose title bar hides its action text and whose back button closes
 * the activity. The content layout is inflated in onCreate before the title bar is wired, since
 * the views it looks up live in that layout.
 */
package com.example.gujb_mobile.survey;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 预约企业详情展示
 *
 */

public class IndustryDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// jsessionid is read again on every resume rather than once in onCreate, so a value stored
		// while this screen was in the background is picked up.
		jsessionid = sp.getString("jsessionid", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_indudetail);
		initTitle();
		initView();
	}

	private void initView() {
	}

	private void initTitle() {
		ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText("预约企业");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			default:
				break;
		}
	}
}
