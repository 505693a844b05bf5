/*
 * Looks up a six-character stock code as it is typed and, once a name comes back, asks whether a
 * report can be made for it. onTextChanged sends each complete code to the presenter through
 * getBrokerByCode. refreshAdapter then puts the returned name on screen or shows the error label.
 * Tapping tv_report_mark submits the code through judge2Valuation, and getState either opens
 * MarkReportContentActivity with the code under "code" or shows an alert. The presenter receives
 * this activity three times in its constructor and is released in onDestroy.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportCodeView;
import com.example.presenter.report.MarkReportCodePresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：标的报告代码页
 *
 */

public class MarkReportCodeActivity extends BaseActivity implements View.OnClickListener, IMarkReportCodeView, TextWatcher {

    private TextView title;
    private TextView action;
    private ImageButton ib_lyyan_back;
    private EditText mEt_report_mark_code;
    private TextView mTv_report_mark;
    private TextView mTv_report_mark_name;
    private TextView mTv_report_mark_error;

    private LodingActivity lodingActivity;

    /**
     * Created in onCreate before any listener is attached, so text changes and clicks always find
     * it set.
     */
    private MarkReportCodePresenter mMarkReportCodePresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMarkReportCodePresenter != null){
            mMarkReportCodePresenter.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the session id from sp under the key "jsessionid" each time the screen returns,
        // so the submit map built in onClick carries the latest value; an absent key gives an
        // empty string.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_mark_code);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));

        mMarkReportCodePresenter = new MarkReportCodePresenter(this, this, this);

        initTitle();
        initView();
    }


    private void initView() {
        mEt_report_mark_code = (EditText) findViewById(R.id.et_report_mark_code);
        mTv_report_mark_name = (TextView) findViewById(R.id.tv_report_mark_name);
        mTv_report_mark_error = (TextView) findViewById(R.id.tv_report_mark_error);

        mTv_report_mark = (TextView) findViewById(R.id.tv_report_mark);

        // The activity is its own TextWatcher, and only onTextChanged does any work.
        mEt_report_mark_code.addTextChangedListener(this);

        mTv_report_mark.setOnClickListener(this);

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
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.tv_report_mark:
                // code is the raw field text, while name is whatever the last lookup wrote into
                // the name view.
                String code = mEt_report_mark_code.getText().toString();
                String name = mTv_report_mark_name.getText().toString();

                if (TextUtils.isEmpty(code)){
                    ToastUtil.show(this,"请输入股票代码");
                    return;
                }

                // Submitting is refused when no name is shown or the error label is visible.
                // Typing "12345" clears the name, and a six-character lookup that returns nothing
                // shows the error; either one blocks the request.
                if (TextUtils.isEmpty(name) || mTv_report_mark_error.getVisibility() == View.VISIBLE){
                    ToastUtil.show(this,"请输入正确的股票代码");
                    return;
                }

                // In the submit request "state" is always "true" and "mobileType" is always "ad",
                // sent alongside the code and session id.
                Map<String,String> map = new HashMap<>();
                map.put("securitycode",code);
                map.put("state","true");
                map.put("jsessionid",jsessionid);
                map.put("mobileType", "ad");

                mMarkReportCodePresenter.judge2Valuation(map);

                break;
        }

    }

    @Override
    public void showDialog() {
        // The loading screen arrives through a callback; dismissDialog passes on whatever handle
        // that callback last stored in lodingActivity.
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
     * Receives the looked-up name. A non-empty value fills the name and hides the error with
     * INVISIBLE, which keeps its layout space. An empty value clears the name and shows the error,
     * which blocks submission in onClick.
     */
    @Override
    public void refreshAdapter(String s) {
        if (!TextUtils.isEmpty(s)) {
            mTv_report_mark_name.setText(s);
            mTv_report_mark_error.setVisibility(View.INVISIBLE);
        } else {
            mTv_report_mark_name.setText("");
            mTv_report_mark_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On true the content screen is opened with the code the presenter reports, not the field
     * text, and this screen finishes so back skips it. On false an alert says the stock cannot be
     * used for a report yet.
     */
    @Override
    public void getState(boolean state,String SECURITYCODE) {
        if (state) {
            Intent intent = new Intent();
            intent.setClass(this, MarkReportContentActivity.class);
            intent.putExtra("code", SECURITYCODE);
            startActivity(intent);
            finish();
        } else {
            String message = "该股票暂不支持制作研报!";
            // 加入弹窗提醒
            Utils.creatAlertDialog(this, message);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the changed slice. Only a length of exactly 6 triggers
        // a lookup. Any other length sends nothing and clears the previous name, so submitting
        // stays blocked until a new lookup fills it.
        String code = mEt_report_mark_code.getText().toString();
        if (code.length() == 6) {

            Map<String, String> map = new HashMap<>();
            // The lookup parameters are fixed: count "1", type "0" and market "SO"; only "input"
            // changes with the typed code.
            map.put("count", "1");
            map.put("type", "0");
            map.put("market", "SO");
            //股票代码
            map.put("input", code);

            mMarkReportCodePresenter.getBrokerByCode(map);
        } else {
            mTv_report_mark_name.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
