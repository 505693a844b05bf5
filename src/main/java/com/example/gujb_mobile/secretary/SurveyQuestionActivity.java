/*
 * Lists investor questions and opens the answer screen for the one tapped. The list is fetched
 * through SurveyQuestionPresenter with state "0" and the current session id. A fetch runs on every
 * onResume and on every pull-to-refresh. Results come back through refreshAdapter. The presenter's
 * dismissDialog callback also ends any pull in progress. A tap passes the row's QID and QUESTION
 * to SurveyAnswerActivity, and returning from there triggers a fresh fetch in onResume.
 */
package com.example.gujb_mobile.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.secretary.SurveyQuestionAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.ISurveyQuestionView;
import com.example.presenter.secretary.SurveyQuestionPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyQuestionActivity extends BaseActivity implements  ISurveyQuestionView,View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mLv_survey_question;
    /**
     * Replaced by each refreshAdapter call; onItemClick reads from it, so it must match the rows
     * the adapter shows.
     */
    private List<Map<String, Object>> mMaps;
    private SurveyQuestionAdapter mSurveyQuestionAdapter;

    private SurveyQuestionPresenter mSurveyQuestionPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_question);
        mSurveyQuestionPresenter = new SurveyQuestionPresenter(this, this, this);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSurveyQuestionPresenter!=null)
        {
            mSurveyQuestionPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume means the list reloads after the user returns from answering a
        // question.
        getQuestions();
    }

    private void getQuestions() {
        // Reads the session id again for each request, whether the fetch came from a resume or a
        // pull.
        jsessionid = sp.getString("jsessionid", "");
        Map<String, String> parms = new HashMap<>();
        parms.put("mobileType", "ad");
        parms.put("jsessionid", jsessionid);
        parms.put("state", "0");
        mSurveyQuestionPresenter.getQuestions(parms);
    }

    private void initView() {
        mLv_survey_question = (PullToRefreshListView) findViewById(R.id.lv_survey_question);
        mLv_survey_question.setOnItemClickListener(this);
        mSurveyQuestionAdapter = new SurveyQuestionAdapter(this);
        mLv_survey_question.setAdapter(mSurveyQuestionAdapter);
        // Both pull directions are enabled; a pull refetches the list, as onResume does.
        mLv_survey_question.setMode(PullToRefreshBase.Mode.BOTH);
        // Both pull directions call the same getQuestions, so a pull from the bottom reloads the
        // whole list rather than loading a further page.
        mLv_survey_question.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getQuestions();
            }
        });
        mMaps = new ArrayList<>();
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("回答投资者问题");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, SurveyAnswerActivity.class);
        // Subtracts 1 for the header row at position 0, so the first question is position 1 and
        // index 0; the extras match the keys SurveyAnswerActivity reads in onCreate.
        intent.putExtra("qid", mMaps.get(position - 1).get("QID").toString());
        intent.putExtra("question", mMaps.get(position - 1).get("QUESTION").toString());
        startActivity(intent);
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> maps) {
        // Sharing one list object between mMaps and the adapter keeps tap positions aligned with
        // the displayed rows.
        mMaps = maps;
        mSurveyQuestionAdapter.setmDatas(mMaps);
        mSurveyQuestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissDialog() {
        // Calls the base class first so its dialog handling still runs before the pull indicator
        // is reset.
        super.dismissDialog();
        // The presenter dismisses after every reply, failed or not, so a pull always ends here.
        mLv_survey_question.onRefreshComplete();
    }
}
