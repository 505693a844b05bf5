/*
 * Lets the user request a company survey appointment or view one that already exists. Typing 1 to
 * 6 characters in the code field asks the presenter for matching securities. Picking a match from
 * refreshAdapter's list fixes securitycode and securityname. Submit checks every field and sends
 * the form map to insertSurveyEnterprise, and refreshSubmit then shows the success dialog. When
 * opened with detailFlag true and an EID extra, the screen instead loads the stored record through
 * querySurveyEnterpriseById, and getData fills the fields. In that mode search and submit do
 * nothing. editFlag and detailFlag are read by the text watcher, the list click handler and the
 * submit handler.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.market.MarketSearchAdapter;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.IInvitingIndustryView;
import com.example.presenter.survey.InvitingIndustryPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;
import com.example.view.ListViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InvitingIndustryActivity extends BaseActivity implements View.OnClickListener,TextWatcher,IInvitingIndustryView,AdapterView.OnItemClickListener{
    private LinearLayout mLl_content,mLl_inviting_content;
    private ListViewForScrollView mMarket_sou_listView;
    private EditText mEt_survey_industry_code, mEt_survey_industry_jobName, mEt_survey_industry_num, mEt_survey_industry_name, mEt_survey_industry_tel, mEt_survey_industry_job, mEt_survey_industry_content;
    private TextView mTv_survey_industry_submit,mTv_survey_industry_time;
    private ImageView mIv_survey_industry_time;
    private InvitingIndustryPresenter mInvitingIndustryPresenter;
    private MarketSearchAdapter marketsouAdapter;


    /**
     * Fully qualified class name passed to Utils.creatAlertDialogIntent in refreshSubmit.
     */
    private String className = "com.example.gujb_mobile.survey.MineActivity";
    /**
     * securitycode and securityname are set only by onItemClick, and onTextChanged clears them on
     * any other edit. Submitting therefore needs a security picked from the list; typed text alone
     * is not enough. eid comes from the launching Intent and is null when the extra is absent.
     */
    private String securitycode, securityname,eid;
    /**
     * Latest search results. List click positions index into this list, and refreshAdapter
     * replaces it.
     */
    private List<MarketSouShuJu> codes = new ArrayList<MarketSouShuJu>();
    private boolean editFlag = false;//true after a code was picked from the list, so the resulting text change skips the search
    private boolean detailFlag = false;//true when an existing appointment is only shown, not submitted

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mInvitingIndustryPresenter!=null){
            mInvitingIndustryPresenter.onDestroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the appointment only when the session id saved in preferences differs from the
        // cached jsessionid. The cached value is updated first, so the reload happens once per
        // change.
        if(!jsessionid.equals(sp.getString("jsessionid", ""))){
            jsessionid = sp.getString("jsessionid", "");
            Map<String,String> data = new HashMap<String,String>();
            data.put("mobileType","ad");
            data.put("jsessionid",jsessionid);
            data.put("EID",eid);
            // A new appointment has no EID, so there is nothing to reload.
            if(!TextUtils.isEmpty(eid)){
                mInvitingIndustryPresenter.querySurveyEnterpriseById(data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_industry);
        // The presenter must exist before initView, because initView's detail branch calls it.
        mInvitingIndustryPresenter = new InvitingIndustryPresenter(this,this,this);
        Intent intent = getIntent();
        eid = intent.getStringExtra("EID");
        // A missing extra defaults to false, which means the editable new-appointment mode.
        detailFlag = intent.getBooleanExtra("detailFlag",false);
        initTitle();
        initView();
    }

    private void initView() {
        mLl_content = findViewById(R.id.ll_content);
        mLl_inviting_content = findViewById(R.id.ll_inviting_content);
        mMarket_sou_listView = (ListViewForScrollView) findViewById(R.id.market_sou_listView);
        mEt_survey_industry_code = (EditText) findViewById(R.id.et_survey_industry_code);
        mTv_survey_industry_time = (TextView) findViewById(R.id.tv_survey_industry_time);
        mIv_survey_industry_time = (ImageView) findViewById(R.id.iv_survey_industry_time);
        mEt_survey_industry_jobName = (EditText) findViewById(R.id.et_survey_industry_jobName);
        mEt_survey_industry_num = (EditText) findViewById(R.id.et_survey_industry_num);
        mEt_survey_industry_name = (EditText) findViewById(R.id.et_survey_industry_name);
        mEt_survey_industry_tel = (EditText) findViewById(R.id.et_survey_industry_tel);
        mEt_survey_industry_job = (EditText) findViewById(R.id.et_survey_industry_job);
        mEt_survey_industry_content = (EditText) findViewById(R.id.et_survey_industry_content);
        mTv_survey_industry_submit = (TextView) findViewById(R.id.tv_survey_industry_submit);
        marketsouAdapter = new MarketSearchAdapter(InvitingIndustryActivity.this);
        mMarket_sou_listView.setAdapter(marketsouAdapter);
        mMarket_sou_listView.setOnItemClickListener(this);

        mEt_survey_industry_code.addTextChangedListener(this);
        mIv_survey_industry_time.setOnClickListener(this);
        mTv_survey_industry_submit.setOnClickListener(this);
        // Detail mode requests the stored record at once with the current session. The result
        // arrives in getData.
        if(detailFlag){
            Utils.getChildView(mLl_content);
            mTv_survey_industry_submit.setText("预约中");
            Map<String,String> data = new HashMap<String,String>();
            data.put("mobileType","ad");
            data.put("jsessionid",jsessionid);
            data.put("EID",eid);
            mInvitingIndustryPresenter.querySurveyEnterpriseById(data);
        }
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("预约企业");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.iv_survey_industry_time:
                // The picker allows dates from 1990-01-01 to 2027-12-31, shows no time part, and
                // opens on today's date in yyyy-MM-dd form. The chosen string lands in the time
                // TextView, which submit reads as SURVEY_DATE.
                final CustomDatePicker customDatePicker = new CustomDatePicker(this,
                        "请选择时间", new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        mTv_survey_industry_time.setText(time);
                    }
                }, "1990-01-01", "2027-12-31", "yyyy-MM-dd");
                customDatePicker.showSpecificTime(false);
                customDatePicker.setIsLoop(true);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date now = new Date();
                customDatePicker.show(dateFormat.format(now));
                break;
            case R.id.tv_survey_industry_submit:
                // In detail mode the button does nothing.
                if(!detailFlag){
                    String securityDate = mTv_survey_industry_time.getText().toString();
                    String mechanismName = mEt_survey_industry_jobName.getText().toString();
                    String surveyNum = mEt_survey_industry_num.getText().toString();
                    String contacts = mEt_survey_industry_name.getText().toString();
                    String contactsTel = mEt_survey_industry_tel.getText().toString();
                    String contactsJob = mEt_survey_industry_job.getText().toString();
                    String demand = mEt_survey_industry_content.getText().toString();

                    // The checks run in form order, and only the first empty value raises a toast.
                    // For example, with a security picked but no date chosen, the user sees the
                    // date prompt and nothing is sent.
                    if(TextUtils.isEmpty(securitycode)){
                        ToastUtil.show(InvitingIndustryActivity.this,"请输入6位股票代码");
                    }else if(TextUtils.isEmpty(securityDate)) {
                        ToastUtil.show(InvitingIndustryActivity.this, "请选择期望调研日期");
                    }else if(TextUtils.isEmpty(mechanismName)) {
                        ToastUtil.show(InvitingIndustryActivity.this, "请输入您的机构名称");
                    }else if(TextUtils.isEmpty(surveyNum)) {
                        ToastUtil.show(InvitingIndustryActivity.this, "请输入参加人数");
                    }else if(TextUtils.isEmpty(contacts)) {
                        ToastUtil.show(InvitingIndustryActivity.this, "请输入联系人姓名");
                    }else if(TextUtils.isEmpty(contactsTel)) {
                        ToastUtil.show(InvitingIndustryActivity.this, "请输入联系人手机号");
                    }else if(TextUtils.isEmpty(contactsJob)) {
                        ToastUtil.show(InvitingIndustryActivity.this, "请输入联系人职位");
                    }else if(TextUtils.isEmpty(demand)) {
                        ToastUtil.show(InvitingIndustryActivity.this, "请输入调研需求");
                    }else{
                        // The keys below are the request fields for insertSurveyEnterprise. The
                        // session id and mobileType travel with every request in this file.
                        Map<String,String> data = new HashMap<String,String>();
                        data.put("mobileType","ad");
                        data.put("jsessionid",jsessionid);
                        data.put("SECURITYCODE",securitycode);
                        data.put("SECURITYNAME",securityname);
                        data.put("SURVEY_DATE",securityDate);
                        data.put("MECHANISM_NAME",mechanismName);
                        data.put("SURVEY_NUM",surveyNum);
                        data.put("CONTACTS",contacts);
                        data.put("CONTACTS_TEL",contactsTel);
                        data.put("CONTACTS_JOB",contactsJob);
                        data.put("DEMAND",demand);
                        mInvitingIndustryPresenter.insertSurveyEnterprise(data);
                    }
                }
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String input = charSequence.toString();
        // Any edit not caused by a list pick drops the chosen code and name. Deleting one
        // character after a pick therefore forces a new pick before submit.
        if(!editFlag){
            securitycode = null;
            securityname = null;
        }
        // A search runs only for 1 to 6 characters and never in detail mode. For example, "6000"
        // sends getCodeList("6000") and hides the form until results arrive. A picked value such
        // as "600000-Name" is longer than 6 characters, so it triggers no search.
        if(input.length()>0 && input.length()<7&&!detailFlag){
            if(!editFlag){
                mInvitingIndustryPresenter.getCodeList(input);
                mLl_inviting_content.setVisibility(View.GONE);
            }else{
                editFlag = false;
            }

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setText below calls onTextChanged before returning. Setting editFlag to true first keeps
        // the code and name just chosen from being cleared, and it is reset right after.
        editFlag = true;
        // Drops the first two characters of the code. For example, "sh600000" becomes "600000",
        // which is what gets submitted as SECURITYCODE.
        securitycode = codes.get(position).getDaiMa().substring(2);
        securityname = codes.get(position).getMingCheng();
        mEt_survey_industry_code.setText(securitycode + "-" + securityname);
        editFlag = false;
        mMarket_sou_listView.setVisibility(View.GONE);
        mLl_inviting_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshAdapter(List<MarketSouShuJu> codes) {
        // Clears the old list, then adopts the presenter's list. The adapter and onItemClick now
        // both use that same list.
        this.codes.clear();
        this.codes = codes;
        marketsouAdapter.setmDatas(codes);
        marketsouAdapter.notifyDataSetChanged();
        // Shows the results and hides the form until the user picks one.
        mMarket_sou_listView.setVisibility(View.VISIBLE);
        mLl_inviting_content.setVisibility(View.GONE);
    }

    @Override
    public void refreshSubmit() {
        Utils.creatAlertDialogIntent(this,className,"发布成功！","示例平台已经帮您向企业预约调研，具体情况可以在“调研”-“我的”页面中查看","去查看");

    }

    @Override
    public void getData(Map<String, String> map) {
        // Every key must be present in the map, or toString fails. Setting the code field fires
        // onTextChanged, but detailFlag blocks the search there.
        mEt_survey_industry_code.setText(map.get("SECURITYCODE").toString());
        mTv_survey_industry_time.setText(map.get("SURVEY_DATE").toString());
        mEt_survey_industry_jobName.setText(map.get("MECHANISM_NAME").toString());
        mEt_survey_industry_num.setText(map.get("SURVEY_NUM").toString());
        mEt_survey_industry_name.setText(map.get("CONTACTS").toString());
        mEt_survey_industry_tel.setText(map.get("CONTACTS_TEL").toString());
        mEt_survey_industry_job.setText(map.get("CONTACTS_JOB").toString());
        mEt_survey_industry_content.setText(map.get("DEMAND").toString());
    }

}
