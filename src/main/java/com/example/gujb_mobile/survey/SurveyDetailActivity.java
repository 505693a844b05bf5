/*
 * Runs the detail screen for one survey, chosen by the "mid" extra that onCreate reads. Each
 * onResume sends mobileType "ad", the stored session id and mid to the presenter's
 * insertSurveyMechanism. Two ISurveyDetailView callbacks fill the screen: refreshData sets the
 * stock, location, seat, schedule and contact fields and the sign-up button, and refreshAdapter
 * fills the report list or shows its empty text. refreshData also stores securityCode,
 * securityName, mListSize, quota, mState and mMy, which onClick and showShare read later. Until
 * refreshData runs, the code and name are null and the counts are 0.
 */
package com.example.gujb_mobile.survey;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.survey.SurveyDetailAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.iview.survey.ISurveyDetailView;
import com.example.presenter.survey.SurveyDetailPresenter;
import com.example.util.PopupWindowsUtils;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调研详情
 *
 */
public class SurveyDetailActivity extends BaseActivity implements View.OnClickListener,
        ISurveyDetailView {
    private ImageButton mIb_dongmq_fatie_other;
    private TextView mTv_survey_detail_code;
    private TextView mTv_survey_detail_add;
    private TextView mTv_survey_detail_industry;
    private TextView mTv_survey_detail_city;
    private TextView mTv_survey_detail_num;
    private TextView mTv_survey_detail_time;
    private TextView mTv_survey_detail_address;
    private TextView mTv_survey_detail_tel;
    private TextView mTv_survey_detail_user;
    private TextView mTv_survey_detail_company;
    private TextView mTv_survey_detail_zy;
    private TextView mTv_survey_detail;
    private TextView mTv_survey_detail_report;
    private TextView mTv_survey_detail_look;
    private TextView mTv_survey_detail_question;
    private TextView mTv_survey_detail_bm;
    private SurveyDetailPresenter mSurveyDetailPresenter;
    private String mid;
    private int mIsOptional = -1;
    private SurveyDetailAdapter mSurveyDetailAdapter;
    private ListViewForScrollView mLv_survey_detail_report;
    /**
     * Stock code set by refreshData. The optional-group popup, the market screen, online question
     * and the share text all use it.
     */
    private String securityCode;
    private AlertDialog myDialog = null;
    /**
     * Seats already taken, from sListSize. Quota minus this value is the remaining count that is
     * shown and sent to the sign-up screen.
     */
    private int mListSize;
    private int quota;
    /**
     * mMy 1 marks the publisher. mState is 0 not signed up, 1 signed up, -1 ended, 2 full. Both
     * stay 0 until refreshData runs, so an early tap on the sign-up button finds no seats left and
     * is ignored.
     */
    private int mMy;
    private int mState;
    private String securityName;
    /**
     * showShare combines the share values below with the stock name, the code and mid.
     */
    private String imgUrl = "https://www.survey-app.example/other/imgs/uc/logo3.png";
    private String shareUrl = "https://www.survey-app.example/surveyMechanism/querySurveyMechanismList.html?share=true";
    private String shareTitle = "【示例财经企业调研邀约】";
    private String content = "示例财经调研-由示例财经用户通过示例财经APP发起企业调研";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the end of the screen's life to the presenter. The null check covers a destroy
        // that happens before onCreate assigned it.
        if (mSurveyDetailPresenter != null) {
            mSurveyDetailPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session id is read again on every resume and is empty if none is stored. The detail
        // is requested anew each time this screen comes back to the front.
        jsessionid = sp.getString("jsessionid", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobileType", "ad");
        map.put("jsessionid", jsessionid);
        map.put("mid", mid);
        mSurveyDetailPresenter.insertSurveyMechanism(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_detail);
        // mid must be set here, before onResume puts it in the request map. If the extra is
        // missing, mid stays null.
        mid = getIntent().getStringExtra("mid");
        mSurveyDetailPresenter = new SurveyDetailPresenter(this, this,
                SurveyDetailActivity.this);
        initTitle();
        initView();
    }

    private void initView() {
        mTv_survey_detail_code = (TextView) findViewById(R.id.tv_survey_detail_code);
        mTv_survey_detail_add = (TextView) findViewById(R.id.tv_survey_detail_add);
        mTv_survey_detail_industry = (TextView) findViewById(R.id.tv_survey_detail_industry);
        mTv_survey_detail_city = (TextView) findViewById(R.id.tv_survey_detail_city);
        mTv_survey_detail_num = (TextView) findViewById(R.id.tv_survey_detail_num);
        mTv_survey_detail_time = (TextView) findViewById(R.id.tv_survey_detail_time);
        mTv_survey_detail_address = (TextView) findViewById(R.id.tv_survey_detail_address);
        mTv_survey_detail_tel = (TextView) findViewById(R.id.tv_survey_detail_tel);
        mTv_survey_detail_user = (TextView) findViewById(R.id.tv_survey_detail_user);
        mTv_survey_detail_company = (TextView) findViewById(R.id.tv_survey_detail_company);
        mTv_survey_detail_zy = (TextView) findViewById(R.id.tv_survey_detail_zy);
        mTv_survey_detail = (TextView) findViewById(R.id.tv_survey_detail);
        mTv_survey_detail_report = (TextView) findViewById(R.id.tv_survey_detail_report);
        mLv_survey_detail_report = (ListViewForScrollView) findViewById(R.id.lv_survey_detail_report);
        mTv_survey_detail_look = (TextView) findViewById(R.id.tv_survey_detail_look);
        mTv_survey_detail_question = (TextView) findViewById(R.id.tv_survey_detail_question);
        mTv_survey_detail_bm = (TextView) findViewById(R.id.tv_survey_detail_bm);
        mTv_survey_detail_add.setOnClickListener(this);
        mTv_survey_detail_look.setOnClickListener(this);
        mTv_survey_detail_question.setOnClickListener(this);
        mTv_survey_detail_bm.setOnClickListener(this);

        // 研究报告列表
        mSurveyDetailAdapter = new SurveyDetailAdapter(this);
        // The report list starts with no data until refreshAdapter supplies rows.
        mLv_survey_detail_report.setAdapter(mSurveyDetailAdapter);

    }


    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        mIb_dongmq_fatie_other = (ImageButton) findViewById(R.id.ib_dongmq_fatie_other);
        // The title bar's second button is made visible here, and onClick uses it as a share
        // button.
        mIb_dongmq_fatie_other.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        mIb_dongmq_fatie_other.setOnClickListener(this);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("详情介绍");
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_survey_detail_add://加入自选
                // The popup receives the presenter's request queue and the title view. It uses
                // securityCode, which is still null before refreshData has run.
                new PopupWindowsUtils(this,mSurveyDetailPresenter.requestQueue,title).showGroupByOptional(securityCode);
                break;
            case R.id.tv_survey_detail_look://查看行情
                intent.setClass(this, MarketDteailActivity.class);
                startActivity(intent);
                // The code and name go into the "MarketCode" preferences file, not the intent.
                // commit writes synchronously, and the new screen's onCreate runs on this main
                // thread only after this handler returns, so the values are stored before that
                // screen starts.
                SharedPreferences.Editor editor = getSharedPreferences("MarketCode", 0).edit();
                editor.putString("MarketCode", securityCode);
                editor.putString("MarketName", securityName);
                editor.commit();
                break;
            case R.id.tv_survey_detail_question://在线提问
                intent.setClass(this, OnlineQuestionActivity.class);
                intent.putExtra("securityCode", securityCode);
                startActivity(intent);
                break;
            case R.id.tv_survey_detail_bm://报名
                // The publisher shares instead of signing up. Other users get the sign-up screen
                // only in state 0 with seats left; any other case ignores the tap.
                if (mMy == 1) {//如果自己是发布人
                    showShare();
                } else {
                    if (mState == 0 && (quota - mListSize) > 0) {
                        intent.setClass(this, SurveySignUpActivity.class);
                        intent.putExtra("mid", mid);
                        // Worked example: with quota 10 and 7 seats taken, num is 3.
                        intent.putExtra("num", (quota - mListSize));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ib_dongmq_fatie_back://返回
                finish();
                break;
            case R.id.ib_dongmq_fatie_other://分享
                showShare();
                break;
            default:
                break;
        }
    }

    private void showShare() {
        // With name N, code C and mid 42, the text is shareTitle followed by N(C), and the link
        // ends in ?share=true&mid=42. Appending with & works because shareUrl already carries a
        // query string.
        String text = shareTitle + securityName +"(" + securityCode + ")";
        String s = shareUrl + "&mid=" + mid;
        Utils.showShare(this, s, text, imgUrl, content);

    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> data) {
        // data must not be null. An empty list hides the report list and shows the placeholder
        // text, and the adapter keeps its old rows.
        if (data.size() > 0) {
            mSurveyDetailAdapter.setmDatas(data);
            mSurveyDetailAdapter.notifyDataSetChanged();
            mLv_survey_detail_report.setVisibility(View.VISIBLE);
            mTv_survey_detail_report.setVisibility(View.GONE);
        } else {
            mLv_survey_detail_report.setVisibility(View.GONE);
            mTv_survey_detail_report.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshData(Map<String, Object> data) {
        // Each data.get(...).toString() below needs its key present with a non-null value.
        // Otherwise a NullPointerException stops the update partway. The numeric fields must also
        // parse as integers.
        securityCode = data.get("SECURITYCODE").toString();
        securityName = data.get("SECURITYNAME").toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobileType", "ad");
        map.put("jsessionid", jsessionid);
        map.put("code", securityCode);
        mTv_survey_detail_code.setText(securityName + "(" + securityCode + ")");
        mTv_survey_detail_industry.setText(data.get("INDUSTRY").toString());
        mTv_survey_detail_city.setText(data.get("SURVEY_PROVINCE").toString() + "-" + data.get("SURVEY_CITY").toString());
        // Worked example: sListSize 7 and QUOTA 10 show 名额 7/10 and leave 3 seats for the sign-up
        // check in onClick.
        mListSize = Integer.parseInt(data.get("sListSize").toString());
        quota = Integer.parseInt(data.get("QUOTA").toString());
        mTv_survey_detail_num.setText("名额 " + mListSize + "/" + quota);
        mTv_survey_detail_time.setText(data.get("YMD").toString() + " "
                + data.get("SURVEY_STARTTIME").toString() + "-" + data.get("SURVEY_ENDTIME").toString());
        String careful = data.get("BECAREFUL").toString();//注意事项
        String scheduling = data.get("SCHEDULING").toString();//参观行程
        String introduction = data.get("INTRODUCTION").toString();//公司介绍
        // Empty company, notes or schedule text is shown as 无.
        mTv_survey_detail_company.setText(TextUtils.isEmpty(introduction) ? "无" : introduction);
        mTv_survey_detail_zy.setText(TextUtils.isEmpty(careful) ? "无" : careful);
        mTv_survey_detail.setText(TextUtils.isEmpty(scheduling) ? "无" : scheduling);
        // mState and mMy are set before the branches and read again by onClick, so the button's
        // label and what a tap does both come from the same values.
        mState = Integer.parseInt(data.get("STATE").toString());
        mMy = Integer.parseInt(data.get("MY").toString());
        // The publisher branch takes priority over mState. It also shows the address and reception
        // contact, which no other branch shows except state 1.
        if (mMy == 1) {//我发布的

            mTv_survey_detail_bm.setText("分享");
            mTv_survey_detail_bm.setTextColor(getResources().getColor(R.color.white));
            mTv_survey_detail_address.setText(data.get("SURVEY_ADDRESS").toString());
            mTv_survey_detail_tel.setText(data.get("RECEPTIONTEL").toString());
            mTv_survey_detail_user.setText(data.get("RECEPTIONNAME").toString());

        } else if (mState == 0) {//我不是发布人，未报名
            // Fullness is judged from the counts, not only from state 2. Worked example: quota 10
            // with 10 seats taken gives 0, so the button turns grey, and the same test in onClick
            // ignores taps.
            if ((quota - mListSize) <= 0) {//报名人数满
                mTv_survey_detail_bm.setText("报名已满");
                mTv_survey_detail_bm.setTextColor(getResources().getColor(R.color.hui));
                mTv_survey_detail_bm.setBackgroundResource(R.color.grayzi);

            } else {
                mTv_survey_detail_bm.setText("报名");
                mTv_survey_detail_bm.setTextColor(getResources().getColor(R.color.white));

            }
        } else {//我不是发布人，已报名;-1结束;2满了  剩余0
            // Here the reception details appear only in state 1. A state other than 1, -1 or 2
            // keeps the button's previous text but is still greyed below.
            if (mState == 1) {
                mTv_survey_detail_bm.setText("已报名");
                mTv_survey_detail_address.setText(data.get("SURVEY_ADDRESS").toString());
                mTv_survey_detail_tel.setText(data.get("RECEPTIONTEL").toString());
                mTv_survey_detail_user.setText(data.get("RECEPTIONNAME").toString());
            } else if (mState == -1) {
                mTv_survey_detail_bm.setText("已结束");
            } else if (mState == 2) {
                mTv_survey_detail_bm.setText("报名已满");
            }
            mTv_survey_detail_bm.setBackgroundResource(R.color.grayzi);
            mTv_survey_detail_bm.setTextColor(getResources().getColor(R.color.hui));
        }

    }

}
