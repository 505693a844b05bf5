package com.example.gujb_mobile.survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.market.MarketSearchAdapter;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.ISurveyQueryView;
import com.example.presenter.survey.SurveyQueryPresenter;
import com.example.util.ToastUtil;
import com.example.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调研模块——我要提问界面
 */
public class SurveyQueryActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ISurveyQueryView, AdapterView.OnItemClickListener {

    /**
     * The list is visible only while suggestions are shown; it is hidden again when an item is
     * picked.
     */
    private ListViewForScrollView mMarket_sou_listView;//搜索关键词显示列表
    private EditText mEt_survey_query_code,mEt_survey_query;//搜索条
    private MarketSearchAdapter marketsouAdapter;//联想搜索adapter
    private List<MarketSouShuJu> codes = new ArrayList<>();
    private String securitycode,securityname;
    /**
     * Set by onItemClick so that the text change caused by writing "code-name" into the box neither
     * starts a new lookup nor drops the picked code. onItemClick clears it again once that text has
     * been written.
     */
    private boolean editFlag = false;//EditText内容是否改变标记
    private SurveyQueryPresenter mSurveyQueryPresenter;//调研模块presenter

    /**
     * 加载视图及各个相关对象
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_query);
        // Created before initView because setting the initial code text already calls the
        // presenter through onTextChanged.
        mSurveyQueryPresenter = new SurveyQueryPresenter(this,this,this);
        securitycode = getIntent().getStringExtra("securityCode");
        initTitle();
        initView();
    }

    /**
     * 结束调研模块Presenter
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSurveyQueryPresenter!=null) {
            mSurveyQueryPresenter.onDestroy();
        }
    }

    /**
     * 从sp中获取保存的sessionid
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a submit always sends the latest stored session id.
        jsessionid =sp.getString("jsessionid","");
    }

    /**
     * 加载相关控件
     */
    private void initView() {
        mMarket_sou_listView = (ListViewForScrollView) findViewById(R.id.market_sou_listView);
        mEt_survey_query_code = (EditText) findViewById(R.id.et_survey_query_code);
        mEt_survey_query = (EditText) findViewById(R.id.et_survey_query);
        marketsouAdapter = new MarketSearchAdapter(this);
        mMarket_sou_listView.setAdapter(marketsouAdapter);
        mMarket_sou_listView.setOnItemClickListener(this);
        // The listener is added before setText, so a passed-in code of 1 to 6 characters starts a
        // lookup at once.
        mEt_survey_query_code.addTextChangedListener(this);
        mEt_survey_query_code.setText(securitycode);
    }

    /**
     * 加载标题相关控件
     */
    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setText("发布");
        action.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("我要提问");
    }

    /**
     * 控件单击事件监听
     * @param v 所要监听的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.action:
                String question = mEt_survey_query.getText().toString();
                if (TextUtils.isEmpty(question)) {
                    ToastUtil.show(this,"请输入问题");
                    break;
                }

                // The code and name are set only in onItemClick and dropped once the code box is
                // edited, so a question is sent only for a picked suggestion.
                if (TextUtils.isEmpty(securitycode)) {
                    ToastUtil.show(this,"请选择股票代码");
                    break;
                }

                Map<String,String> map = new HashMap<>();
                map.put("mobileType","ad");
                map.put("jsessionid",jsessionid);
                map.put("SECURITYCODE",securitycode);
                map.put("SECURITYNAME",securityname);
                map.put("QUESTION",question);
                mSurveyQueryPresenter.insertSurveyEnterprise(map);
                break;
        }
    }

    /**
     * EditText内容监听
     * @param s 改变后的内容
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * EditText内容监听
     * @param s 改变前的内容
     * @param start  开始
     * @param count 将被替换的字符数
     * @param after 新字符数
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * EditText内容监听
     * @param s 改变后的内容
     * @param start 开始
     * @param before 被替换的字符数
     * @param count 新字符数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit by the user drops the picked code and name. Only 1 to 6 characters trigger a
        // lookup. Empty text and longer text, such as a picked "code-name", start none.
        if (!editFlag) {
            securitycode = null;
            securityname = null;
        }
        if(s.toString().length()>0&&s.toString().length()<7){
            if (!editFlag) {
                mSurveyQueryPresenter.getCodeList(s.toString());
                // The question box stays hidden until a suggestion is picked.
                mEt_survey_query.setVisibility(View.GONE);
            }else{
                editFlag=false;
            }
        }
    }

    /**
     * listView item单击事件监听
     * @param adapterView  listview对象
     * @param view 所单击的item
     * @param i 下标
     * @param l ID
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        editFlag=true;
        // The first two characters of getDaiMa() are dropped, so the value needs at least two
        // characters. For example, an 8-character code keeps its last 6.
        securitycode=codes.get(i).getDaiMa().substring(2);
        securityname=codes.get(i).getMingCheng();
        mEt_survey_query_code.setText(securitycode+"-"+securityname);
        editFlag=false;
        mMarket_sou_listView.setVisibility(View.GONE);
        mEt_survey_query.setVisibility(View.VISIBLE);
    }

    /**
     * 更新联想列表后刷新adapter
     * @param list 更新后的list
     */
    @Override
    public void refreshAdapter(List<MarketSouShuJu> list) {
        codes.clear();
        // The field now refers to the presenter's list, so onItemClick indexes the same list the
        // adapter shows.
        codes = list;
        marketsouAdapter.setmDatas(codes);
        marketsouAdapter.notifyDataSetChanged();
        mMarket_sou_listView.setVisibility(View.VISIBLE);
        mEt_survey_query.setVisibility(View.GONE);
    }

    /**
     * 提交提问成功
     */
    @Override
    public void refreshSubmit() {
        Intent intent = new Intent(this, OnlineQuestionActivity.class);
        intent.putExtra("securityCode",securitycode);
        startActivity(intent);
        // Finished so that Back from the question list does not reopen this form.
        finish();
    }
}
