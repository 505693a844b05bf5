/*
 * Shows one investor question and lets the user post an answer to it. The question id and text
 * arrive as intent extras in onCreate. A toggle sets whether the answer is public. The "发布" action
 * checks that the answer is not empty, then packs the session id, question id, answer and public
 * flag into a string map for SurveyAnswerPresenter.updateQuestions. The presenter reports back
 * through sumbitAnswer, which opens a dialog whose button targets the answer library screen named
 * in className.
 */
package com.example.gujb_mobile.secretary;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.ISurveyAnswerView;
import com.example.presenter.secretary.SurveyAnswerPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class SurveyAnswerActivity extends BaseActivity implements View.OnClickListener, ISurveyAnswerView,CompoundButton.OnCheckedChangeListener{

    private ToggleButton mTb_secretary_answer;
    private SurveyAnswerPresenter mSurveyAnswerPresenter;
    private String qid;
    private String question;
    private EditText mEt_secretary_answer;
    private TextView mTv_secretary_answer;
    /**
     * Fully qualified class name that sumbitAnswer hands to the dialog helper as the target of its
     * "去查看" button.
     */
    private String className = "com.example.gujb_mobile.secretary.AnswerLibraryActivity";
    /**
     * Stays 1 until the toggle fires onCheckedChanged, so an untouched toggle sends the answer as
     * public whatever its initial checked state in the layout.
     */
    private int ispublic = 1;//默认公开

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSurveyAnswerPresenter != null) {
            mSurveyAnswerPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the session id saved in preferences on every resume, so a submit made after the
        // session was renewed elsewhere carries the current id.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretary_answer);
        Intent data = getIntent();
        qid = data.getStringExtra("qid");
        question = data.getStringExtra("question");
        // The presenter must exist before any click can reach onClick, which calls updateQuestions
        // on it without a null check.
        mSurveyAnswerPresenter = new SurveyAnswerPresenter(this,this,this);
        initTitle();
        initView();
    }
    private void initView() {
        mTv_secretary_answer = (TextView) findViewById(R.id.tv_secretary_answer);
        mEt_secretary_answer = (EditText) findViewById(R.id.et_secretary_answer);
        mTb_secretary_answer = (ToggleButton) findViewById(R.id.tb_secretary_answer);
        // Shows the question text passed by SurveyQuestionActivity; if the extra is missing,
        // getStringExtra yields null.
        mTv_secretary_answer.setText(question);
        mTb_secretary_answer.setOnCheckedChangeListener(this);
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The checked state maps straight to the flag sent as the ispublic parameter: checked
        // gives 1, unchecked gives 0.
        if (b) {
            ispublic = 1;
        } else {
            ispublic = 0;
        }
    }
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setText("发布");
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
        title.setText("在线回答投资者提问");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                String answer = mEt_secretary_answer.getText().toString();
                // Only an empty field is rejected; an answer of just spaces passes
                // TextUtils.isEmpty and is submitted.
                if (TextUtils.isEmpty(answer)) {
                    ToastUtil.show(this,"请输入答案");
                } else
                {
                    Map<String, String> map = new HashMap<>();
                    map.put("mobileType", "ad");
                    map.put("jsessionid", jsessionid);
                    map.put("qid", qid);
                    map.put("answer", answer);
                    // Converts the int flag to the string "1" or "0", because the request map
                    // holds only strings.
                    map.put("ispublic", ispublic+"");
                    mSurveyAnswerPresenter.updateQuestions(map);
                }
                break;
        }
    }

    /**
     * 回答完毕
     */
    @Override
    public void sumbitAnswer() {
        // Reached through ISurveyAnswerView once the presenter has handled the submission.
        Utils.creatAlertDialogIntent(this, className, "回答完毕！", "您已回答的问题，可以在“企业答题库”页面中查看", "去查看");
    }
}
