/*
 * Runs the survey list screen. Four text buttons open the invite-agency, invite-company, query and
 * personal screens, and a list shows survey rows. Each onResume reads the stored session id and
 * passes it, with mobileType "ad", to the presenter's insertSurveyMechanism. The ISurveyCenterView
 * callback refreshAdapter stores the rows in mMaps and shows either the list or the no-data text.
 * Tapping a row sends that row's "id" to SurveyDetailActivity as the "mid" extra.
 */
package com.example.gujb_mobile.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.survey.SurveyMainAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.ISurveyCenterView;
import com.example.presenter.survey.SurveyCenterPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调研中心页
 *
 */


public class SurveyCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ISurveyCenterView {

    private TextView mTv_survey_main_yyjg;
    private TextView mTv_survey_main_yyqy;
    private TextView mTv_survey_main_wytw;
    private TextView mTv_survey_main_wd;
    private PullToRefreshListView mLv_survey_main;
    private SurveyCenterPresenter mSurveyCenterPresenter;
    private SurveyMainAdapter mSurveyMainAdapter;
    /**
     * Rows currently shown. refreshAdapter replaces them as a whole and onItemClick indexes into
     * them, so they must match the rows the adapter holds.
     */
    private List<Map<String, Object>> mMaps;
    private TextView mTv_nodata;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_survey_main);
        // The presenter is created here, before onResume first calls it. The activity fills all
        // three constructor arguments.
        mSurveyCenterPresenter = new SurveyCenterPresenter(this, SurveyCenterActivity.this, this);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSurveyCenterPresenter != null) {
            // Forwards the end of the screen's life to the presenter. The null check covers a
            // destroy that happens before onCreate assigned it.
            mSurveyCenterPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session id is read again on every resume, so an id saved while another screen was on
        // top is used; if none is stored, the id is an empty string. The request is sent again
        // each time this screen returns to the front.
        jsessionid = sp.getString("jsessionid", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobileType", "ad");
        map.put("jsessionid", jsessionid);
        mSurveyCenterPresenter.insertSurveyMechanism(map);

    }

    private void initView() {
        mTv_nodata = (TextView) findViewById(R.id.tv_nodata);
        mTv_survey_main_yyjg = (TextView) findViewById(R.id.tv_survey_main_yyjg);
        mTv_survey_main_yyqy = (TextView) findViewById(R.id.tv_survey_main_yyqy);
        mTv_survey_main_wytw = (TextView) findViewById(R.id.tv_survey_main_wytw);
        mTv_survey_main_wd = (TextView) findViewById(R.id.tv_survey_main_wd);

        mLv_survey_main = (PullToRefreshListView) findViewById(R.id.lv_survey_main);

        mTv_survey_main_yyjg.setOnClickListener(this);
        mTv_survey_main_yyqy.setOnClickListener(this);
        mTv_survey_main_wytw.setOnClickListener(this);
        mTv_survey_main_wd.setOnClickListener(this);
        // Row taps go to onItemClick, which relies on mMaps lining up with the adapter's rows.
        mLv_survey_main.setOnItemClickListener(this);


        mSurveyMainAdapter = new SurveyMainAdapter(this);
        mLv_survey_main.setAdapter(mSurveyMainAdapter);
        // 禁用下拉、上拉刷新
        mLv_survey_main.setMode(PullToRefreshBase.Mode.DISABLED);
        // Starts empty so mMaps is not null before the first refreshAdapter call.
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
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_survey_main_yyjg://邀请机构
                intent.setClass(SurveyCenterActivity.this, InvitingAgencyActivity.class);
                // Only this target gets the "type" extra, and its value is 1.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_survey_main_yyqy://邀请企业调研
                intent.setClass(SurveyCenterActivity.this, InvitingIndustryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_survey_main_wytw:
                intent.setClass(SurveyCenterActivity.this, SurveyQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_survey_main_wd://我的
                intent.setClass(SurveyCenterActivity.this, MineActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_dongmq_fatie_back://返回
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        Intent intent = new Intent(SurveyCenterActivity.this, SurveyDetailActivity.class);
        // The position is lowered by one before indexing mMaps, so position 1 reads mMaps.get(0)
        // and one leading row is counted ahead of the data. The row's "id" is sent as a string
        // under "mid", which SurveyDetailActivity reads with getStringExtra.
        intent.putExtra("mid", mMaps.get(i - 1).get("id").toString());
        startActivity(intent);
    }


    @Override
    public void refreshAdapter(List<Map<String, Object>> data) {
        // The rows are stored before the emptiness check, so a null or empty result also replaces
        // the old rows. In that case the list is hidden and the adapter is not updated or
        // notified.
        mMaps = data;
        if (mMaps != null && mMaps.size() > 0) {
            mSurveyMainAdapter.setmDatas(mMaps);
            mSurveyMainAdapter.notifyDataSetChanged();
            mLv_survey_main.setVisibility(View.VISIBLE);
            mTv_nodata.setVisibility(View.GONE);
        } else {
            mTv_nodata.setVisibility(View.VISIBLE);
            mLv_survey_main.setVisibility(View.GONE);
        }
    }
}
