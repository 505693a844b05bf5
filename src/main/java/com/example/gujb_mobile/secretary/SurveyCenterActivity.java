/*
 * Survey hub screen that links to three sub-screens and lists surveys. Three text entries open
 * InvitingAgencyActivity, SurveyQuestionActivity and AnswerLibraryActivity. Only the first of
 * these gets the security code and name from this screen's launch intent, along with type 0. Every
 * onResume asks SurveyCenterPresenter for the survey list with the current session id. The
 * presenter returns rows through refreshAdapter, which puts them in both mMaps and the adapter. A
 * tap on a row opens a different screen depending on that row's STATE value.
 */
package com.example.gujb_mobile.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.secretary.SurveyAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.survey.InvitingAgencyActivity;
import com.example.gujb_mobile.survey.SurveyDetailActivity;
import com.example.iview.secretary.ISurveyCenterView;
import com.example.presenter.secretary.SurveyCenterPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyCenterActivity extends BaseActivity implements View.OnClickListener, ISurveyCenterView, AdapterView.OnItemClickListener {
    private PullToRefreshListView mLv_survey_main;
    private SurveyAdapter mSurveyAdapter;
    /**
     * Starts as an empty list and is replaced as a whole by refreshAdapter; onItemClick indexes
     * into it, so it must hold the same rows the adapter shows.
     */
    private List<Map<String, Object>> mMaps;
    private TextView mTv_secretary_survey_yyjg;
    private TextView mTv_secretary_survey_hdtzz;
    private TextView mTv_secretary_survey_qydtk;
    /**
     * Security code and name from the launching intent; they are only forwarded to
     * InvitingAgencyActivity and BespeakInfoActivity.
     */
    private String securitycode;
    private String securityname;

    private SurveyCenterPresenter mSurveyCenterPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSurveyCenterPresenter != null) {
            mSurveyCenterPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //联网获取数据
        jsessionid = sp.getString("jsessionid", "");
        Map<String, String> parms = new HashMap<>();
        parms.put("mobileType", "ad");
        parms.put("jsessionid", jsessionid);
        // The presenter is created in onCreate, which always runs before the first onResume, so it
        // is set here.
        mSurveyCenterPresenter.getSurveyList(parms);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_survey);
        Intent data = getIntent();
        securitycode = data.getStringExtra("securitycode");
        securityname = data.getStringExtra("securityname");
        mSurveyCenterPresenter = new SurveyCenterPresenter(this, this, this);
        initTitle();
        initView();
    }

    private void initView() {
        mTv_secretary_survey_yyjg = (TextView) findViewById(R.id.tv_secretary_survey_yyjg);
        mTv_secretary_survey_hdtzz = (TextView) findViewById(R.id.tv_secretary_survey_hdtzz);
        mTv_secretary_survey_qydtk = (TextView) findViewById(R.id.tv_secretary_survey_qydtk);
        mLv_survey_main = (PullToRefreshListView) findViewById(R.id.lv_survey_main);
        mTv_secretary_survey_yyjg.setOnClickListener(this);
        mTv_secretary_survey_hdtzz.setOnClickListener(this);
        mTv_secretary_survey_qydtk.setOnClickListener(this);
        mLv_survey_main.setOnItemClickListener(this);
        mSurveyAdapter = new SurveyAdapter(this);
        mLv_survey_main.setAdapter(mSurveyAdapter);
        // Pulling is turned off, so the list reloads only through onResume.
        mLv_survey_main.setMode(PullToRefreshBase.Mode.DISABLED);
        mMaps = new ArrayList<>();
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("调研");
    }


    @Override
    public void onClick(View v) {
        // One Intent serves all entry buttons; the back case leaves it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_secretary_survey_yyjg:
                intent.setClass(SurveyCenterActivity.this, InvitingAgencyActivity.class);
                intent.putExtra("securitycode", securitycode);
                intent.putExtra("securityname", securityname);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tv_secretary_survey_hdtzz:
                intent.setClass(SurveyCenterActivity.this, SurveyQuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_secretary_survey_qydtk:
                intent.setClass(SurveyCenterActivity.this, AnswerLibraryActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }


    @Override//调研列表item点击事件
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats position 0 as the list's header row, so the row at position 3 maps to
        // mMaps index 2; without the offset every tap would open the next row's survey.
        Map<String, Object> map = mMaps.get(position - 1);
        // STATE 0 opens BespeakInfoActivity with the row's ID as "eid"; STATE 1 or 2 opens
        // SurveyDetailActivity with it as "mid". Any other number does nothing, and a value that
        // is not a number makes parseInt throw.
        if (Integer.parseInt(map.get("STATE").toString()) == 0) {
            Intent intent = new Intent(SurveyCenterActivity.this, BespeakInfoActivity.class);
            intent.putExtra("eid", map.get("ID").toString());
            intent.putExtra("securitycode", securitycode);
            intent.putExtra("securityname", securityname);
            startActivity(intent);
        } else if (Integer.parseInt(map.get("STATE").toString()) == 1
                || Integer.parseInt(map.get("STATE").toString()) == 2) {
            Intent intent = new Intent(SurveyCenterActivity.this, SurveyDetailActivity.class);
            intent.putExtra("mid", mMaps.get(position - 1).get("ID").toString());
            startActivity(intent);
        }
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> maps) {
        // Keeps the click list and the adapter on the same list object, so positions stay in step.
        mMaps = maps;
        mSurveyAdapter.setmDatas(mMaps);
        mSurveyAdapter.notifyDataSetChanged();
    }
}
