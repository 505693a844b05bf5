package com.example.gujb_mobile.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.IRefuseReasonView;
import com.example.presenter.secretary.RefuseReasonPresenter;
import com.example.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 拒绝预约调研，填写拒绝原因
 */
public class RefuseReasonActivity extends BaseActivity implements View.OnClickListener, IRefuseReasonView {

    private EditText mEt_refuse_reason;
    private RefuseReasonPresenter mRefuseReasonPresenter;
    private String eid;
    private String securitycode;
    private String securityname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_reason);
        mRefuseReasonPresenter = new RefuseReasonPresenter(this, this, this);
        Intent intent = getIntent();
        eid = intent.getStringExtra("eid");
        securitycode = intent.getStringExtra("securitycode");
        securityname = intent.getStringExtra("securityname");
        initCommonTitle();
        title.setText("拒绝原因");
        action.setText("提交");
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
        mEt_refuse_reason = (EditText) findViewById(R.id.et_refuse_reason);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRefuseReasonPresenter != null) {
            mRefuseReasonPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                String reason = mEt_refuse_reason.getText().toString();
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.show(this, "请输入拒绝原因");
                } else {
                    jsessionid = sp.getString("jsessionid", "");
                    Map<String, String> map = new HashMap<>();
                    map.put("mobileType", "ad");
                    map.put("jsessionid", jsessionid);
                    map.put("eid", eid);
                    map.put("state", "-1");//-1 已拒绝
                    map.put("reason", reason);
                    mRefuseReasonPresenter.handleAppointment(map);
                }
                break;
        }
    }

    /**
     * 拒绝成功，回到调研列表
     */
    @Override
    public void refreshSubmit() {
        ToastUtil.show(this, "已拒绝");
        Intent intent = new Intent(this, SurveyCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("securitycode", securitycode);
        intent.putExtra("securityname", securityname);
        startActivity(intent);
        finish();
    }
}
