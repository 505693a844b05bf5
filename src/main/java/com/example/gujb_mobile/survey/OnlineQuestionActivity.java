/*
 * Shows the online questions for one security, whose code arrives as the "securityCode" extra. The
 * list is requested through querySurveyQuestionsList on every resume. Coming back from
 * SurveyQueryActivity, where a new question is opened with the same code, therefore reloads it.
 * Results arrive in refreshAdapter, which sorts them by parentId before handing them to
 * OnlineQuestionAdapter.
 */
package com.example.gujb_mobile.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.survey.OnlineQuestionAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.IOnlineQuestionView;
import com.example.presenter.survey.OnlineQuestionPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineQuestionActivity extends BaseActivity implements View.OnClickListener,IOnlineQuestionView{

    private TextView mTv_survey_online_question,mTv_survey_online;
    private RecyclerView mRv_survey_online;
    private List<Map<String,Object>> mDatas = new ArrayList<>();
    private OnlineQuestionAdapter mOnlineQuestionAdapter;
    private OnlineQuestionPresenter mOnlineQuestionPresenter;
    private String securityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_online);
        Intent intent = getIntent();
        securityCode = intent.getStringExtra("securityCode");
        mOnlineQuestionPresenter = new OnlineQuestionPresenter(this,this,this);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mOnlineQuestionPresenter!=null){
            mOnlineQuestionPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the session id on every resume, unlike the other screens here, which compare it
        // with the cached value first.
        jsessionid = sp.getString("jsessionid", "");
        //初始化数据
        Map<String,String> map = new HashMap<>();
        map.put("mobileType","ad");
        map.put("jsessionid",jsessionid);
        map.put("securityCode",securityCode);
        mOnlineQuestionPresenter.querySurveyQuestionsList(map);

    }

    private void initView() {
        mTv_survey_online = (TextView) findViewById(R.id.tv_survey_online);
        mRv_survey_online = (RecyclerView) findViewById(R.id.rv_survey_online);
        mTv_survey_online_question = (TextView) findViewById(R.id.tv_survey_online_question);
        mTv_survey_online_question.setOnClickListener(this);
        mRv_survey_online.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRv_survey_online.setItemAnimator(new DefaultItemAnimator());
        mOnlineQuestionAdapter = new OnlineQuestionAdapter(this);
        mRv_survey_online.setAdapter(mOnlineQuestionAdapter);

    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        action.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("线上提问");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_survey_online_question:
                // Passes the same security code on, so the new question belongs to the list shown
                // here.
                Intent intent = new Intent(OnlineQuestionActivity.this,SurveyQueryActivity.class);
                intent.putExtra("securityCode",securityCode);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void refreshAdapter(List<Map<String,Object>> mDatas,boolean flag) {
        // When flag is false, the tv_survey_online view is hidden.
        if(!flag){//为true是有数据的，不执行隐藏
            mTv_survey_online.setVisibility(View.GONE);
        }
        // Sorts the given list in place by parentId, smallest first. The casts need every parentId
        // to be an Integer. For example, values 2 and 1 give 2 - 1 = 1, so the row with 1 comes
        // first.
        Collections.sort(mDatas, new Comparator<Map<String, Object>>()  {
            @Override
            public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                return (int)lhs.get("parentId") - (int)rhs.get("parentId");//升序
            }
        });
        mOnlineQuestionAdapter.setDatas(mDatas);
        mOnlineQuestionAdapter.notifyDataSetChanged();
    }
}
