/*
 * Shows and edits the five text sections of a stock report for the code passed in as "code", then
 * saves them and moves on to GujbReportActivity. onResume asks the presenter for the stored
 * content, and refreshAdapter with flag false fills the fields, keeps the title and security name,
 * and picks which valuation control to show. The save button sends the edited sections with insert
 * "true" through the same getData call. A response with flag true calls
 * GujbReportActivity.exitActivity(), opens that screen with the returned CID and finishes this
 * one. Both valuation controls open IntelligentReportActivity, but only after a load has set the
 * security name.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportContentView;
import com.example.presenter.report.MarkReportContentPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：标的报告内容页
 *
 */
public class MarkReportContentActivity extends BaseActivity implements View.OnClickListener, IMarkReportContentView {

    private TextView title;
    private TextView action;
    private ImageButton ib_lyyan_back;

    private EditText mTv_report_mark_jj;
    private EditText mTv_report_mark_ld;
    private EditText mTv_report_mark_hyfx;
    private EditText mTv_report_mark_wlzw;
    private EditText mTv_report_mark_jyfx;
    private TextView mTv_report_mark_gz;
    private TextView mTv_report_mark_yb;
    private TextView mTv_report_mark_qgz;

    private LinearLayout mLl_report_mark_gz;

    private LodingActivity lodingActivity;

    private MarkReportContentPresenter mPresenter;
    /**
     * Replaced in initView by the "code" extra, which is null if the extra is missing.
     */
    private String code = "";
    /**
     * Empty until a load arrives; the two valuation clicks check it to know the content has been
     * fetched.
     */
    private String mSECURITYNAME = "";
    /**
     * Set only from a loaded response and forwarded as the "title" extra after a save.
     */
    private String mTitle;
    /**
     * Reused by every save; each click overwrites the same nine keys, so no stale entry remains
     * from an earlier save.
     */
    private Map<String, String> mMap = new HashMap<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the session id afresh on every resume, before the request is built, so the load
        // uses the current value.
        jsessionid = sp.getString("jsessionid", "");

        // The load request has no "insert" key, which sets it apart from the save request built in
        // onClick.
        Map<String, String> map = new HashMap<>();

        map.put("jsessionid", jsessionid);
        map.put("securitycode", code);
        map.put("mobileType", "ad");

        // onResume follows onCreate, so code is already set here. It also runs on every return
        // from IntelligentReportActivity and requests the content again. A load answered with flag
        // false overwrites whatever was typed into the five fields.
        mPresenter.getData(map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_mark_content);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));

        mPresenter = new MarkReportContentPresenter(this, this, this);

        initTitle();
        initView();
    }


    private void initView() {
        code = getIntent().getStringExtra("code");

        mTv_report_mark_jj = (EditText) findViewById(R.id.tv_report_mark_jj);
        mTv_report_mark_ld = (EditText) findViewById(R.id.tv_report_mark_ld);
        mTv_report_mark_hyfx = (EditText) findViewById(R.id.tv_report_mark_hyfx);
        mTv_report_mark_wlzw = (EditText) findViewById(R.id.tv_report_mark_wlzw);
        mTv_report_mark_jyfx = (EditText) findViewById(R.id.tv_report_mark_jyfx);
        mTv_report_mark_gz = (TextView) findViewById(R.id.tv_report_mark_gz);
        mTv_report_mark_yb = (TextView) findViewById(R.id.tv_report_mark_yb);
        mTv_report_mark_qgz = (TextView) findViewById(R.id.tv_report_mark_qgz);

        mLl_report_mark_gz = (LinearLayout) findViewById(R.id.ll_report_mark_gz);

        mTv_report_mark_gz.setOnClickListener(this);
        mTv_report_mark_yb.setOnClickListener(this);
        mTv_report_mark_qgz.setOnClickListener(this);


    }

    private void initTitle() {
        ib_lyyan_back = findViewById(R.id.ib_dongmq_fatie_back);
        title = findViewById(R.id.title);
        action = findViewById(R.id.action);
        RelativeLayout relativeLayout = findViewById(R.id.title_bar);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
        title.setText("我的研报");
        action.setVisibility(View.GONE);
        ib_lyyan_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves both valuation cases; the back and save cases leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_report_mark_gz:
                // An empty name means no load has filled the screen yet, so a dialog asks the user
                // to fetch the content again before valuing.
                if (TextUtils.isEmpty(mSECURITYNAME)) {
                    String message = "该股票内容获取失败，请重新获取再估值";
                    // 加入弹窗提醒
                    Utils.creatAlertDialog(this, message);
                    return;
                }
                intent.setClass(this, IntelligentReportActivity.class);
                intent.putExtra("MarketCode", code);
                intent.putExtra("MarketName", mSECURITYNAME);
                startActivity(intent);
                break;
            // Same target and extras as the tv_report_mark_gz case; refreshAdapter sets
            // ll_report_mark_gz and tv_report_mark_qgz to opposite visibility.
            case R.id.tv_report_mark_qgz:
                if (TextUtils.isEmpty(mSECURITYNAME)) {
                    String message = "该股票内容获取失败，请重新获取再估值";
                    // 加入弹窗提醒
                    Utils.creatAlertDialog(this, message);
                    return;
                }
                intent.setClass(this, IntelligentReportActivity.class);
                intent.putExtra("MarketCode", code);
                intent.putExtra("MarketName", mSECURITYNAME);
                startActivity(intent);
                break;
            case R.id.tv_report_mark_yb:
                // The five sections are read as typed, empty strings included. They are sent under
                // the same upper-case keys that the load response is read with.
                String COMPANYPROFILE = mTv_report_mark_jj.getText().toString();
                String INVESTMENTHIGHLIGHTS = mTv_report_mark_ld.getText().toString();
                String INDUSTRYANALYSIS = mTv_report_mark_hyfx.getText().toString();
                String FUTUREPROSPECTS = mTv_report_mark_wlzw.getText().toString();
                String BUSINESSANALYSIS = mTv_report_mark_jyfx.getText().toString();

                mMap.put("COMPANYPROFILE", COMPANYPROFILE);
                mMap.put("INVESTMENTHIGHLIGHTS", INVESTMENTHIGHLIGHTS);
                mMap.put("INDUSTRYANALYSIS", INDUSTRYANALYSIS);
                mMap.put("FUTUREPROSPECTS", FUTUREPROSPECTS);
                mMap.put("BUSINESSANALYSIS", BUSINESSANALYSIS);
                mMap.put("insert", "true");
                mMap.put("jsessionid", jsessionid);
                mMap.put("securitycode", code);
                mMap.put("mobileType", "ad");

                mPresenter.getData(mMap);
                break;
        }

    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity activity) {
                lodingActivity = activity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String s) {
        ToastUtil.showTwo(this, s, R.drawable.tishi);
    }

    /**
     * flag picks the branch: true handles a finished save, false a loaded report.
     */
    @Override
    public void refreshAdapter(Map<String, Object> mData, boolean flag) {
        if (flag) {
            // Runs before the new GujbReportActivity is started. That screen gets the code, the
            // CID from the save response, and the name and title kept from the last load.
            GujbReportActivity.exitActivity();
            Intent intent = new Intent();
            intent.setClass(this, GujbReportActivity.class);
            intent.putExtra("MarketCode", code);
            intent.putExtra("cid", mData.get("CID").toString());
            intent.putExtra("MarketName", mSECURITYNAME);
            intent.putExtra("title", mTitle);
            startActivity(intent);
            // Finishing removes this screen, so going back from the report does not return to the
            // editor.
            finish();
        } else {
            mTv_report_mark_jj.setText(mData.get("COMPANYPROFILE").toString());
            mTv_report_mark_ld.setText(mData.get("INVESTMENTHIGHLIGHTS").toString());
            mTv_report_mark_hyfx.setText(mData.get("INDUSTRYANALYSIS").toString());
            mTv_report_mark_wlzw.setText(mData.get("FUTUREPROSPECTS").toString());
            mTv_report_mark_jyfx.setText(mData.get("BUSINESSANALYSIS").toString());
            mTitle = mData.get("TITLE").toString();

            // size arrives as text and is parsed. "0" shows only tv_report_mark_qgz; "2" shows
            // ll_report_mark_gz and hides tv_report_mark_qgz.
            int size = Integer.parseInt(mData.get("size").toString());

            mSECURITYNAME = mData.get("SECURITYNAME").toString();
            if (size > 0) {
                mLl_report_mark_gz.setVisibility(View.VISIBLE);
                mTv_report_mark_qgz.setVisibility(View.GONE);
            } else {
                mLl_report_mark_gz.setVisibility(View.GONE);
                mTv_report_mark_qgz.setVisibility(View.VISIBLE);
            }

        }

    }


}
