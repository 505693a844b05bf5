/*
 * Shows one research appointment request and lets the user decline or accept it. onCreate reads
 * eid, securitycode and securityname from the intent and, through initView, asks the presenter for
 * the appointment. The presenter returns the fields through getData, which fills the text views
 * and keeps SURVEY_DATE. Declining opens RefuseReasonActivity and accepting opens
 * InvitingAgencyActivity; both carry the security and eid, and the accept path also adds type 0
 * and the saved date.
 */
package com.example.gujb_mobile.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.survey.InvitingAgencyActivity;
import com.example.iview.secretary.IBespeakInfoView;
import com.example.presenter.secretary.BespeakInfoPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 预约信息页面
 */
public class BespeakInfoActivity extends BaseActivity implements View.OnClickListener, IBespeakInfoView {

    private TextView mTv_secretary_bespeak_company;
    private TextView mTv_secretary_bespeak_time;
    private TextView mTv_secretary_bespeak_num;
    private TextView mTv_secretary_bespeak_remark;
    private TextView mTv_secretary_bespeak_disagree;
    private TextView mTv_secretary_bespeak_agress;
    private BespeakInfoPresenter mBespeakInfoPresenter;
    private String eid;
    private String securitycode;
    private String securityname;
    /**
     * Set only by getData. It stays null until the appointment arrives, so an accept tap before
     * then sends a null survey_date extra.
     */
    private String survey_date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_bespeak);
        mBespeakInfoPresenter = new BespeakInfoPresenter(this, this, this);
        Intent intent = getIntent();
        eid = intent.getStringExtra("eid");
        securitycode = intent.getStringExtra("securitycode");
        securityname = intent.getStringExtra("securityname");
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBespeakInfoPresenter != null) {
            mBespeakInfoPresenter.onDestroy();
        }
    }

    /**
     * Requests again only when the stored session id differs from the one held, for example after
     * a new login elsewhere. When nothing changed it skips the call, because initView already sent
     * the request. The field is updated before the call, so later resumes do not repeat it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            Map<String, String> map = new HashMap<>();
            map.put("mobileType", "ad");
            map.put("jsessionid", jsessionid);
            map.put("eid", eid);
            mBespeakInfoPresenter.getAppointment(map);
        }
    }

    private void initView() {
        mTv_secretary_bespeak_company = findViewById(R.id.tv_secretary_bespeak_company);
        mTv_secretary_bespeak_time = findViewById(R.id.tv_secretary_bespeak_time);
        mTv_secretary_bespeak_num = findViewById(R.id.tv_secretary_bespeak_num);
        mTv_secretary_bespeak_remark = findViewById(R.id.tv_secretary_bespeak_remark);
        mTv_secretary_bespeak_disagree = findViewById(R.id.tv_secretary_bespeak_disagree);
        mTv_secretary_bespeak_agress = findViewById(R.id.tv_secretary_bespeak_agress);
        mTv_secretary_bespeak_disagree.setOnClickListener(this);
        mTv_secretary_bespeak_agress.setOnClickListener(this);
        // This first request is sent from onCreate using the jsessionid held at that moment,
        // before onResume compares session ids.
        Map<String, String> map = new HashMap<>();
        map.put("mobileType", "ad");
        map.put("jsessionid", jsessionid);
        map.put("eid", eid);
        mBespeakInfoPresenter.getAppointment(map);
    }

    private void initTitle() {
        ib_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        title = findViewById(R.id.title);
        action = findViewById(R.id.action);
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("预约调研");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            // Declining passes the security code, security name and eid on to the refusal screen.
            case R.id.tv_secretary_bespeak_disagree:
                intent.setClass(this, RefuseReasonActivity.class);
                intent.putExtra("securitycode", securitycode);
                intent.putExtra("securityname", securityname);
                intent.putExtra("eid", eid);
                startActivity(intent);
                break;
            // Accepting passes the same three values, plus type 0 and the date saved by getData.
            case R.id.tv_secretary_bespeak_agress:
                intent.setClass(this, InvitingAgencyActivity.class);
                intent.putExtra("securitycode", securitycode);
                intent.putExtra("securityname", securityname);
                intent.putExtra("type", 0);
                intent.putExtra("survey_date", survey_date);
                intent.putExtra("eid", eid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Presenter callback with the appointment fields. SURVEY_DATE, MECHANISM_NAME, SURVEY_NUM and
     * DEMAND must all be present and non-null, since toString is called on each. Example: a
     * SURVEY_NUM of "3" is shown as 参与调研人数为3人.
     */
    @Override
    public void getData(Map<String, String> map) {
        survey_date = map.get("SURVEY_DATE").toString();
        mTv_secretary_bespeak_company.setText(map.get("MECHANISM_NAME").toString());
        mTv_secretary_bespeak_time.setText("预约于" + survey_date + "来贵司调研");
        mTv_secretary_bespeak_num.setText("参与调研人数为" + map.get("SURVEY_NUM").toString() + "人");
        mTv_secretary_bespeak_remark.setText(map.get("DEMAND").toString());
    }
}
