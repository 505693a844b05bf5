/*
 * Shows a static contact page from its layout, titled "联系我们" with the title bar's action hidden;
 * its only behaviour is closing itself when the back button is tapped.
 */
package com.example.gujb_mobile.userInfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton ib_lyyan_back;
	private TextView title;
	private TextView action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_lxwm);
		
		// The back button has the shared title-bar id ib_dongmq_fatie_back, kept here in a field
		// named ib_lyyan_back.
		ib_lyyan_back =(ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		title.setText("联系我们");
		action.setVisibility(View.GONE);
		
		ib_lyyan_back.setOnClickListener(this);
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
