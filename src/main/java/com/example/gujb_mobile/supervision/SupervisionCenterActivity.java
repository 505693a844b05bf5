package com.example.gujb_mobile.supervision;

import android.os.Bundle;
import android.view.View;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;

/**
 * 督导中心：智能信披验证通过(已签署)的证券投顾进入。
 */
public class SupervisionCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_center);
        initCommonTitle();
        title.setText("督导中心");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            finish();
        }
    }
}
