/*
 * Shows the identity-certification chooser. Each of the three cards opens
 * CertificationIssuedActivity with an integer "type" extra of 1, 2 or 3. The header back button
 * leaves through onBackPressed. The header title is set in code and the header action view is
 * hidden.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {

	private CardView road_show_certification_01;//发行人
	private CardView road_show_certification_02;//承销商
	private CardView road_show_certification_03;//投资人
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_show_certification);
		initView();
	}
	/**
	 * Must run after setContentView, because every findViewById here looks up views in that
	 * layout. The activity itself is the click listener for the back button and all three cards.
	 */
	private void initView() {

		ImageButton ib_dongmq_fatie_back=(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		TextView title=(TextView) findViewById(R.id.title);
		TextView action=(TextView) findViewById(R.id.action);

		title.setText("身份认证");
		action.setVisibility(View.GONE);
		ib_dongmq_fatie_back.setOnClickListener(this);

		road_show_certification_01=(CardView) findViewById(R.id.road_show_certification_01);
		road_show_certification_02=(CardView) findViewById(R.id.road_show_certification_02);
		road_show_certification_03=(CardView) findViewById(R.id.road_show_certification_03);

		road_show_certification_01.setOnClickListener(this);
		road_show_certification_02.setOnClickListener(this);
		road_show_certification_03.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		Intent intent01;
		// The "type" extra sent with each card, 1, 2 or 3, is what CertificationIssuedActivity
		// reads to choose its title, which rows are visible and which validation branch runs on
		// submit.
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back://返回
				onBackPressed();
				break;
			case R.id.road_show_certification_01://发行人
				intent01 = new Intent(CertificationActivity.this,CertificationIssuedActivity.class);
				intent01.putExtra("type",1);
				startActivity(intent01);
				break;
			case R.id.road_show_certification_02://承销商
				intent01 = new Intent(CertificationActivity.this,CertificationIssuedActivity.class);
				intent01.putExtra("type",2);
				startActivity(intent01);
				break;
			case R.id.road_show_certification_03://投资人
				intent01 = new Intent(CertificationActivity.this,CertificationIssuedActivity.class);
				intent01.putExtra("type",3);
				startActivity(intent01);
				break;
		}
	}


}
