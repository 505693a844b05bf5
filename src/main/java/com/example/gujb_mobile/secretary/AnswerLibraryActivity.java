/*
 * Lists the company question-and-answer library and opens the answer screen for a chosen question.
 * onCreate builds the presenter and views. onResume then requests the questions with the stored
 * session id, and the presenter delivers the rows through refreshAdapter. The adapter calls onEdit
 * with a row position, and onEdit reads that row's QID and QUESTION from mDatas.
 */
package com.example.gujb_mobile.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.secretary.AnswerLibraryAdapter;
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

/**
 * @description: 企业问答库
 */
public class AnswerLibraryActivity extends BaseActivity implements AnswerLibraryAdapter.OnItemClickEvent, View.OnClickListener, ISurveyQuestionView {

    private PullToRefreshListView mLv_survey_question;
    private AnswerLibraryAdapter mAnswerLibraryAdapter;
    private SurveyQuestionPresenter mSurveyQuestionPresenter;
    /**
     * Holds the same list the adapter shows, so the positions passed to onEdit index the adapter's
     * rows. It starts empty and is replaced, not merged, on each refresh.
     */
    private List<Map<String, Object>> mDatas;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSurveyQuestionPresenter != null)
            mSurveyQuestionPresenter.onDestroy();
    }

    /**
     * Runs after onCreate and again on every return to the screen, so the list reloads each time
     * and uses any session id stored while away. Each request sends state "1".
     */
    @Override
    protected void onResume() {
        super.onResume();
        jsessionid = sp.getString("jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobileType", "ad");
        map.put("jsessionid", jsessionid);
        map.put("state", "1");
        mSurveyQuestionPresenter.getQuestions(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_library);
        mSurveyQuestionPresenter = new SurveyQuestionPresenter(this, this, this);
        initTitle();
        initView();
    }

    private void initView() {
        mLv_survey_question = findViewById(R.id.lv_survey_question);
        mAnswerLibraryAdapter = new AnswerLibraryAdapter(this);
        mAnswerLibraryAdapter.setOnItemClickEvent(this);
        mLv_survey_question.setAdapter(mAnswerLibraryAdapter);
        mDatas = new ArrayList<>();
        // Pull gestures are turned off, so reloading happens only through onResume.
        mLv_survey_question.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void initTitle() {
        ib_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        title = findViewById(R.id.title);
        action = findViewById(R.id.action);
        action.setVisibility(View.GONE);
        action.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("企业问答库");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
        }
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> datas) {
        mDatas = datas;
        mAnswerLibraryAdapter.setmDatas(mDatas);
        mAnswerLibraryAdapter.notifyDataSetChanged();
    }

    /**
     * Both keys must be present and non-null in the row, because toString is called on them. Their
     * values go to SurveyAnswerActivity as the qid and question extras.
     */
    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this, SurveyAnswerActivity.class);
        intent.putExtra("qid", mDatas.get(position).get("QID").toString());
        intent.putExtra("question", mDatas.get(position).get("QUESTION").toString());
        startActivity(intent);
    }


}
