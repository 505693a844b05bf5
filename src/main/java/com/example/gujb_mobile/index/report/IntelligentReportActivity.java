/*
 * Drives a company-valuation screen for one stock: it reads the stock code and name from the
 * launching intent, asks IntelligentReportPresenter for model data, and gets the result back
 * through the IIntelligentReportView callbacks, chiefly refreshAdapter. refreshAdapter builds one
 * input row per forecast year (setYearsView), fills labels and inputs from the response
 * (getEntyMap), then sets the model spinner and stage layout from the year count (getType). Text
 * watchers recompute equity cost, adjusted debt cost and weighted average cost of capital whenever
 * their inputs change, reading each other's results back from TextViews. Submitting collects every
 * input through submitData and sends it through the same getInitData call with result set to
 * "true". The stock code, session id and mPredictionStage are shared by every request this screen
 * builds.
 */
package com.example.gujb_mobile.index.report;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.index.IntelligentReportLeftAdapter;
import com.example.adapter.index.IntelligentReportRightAdapter;
import com.example.adapter.index.WrapListViewAdapter;
import com.example.adapter.secretary.IndexScheduleAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.iview.report.IIntelligentReportView;
import com.example.presenter.report.IntelligentReportPresenter;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.DropEditText;
import com.example.view.ListViewForScrollView;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentReportActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, IIntelligentReportView {
    /**
     * The two header and body strips are linked to each other in initView, so scrolling either one
     * horizontally scrolls the other.
     */
    private SyncHorizontalScrollView hv_top, hv_bot;
    private SharedPreferences sp;
    /**
     * jsessionid is cached from the "jsessionid" preferences file and compared against it again in
     * onResume; MarketCode is the stock code with any "SO" marker stripped.
     */
    private String jsessionid, etYyslzzl, MarketCode, MarketName;
    private ListViewForScrollView leftLv, rightLv;
    private ImageButton ib_dongmq_fatie_back;
    private PullToRefreshScrollView mySv;
    /**
     * Pattern "######0.00" always prints at least one integer digit and exactly two decimals, so
     * 4.5 is shown as "4.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private WrapListViewAdapter wrapListViewAdapter;
    private IntelligentReportRightAdapter rightAdapter;
    private IntelligentReportLeftAdapter leftAdapter;
    private TextView title, action, tv_intelligent_report_name, tv_intelligent_report_industry, tv_intelligent_report_company;
    private EditText et_wfxll, et_gqfx, et_scfxyj, et_yyslzzl, et_xsqlrl, et_zwcb, et_yyzbzll;
    private TextView et_yxsl;
    private LinearLayout ll_intelligent_report_tof10, ll_show_data, mLl_intelligent_report_jd1, mLl_intelligent_report_jd2, mLl_intelligent_report_data, mLl_intelligent_report_jde;
    /**
     * layoutParams is later given margins and right gravity and applied to the submit button once
     * a computed table is shown; mLp is used for the year input rows (full width) and mLp2 for the
     * year grid cells (full height).
     */
    private LinearLayout.LayoutParams layoutParams, mLp, mLp2;
    private TextView tv_yxsl, tv_tzhzwcb, tv_zwqz, tv_gqcb, tv_gqqz_n, tv_jqpjzjcb, tv_intelligent_report_content;
    private DropEditText et_intelligent_report_gmyj;
    private Button jump_finance, jump_reporttool;
    private ScrollView sv_intelligent_report;
    private Button bt_intelligent_report;
    private View mView_jd2_content;
    private TextView mTv_gdsq;
    private TextView mTv_jd2;
    private View mView_jd2;
    private TextView mTv_jd1;
    private TextView mTv_bnyysr;
    private TextView mTv_ldzc;
    private TextView mTv_ldfz;
    private TextView mTv_xj;
    private TextView mTv_xjbl;
    private TextView mTv_yyzb;
    private TextView mTv_ycjd1;
    /**
     * Row captions for the left column of the computed table, matched by position with the rows
     * the right adapter shows.
     */
    private List<String> leftList;
    private LayoutInflater mInflater;
    private LinearLayout mLl_jd;
    /**
     * yearTextViewList, list_yysr and list_tzl are rebuilt together in setYearsView with one entry
     * per forecast year, so index i in each refers to the same year row.
     */
    private List<TextView> yearTextViewList;
    private List<EditText> list_yysr;
    private List<EditText> list_tzl;
    /**
     * Header cells of the year grid: index 0 is the fixed cell for the year before the forecast,
     * the rest follow listDate one per year.
     */
    private List<TextView> yearDataTextViewList;
    private TextView tv_intelligent_report_help, mTv_intelligent_report_yb;
    private TextView tv_data_year_01;
    /**
     * 0 means no model chosen yet; 1, 2 and 3 match spinner positions 0, 1 and 2, and the value is
     * sent as "predictionStage" on every request.
     */
    private int mPredictionStage = 0;
    /**
     * Choices offered by the drop-down attached to the premium input.
     */
    private String[] mList = {"1", "2", "3", "4", "5"};
    private IntelligentReportPresenter mIntelligentReportPresenter;
    /**
     * Loading dialog handed back asynchronously by DialogUtil.showDoalgo and kept so dismissDialog
     * can close it.
     */
    private LodingActivity lodingActivity;
    private Spinner mSpinner_alert_dialog_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_report);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));
        // The presenter must exist before initView, which issues the first data request.
        mIntelligentReportPresenter = new IntelligentReportPresenter(this, this, this);
        mInflater = getLayoutInflater();
        // Width fills the parent and height wraps, for the inflated per-year input rows.
        mLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Log.e("---APP---TAG---", "onCreate: ==IntelligentReportActivity");
        // Width wraps and height fills, for the year grid cells laid side by side.
        mLp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    /**
     * Wires all views, registers listeners and adapters, then issues the first request with
     * predictionStage "0" so the server's response determines the model shown.
     */
    public void initView() {
        // Spinner entries in order stable, two-stage and three-stage model; their positions plus
        // one give mPredictionStage.
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("title", "稳定模型");
        list.add(item);
        Map<String, Object> item2 = new HashMap<String, Object>() ;
        item2.put("title", "二阶段模型");
        list.add(item2);
        Map<String, Object> item3 = new HashMap<String, Object>() ;
        item3.put("title", "三阶段模型");
        list.add(item3);
        mSpinner_alert_dialog_1 = (Spinner) findViewById(R.id.spinner_alert_dialog_1);
        IndexScheduleAdapter adapter = new IndexScheduleAdapter(IntelligentReportActivity.this);
        adapter.setmDatas(list);
        mSpinner_alert_dialog_1.setAdapter(adapter);
        Intent intentCode = getIntent();
        // The launching intent must carry "MarketCode"; a missing extra would make the contains
        // call below fail.
        MarketCode = intentCode.getStringExtra("MarketCode");
        // A code carrying "SO" loses its first two characters, so "SOxxxxxx" becomes "xxxxxx";
        // this is a contains test, so the marker is assumed to sit at the start.
        if (MarketCode.contains("SO")) {
            MarketCode = MarketCode.substring(2);
        }
        MarketName = intentCode.getStringExtra("MarketName");
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        // An empty string is used when no session id has been stored yet.
        jsessionid = sp.getString("jsessionid", "");
        layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.report_start_width),
                getResources().getDimensionPixelSize(R.dimen.report_start_height), 0);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText("企业估值");
        hv_top = (SyncHorizontalScrollView) findViewById(R.id.show_data_hv_top);
        hv_bot = (SyncHorizontalScrollView) findViewById(R.id.show_data_hv_bot);
        // Each strip is told about the other so their horizontal scroll positions stay in step.
        hv_bot.setScrollView(hv_top);
        hv_top.setScrollView(hv_bot);
        leftLv = (ListViewForScrollView) findViewById(R.id.show_data_leftLv);
        rightLv = (ListViewForScrollView) findViewById(R.id.show_data_rightLv);
        // Couples touch and scroll handling of the left caption list and the right value list so
        // their rows stay aligned.
        ListViewUtil.setListViewOnTouchAndScrollListener(leftLv, rightLv);
        mySv = (PullToRefreshScrollView) findViewById(R.id.show_data_mySv);
        // Pull-to-refresh is turned off; the container is only used for scrolling.
        mySv.setMode(PullToRefreshBase.Mode.DISABLED);
        mySv.setOutsideView(leftLv);
        ll_intelligent_report_tof10 = (LinearLayout) findViewById(R.id.ll_intelligent_report_tof10);
        ll_intelligent_report_tof10.setOnClickListener(this);
        tv_intelligent_report_name = (TextView) findViewById(R.id.tv_intelligent_report_name);
        tv_intelligent_report_company = (TextView) findViewById(R.id.tv_intelligent_report_company);
        tv_intelligent_report_industry = (TextView) findViewById(R.id.tv_intelligent_report_industry);
        tv_intelligent_report_help = (TextView) findViewById(R.id.tv_intelligent_report_help);
        tv_intelligent_report_help.setOnClickListener(this);
        tv_intelligent_report_content = (TextView) findViewById(R.id.tv_intelligent_report_content);
        ll_show_data = (LinearLayout) findViewById(R.id.ll_show_data);
        sv_intelligent_report = (ScrollView) findViewById(R.id.sv_intelligent_report);
        bt_intelligent_report = (Button) findViewById(R.id.bt_intelligent_report);
        et_intelligent_report_gmyj = (DropEditText) findViewById(R.id.et_intelligent_report_gmyj);
        jump_finance = (Button) findViewById(R.id.jump_finance);
        jump_finance.setOnClickListener(this);
        jump_reporttool = (Button) findViewById(R.id.jump_reporttool);
        jump_reporttool.setOnClickListener(this);
        tv_data_year_01 = (TextView) findViewById(R.id.tv_data_year_01);
        et_yyslzzl = (EditText) findViewById(R.id.et_yyslzzl);
        et_xsqlrl = (EditText) findViewById(R.id.et_xsqlrl);
        et_yxsl = (TextView) findViewById(R.id.et_yxsl);
        et_yyzbzll = (EditText) findViewById(R.id.et_yyzbzll);
        et_wfxll = (EditText) findViewById(R.id.et_wfxll);
        et_gqfx = (EditText) findViewById(R.id.et_gqfx);
        et_scfxyj = (EditText) findViewById(R.id.et_scfxyj);
        tv_yxsl = (TextView) findViewById(R.id.tv_yxsl);
        et_zwcb = (EditText) findViewById(R.id.et_zwcb);
        tv_tzhzwcb = (TextView) findViewById(R.id.tv_tzhzwcb);
        tv_zwqz = (TextView) findViewById(R.id.tv_zwqz);
        tv_gqcb = (TextView) findViewById(R.id.tv_gqcb);
        tv_gqqz_n = (TextView) findViewById(R.id.tv_gqqz_n);
        tv_jqpjzjcb = (TextView) findViewById(R.id.tv_jqpjzjcb);
        et_intelligent_report_gmyj = (DropEditText) findViewById(R.id.et_intelligent_report_gmyj);
        mLl_intelligent_report_jd1 = (LinearLayout) findViewById(R.id.ll_intelligent_report_jd1);
        mLl_intelligent_report_jd2 = (LinearLayout) findViewById(R.id.ll_intelligent_report_jd2);
        mLl_intelligent_report_data = (LinearLayout) findViewById(R.id.ll_intelligent_report_data);
        mLl_intelligent_report_jde = (LinearLayout) findViewById(R.id.ll_intelligent_report_jde);
        mView_jd2_content = findViewById(R.id.view_jd2_content);
        mLl_jd = (LinearLayout) findViewById(R.id.ll_jd);
        mTv_gdsq = (TextView) findViewById(R.id.tv_gdsq);
        mTv_jd2 = (TextView) findViewById(R.id.tv_jd2);
        mTv_jd1 = (TextView) findViewById(R.id.tv_jd1);
        mView_jd2 = findViewById(R.id.view_jd2);
        mTv_bnyysr = (TextView) findViewById(R.id.tv_bnyysr);
        mTv_ldzc = (TextView) findViewById(R.id.tv_ldzc);
        mTv_ldfz = (TextView) findViewById(R.id.tv_ldfz);
        mTv_xj = (TextView) findViewById(R.id.tv_xj);
        mTv_xjbl = (TextView) findViewById(R.id.tv_xjbl);
        mTv_yyzb = (TextView) findViewById(R.id.tv_yyzb);
        mTv_ycjd1 = (TextView) findViewById(R.id.tv_ycjd1);
        mTv_intelligent_report_yb = (TextView) findViewById(R.id.tv_intelligent_report_yb);
        mTv_intelligent_report_yb.setOnClickListener(this);
        // Twenty captions, one per computed table row, from revenue down to value per share.
        leftList = new ArrayList<>();
        leftList.add("营业收入");
        leftList.add("息税前利润率");
        leftList.add("息税前利润");
        leftList.add("1 - 有效税率");
        leftList.add("税后净营业利润(会计)");
        leftList.add("营运资本增量");
        leftList.add("税后净营业利润(现金)");
        leftList.add("净新增投资");
        leftList.add("公司净现金流 ");
        leftList.add("折现因子");
        leftList.add("公司净现金流现值");
        leftList.add("公司净现金流求和");
        leftList.add("企业终值现值");
        leftList.add("企业价值");
        leftList.add("期末现金及现金等价物余额");
        leftList.add("负债");
        leftList.add("少数股东权益");
        leftList.add("普通股权益");
        leftList.add("总股本(万股)");
        leftList.add("每股价值(元)");
        yearDataTextViewList = new ArrayList<>();
        // Premium, risk-free rate, equity risk and market risk premium all feed the equity cost,
        // so each recomputes equity cost and then the weighted cost; the debt cost input
        // recomputes the adjusted debt cost and then the weighted cost.
        myTextChanged(et_intelligent_report_gmyj.mEditText, "Changed");
        myTextChanged(et_wfxll, "Changed");
        myTextChanged(et_gqfx, "Changed");
        myTextChanged(et_scfxyj, "Changed");
        myTextChanged(et_zwcb, "zwcb");
        bt_intelligent_report.setOnClickListener(this);
        wrapListViewAdapter = new WrapListViewAdapter(this, mList, "");
        // The premium field offers the values in mList as a drop-down list.
        et_intelligent_report_gmyj.setAdapter(wrapListViewAdapter);
        rightAdapter = new IntelligentReportRightAdapter(this);
        leftAdapter = new IntelligentReportLeftAdapter(this);
        leftLv.setAdapter(leftAdapter);
        rightLv.setAdapter(rightAdapter);
        // Initial load: "result" and "state" are empty to ask for data rather than submit it, and
        // predictionStage is still 0 here.
        Map<String, String> params = new HashMap<>();
        params.put("mobileType", "ad");
        params.put("securitycode", MarketCode);
        params.put("predictionStage", mPredictionStage + "");
        params.put("jsessionid", jsessionid);
        params.put("result", "");
        params.put("state", "");
        mIntelligentReportPresenter.getInitData(params, "");

        mSpinner_alert_dialog_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection callback only records the stage, so the initial selection
                // does not send a second request; later selections record it and reload the data
                // for the chosen model.
                if (mPredictionStage == 0) {
                    mPredictionStage = position + 1;
                } else {
                    mPredictionStage = position + 1;
                    Map<String, String> params = new HashMap<>();
                    params.put("mobileType", "ad");
                    params.put("securitycode", MarketCode);
                    params.put("predictionStage", mPredictionStage + "");
                    params.put("jsessionid", jsessionid);
                    params.put("result", "");
                    params.put("state", "");
                    mIntelligentReportPresenter.getInitData(params, "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 根据年份个数返回模型阶段
     */
    private int getType(int length) {
        // Any length other than 4, 8 or 1 returns 1 and leaves every stage view as it was.
        int number = 1;
        // Four forecast years mean the two-stage model: only stage one is shown and its
        // second-stage views are hidden.
        if (length == 4) {
            number = 2;
            mTv_jd2.setVisibility(View.GONE);
            mView_jd2.setVisibility(View.GONE);
            mLl_intelligent_report_jde.setVisibility(View.GONE);
            mLl_jd.setVisibility(View.VISIBLE);
            mTv_gdsq.setVisibility(View.GONE);
            mView_jd2_content.setVisibility(View.GONE);
            mTv_ycjd1.setText("预测阶段一");
        } else if (length == 8) {
            number = 3;
            mLl_jd.setVisibility(View.VISIBLE);
            mTv_gdsq.setVisibility(View.GONE);
            mLl_intelligent_report_jde.setVisibility(View.VISIBLE);
            mView_jd2_content.setVisibility(View.VISIBLE);
            mTv_jd2.setVisibility(View.VISIBLE);
            mView_jd2.setVisibility(View.VISIBLE);
            mTv_ycjd1.setText("预测阶段一");
        } else if (length == 1) {
            mLl_jd.setVisibility(View.GONE);
            mTv_gdsq.setVisibility(View.VISIBLE);
            mView_jd2_content.setVisibility(View.GONE);
            mLl_intelligent_report_jde.setVisibility(View.GONE);
            mTv_ycjd1.setText("过渡时期");
        }
        return number;
    }

    /**
     * 布局调整
     */
    private void setYearsView(List<Map<String, Object>> listDate) {
        // Each list is reused and cleared rather than replaced, so a reload drops the old year
        // rows before new ones are added.
        if (list_yysr == null) {
            list_yysr = new ArrayList<>();
        } else {
            list_yysr.clear();
        }
        if (list_tzl == null) {
            list_tzl = new ArrayList<>();
        } else {
            list_tzl.clear();
        }
        if (yearTextViewList == null) {
            yearTextViewList = new ArrayList<>();
        } else {
            yearTextViewList.clear();
        }
        if (yearDataTextViewList == null) {
            yearDataTextViewList = new ArrayList<>();
        } else {
            yearDataTextViewList.clear();
        }
        // The fixed first header cell goes in before the loop so the generated cells start at
        // index 1.
        yearDataTextViewList.add(tv_data_year_01);
        int size = listDate.size();
        // All three containers are emptied so rows from a previous response do not remain after a
        // model switch.
        mLl_intelligent_report_jd1.removeAllViews();
        mLl_intelligent_report_jd2.removeAllViews();
        mLl_intelligent_report_data.removeAllViews();
        for (int i = 0; i < size; i++) {
            View viewItem = mInflater.inflate(R.layout.layout_intelligent_report_years, null);
            viewItem.setLayoutParams(mLp);
            TextView tv = (TextView) viewItem.findViewById(R.id.tv_year);
            EditText yysr = (EditText) viewItem.findViewById(R.id.et_zzl);
            EditText tzl = (EditText) viewItem.findViewById(R.id.et_tzl);
            list_yysr.add(yysr);
            list_tzl.add(tzl);
            // The first four years go into the stage-one block and any further years into the
            // stage-two block, so eight years split four and four.
            if (i < 4) {
                mLl_intelligent_report_jd1.addView(viewItem);
            } else {
                mLl_intelligent_report_jd2.addView(viewItem);
            }
            yearTextViewList.add(tv);
            View viewData = mInflater.inflate(R.layout.layout_intelligent_report_years_grid, null);
            viewData.setLayoutParams(mLp2);
            TextView data = (TextView) viewData.findViewById(R.id.tv_data_year);
            mLl_intelligent_report_data.addView(viewData);
            yearDataTextViewList.add(data);
        }

        // With n years the header holds n + 1 cells: if the years start at Y, cell 0 shows Y − 1
        // and cell i shows the year at listDate index i − 1. listDate must be non-empty and every
        // "year" must parse as an integer.
        for (int i = 0; i < yearDataTextViewList.size(); i++) {
            if (i == 0) {
                yearDataTextViewList.get(0).setText((Integer.parseInt(listDate.get(0).get("year").toString()) - 1) + "");
            } else {
                yearDataTextViewList.get(i).setText(listDate.get(i - 1).get("year").toString());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the stored session id has changed since it was last read, for example
        // after signing in on another screen while this one was paused.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
            Map<String, String> params = new HashMap<>();
            params.put("mobileType", "ad");
            params.put("securitycode", MarketCode);
            params.put("predictionStage", mPredictionStage + "");
            params.put("jsessionid", jsessionid);
            params.put("result", "");
            params.put("state", "");
            mIntelligentReportPresenter.getInitData(params, "");
        }
        Log.e("---APP---TAG---", "onResume: ==IntelligentReportActivity");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_intelligent_report://提交
                // submitData returns an empty map and shows a prompt when any input is blank, in
                // which case nothing is sent.
                Map<String, String> params = submitData();
                if (params.size() != 0) {
                    Map<String, String> params2 = new HashMap<>();
                    params2.put("mobileType", "ad");
                    params2.put("securitycode", MarketCode);
                    params2.put("predictionStage", mPredictionStage + "");
                    params2.put("jsessionid", jsessionid);
                    // Same request as a load but with result "true" and the user's inputs merged
                    // in, so the response replaces the screen with the recomputed values.
                    params2.put("result", "true");
                    params2.put("state", "");
                    params2.putAll(params);
                    //  数据提交方法
                    mIntelligentReportPresenter.getInitData(params2, "");
                }
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.jump_finance:
                Intent intent = new Intent(this, FinanceActivity.class);
                intent.putExtra("MarketCode", MarketCode);
                intent.putExtra("MarketName", MarketName);
                startActivity(intent);
                break;
            case R.id.jump_reporttool:
                Intent intent2 = new Intent(this, MyTemplateActivity.class);
                intent2.putExtra("MarketCode", MarketCode);
                intent2.putExtra("MarketName", MarketName);
                startActivity(intent2);
                break;
            case R.id.ll_intelligent_report_tof10:
                Intent intent_web = new Intent(this, PlateWebviewActivity.class);
                intent_web.putExtra("url", "https://www.stockvalue.example/mobileStock/mobileIntro.html?code=" + MarketCode);
                intent_web.putExtra("type", "StockForecastFragment");
                intent_web.putExtra("title", MarketName + "F10");
                startActivity(intent_web);
                break;
            case R.id.tv_intelligent_report_help:
                Intent intent_help = new Intent(this, PlateWebviewActivity.class);
                intent_help.putExtra("url", "https://www.stockvalue.example/moXingKJ/tiaozhuanShiYong.html");
                intent_help.putExtra("type", "StockForecastFragment");
                intent_help.putExtra("title", "使用帮助");
                startActivity(intent_help);
                break;
            case R.id.tv_intelligent_report_yb:
                // Starts report making: stage is forced to "0", state is "true", and "true" is
                // also passed as the presenter's second argument; the outcome comes back through
                // intentFlag.
                Map<String, String> params3 = new HashMap<>();
                params3.put("mobileType", "ad");
                params3.put("securitycode", MarketCode);
                params3.put("predictionStage", "0");
                params3.put("jsessionid", jsessionid);
                params3.put("result", "");
                params3.put("state", "true");
                mIntelligentReportPresenter.getInitData(params3, "true");
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the revenue growth input is checked; the toast appears when it is blank or not
        // above zero, whether the field is gaining or losing focus.
        if (v.getId() == R.id.et_yyslzzl) {
            etYyslzzl = et_yyslzzl.getText().toString();
            if (TextUtils.isEmpty(etYyslzzl) || Utils.checkDecimals(etYyslzzl) <= 0) {
                Toast toast = Toast.makeText(getApplicationContext(), "营业收入增长率必须为大于0!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * 设置数据
     */
    private void getEntyMap(Map<String, Object> entryMap, List<Map<String, Object>> listDate, int state) {
        // Every key read here must be present in entryMap, since toString is called on each value
        // without a null check.
        tv_zwqz.setText(entryMap.get("zwqz").toString());
        tv_yxsl.setText(entryMap.get("yxslAvg").toString());
        tv_tzhzwcb.setText(entryMap.get("tzZwcb").toString());
        tv_gqcb.setText(entryMap.get("equityCost").toString());
        tv_gqqz_n.setText(entryMap.get("equityWeight").toString());
        tv_jqpjzjcb.setText(entryMap.get("weightedMean").toString());
        mTv_bnyysr.setText(entryMap.get("TOTALOPERATEREVE").toString());
        mTv_ldzc.setText(entryMap.get("SUMLASSET").toString());
        mTv_ldfz.setText(entryMap.get("SUMLLIAB").toString());
        mTv_xj.setText(entryMap.get("CASHEQUIENDING").toString());
        mTv_xjbl.setText(entryMap.get("minXL").toString());
        mTv_yyzb.setText(entryMap.get("yyzb").toString());
        et_yxsl.setText(entryMap.get("yxslAvg").toString());
        // Writing the premium, and in state 1 the rate and debt cost fields, fires the text
        // watchers, so the equity cost, adjusted debt cost and weighted cost shown can be
        // recomputed from the inputs instead of staying as written above.
        et_intelligent_report_gmyj.setText(entryMap.get("gmyj").toString());
        if (yearTextViewList != null && yearTextViewList.size() > 0) {
            // Relies on setYearsView having built one year label per listDate entry, so index i is
            // always in range.
            for (int i = 0; i < listDate.size(); i++) {
                yearTextViewList.get(i).setText(listDate.get(i).get("year").toString());
            }
            // State 1 carries the user's last submitted inputs and the model description; other
            // states leave those inputs as they are, and refreshAdapter then clears them.
            if (state == 1) {
                for (int i = 0; i < listDate.size(); i++) {
                    list_yysr.get(i).setText(listDate.get(i).get("incomeRate").toString());
                    list_tzl.get(i).setText(listDate.get(i).get("investmentRate").toString());
                }
                et_yyzbzll.setText(entryMap.get("yyzbAvg").toString());
                et_wfxll.setText(entryMap.get("wRate").toString());
                et_gqfx.setText(entryMap.get("equityRisk").toString());
                et_scfxyj.setText(entryMap.get("scPremium").toString());
                et_zwcb.setText(entryMap.get("zwcb").toString());
                et_yyslzzl.setText(entryMap.get("y").toString());
                et_xsqlrl.setText(entryMap.get("xsqlrlAvg").toString());
                tv_intelligent_report_content.setText(entryMap.get("content").toString());
            }
        }
    }

    /**
     * 调整后债务成本 = 债务成本 × (100 - 有效税率) / 100
     */
    public void setTzhzwcb() {
        // Example: tax rate 25 and debt cost 6 give (100 − 25) × 6 / 100 = 4.50.
        String yxsl = tv_yxsl.getText().toString();
        String zwcb = et_zwcb.getText().toString();
        // Nothing is written while either input is blank, so the previous result stays on screen.
        if (!TextUtils.isEmpty(yxsl) && !TextUtils.isEmpty(zwcb)) {
            double number = (100 - Utils.checkDecimals(yxsl)) * Utils.checkDecimals(zwcb);
            tv_tzhzwcb.setText(df.format(number / 100));
        }
    }

    /**
     * 股权/权重（N） = 100 - 债务权重
     */
    public void setGqqz_N() {
        String zwqz = tv_zwqz.getText().toString();
        if (!TextUtils.isEmpty(zwqz)) {
            // Example: a debt weight of 30 gives an equity weight of 70.00.
            double number = 100 - Utils.checkDecimals(zwqz);
            tv_gqqz_n.setText(df.format(number));
        }
    }

    /**
     * 股权成本
     */
    private void setGqcb() {
        String wfxll = et_wfxll.getText().toString();
        String gqfx = et_gqfx.getText().toString();
        String scfxyj = et_scfxyj.getText().toString();
        String gmyj = et_intelligent_report_gmyj.getText().toString();
        // All four inputs must be non-empty; otherwise the previous equity cost remains.
        if (!TextUtils.isEmpty(wfxll) && !TextUtils.isEmpty(gqfx) && !TextUtils.isEmpty(scfxyj) && !TextUtils.isEmpty(gmyj)) {
            // Risk-free rate plus equity risk times market risk premium plus the premium; example:
            // 3 + 1.2 × 5 + 2 = 11.00.
            double number = Utils.checkDecimals(wfxll) + Utils.checkDecimals(gqfx) * Utils.checkDecimals(scfxyj) + Utils.checkDecimals(gmyj);
            tv_gqcb.setText(df.format(number));
        }
    }

    /**
     * 加权平均资金成本
     */
    public void setJqpjzjcb() {
        // Reads the results of the other calculations back from their TextViews, so it must run
        // after setGqcb or setTzhzwcb, as the text watchers order it.
        String tzhzwcb = tv_tzhzwcb.getText().toString();
        String zwqz = tv_zwqz.getText().toString();
        String gqcb = tv_gqcb.getText().toString();
        String gqqz_n = tv_gqqz_n.getText().toString();
        if (!TextUtils.isEmpty(tzhzwcb) && !TextUtils.isEmpty(zwqz) && !TextUtils.isEmpty(gqcb) && !TextUtils.isEmpty(gqqz_n)) {
            // Percent-weighted sum; example: (4.5 × 30 + 11 × 70) / 100 = 905 / 100 = 9.05.
            double number = (Utils.checkDecimals(tzhzwcb) * Utils.checkDecimals(zwqz) +
                    Utils.checkDecimals(gqcb) * Utils.checkDecimals(gqqz_n));
            tv_jqpjzjcb.setText(df.format(number / 100));
        }
    }

    /**
     * EditText 输入改变监听
     */
    private void myTextChanged(EditText editText, final String text) {
        // Each call adds another listener; the tag decides which recalculation chain runs after
        // the text changes.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Equity cost is recomputed first so the weighted cost reads the new value.
                if ("Changed".equals(text)) {
                    setGqcb();
                    setJqpjzjcb();
                } else if ("zwcb".equals(text)) {
                    // Adjusted debt cost is recomputed first for the same reason.
                    setTzhzwcb();
                    setJqpjzjcb();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release what it holds once the screen is gone.
        if (mIntelligentReportPresenter != null) {
            mIntelligentReportPresenter.onDestroy();
        }
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> listDate, List<List<Map<String, Object>>> lists, Map<String, Object> entryMap) {
        // An empty year list means the stock cannot be valued: the form is hidden and an alert is
        // shown instead.
        if (listDate.size() > 0) {
            sv_intelligent_report.setVisibility(View.VISIBLE);
            // "state" must be an Integer in entryMap; the cast fails on a missing or differently
            // typed value.
            int state = (int) entryMap.get("state");
            // 根据年份生成输入行
            setYearsView(listDate);
            // 设置数据
            getEntyMap(entryMap, listDate, state);
            tv_intelligent_report_name.setText(MarketName + "(" + MarketCode + ")");
            // Rows must exist before getEntyMap fills them, and getType runs after, turning the
            // year count into the spinner position (4 years → stage 2 → position 1).
            mSpinner_alert_dialog_1.setSelection(getType(listDate.size()) - 1);
            // 监听
            et_yyslzzl.setOnFocusChangeListener(this);
            // The focus listener validates revenue growth; this watcher's tag matches neither
            // recalculation branch.
            myTextChanged(et_yyslzzl, "yyslzzl");
            mTv_intelligent_report_yb.setVisibility(View.GONE);
            tv_intelligent_report_company.setText(entryMap.get("COMPANYNAME").toString());
            tv_intelligent_report_industry.setText(entryMap.get("INDUSTRY").toString());
            // State 1 means a computed result is available: the table is filled when rows came
            // back, the submit button is moved and the report button is shown; any other state
            // hides the table and clears the user inputs.
            if (state == 1) {
                if (lists.size() > 0) {
                    rightAdapter.setmDatas(lists);
                    leftAdapter.setmDatas(leftList);
                    rightAdapter.notifyDataSetChanged();
                    leftAdapter.notifyDataSetChanged();
                    // Margins and right gravity are set on the shared layoutParams each time
                    // before applying it to the button.
                    layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.report_start_bottom);
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.report_start_top);
                    layoutParams.gravity = Gravity.RIGHT;
                    bt_intelligent_report.setLayoutParams(layoutParams);
                    ll_show_data.setVisibility(View.VISIBLE);
                }
                mTv_intelligent_report_yb.setVisibility(View.VISIBLE);
            } else {
                ll_show_data.setVisibility(View.GONE);
                mTv_intelligent_report_yb.setVisibility(View.GONE);
                et_yyzbzll.setText("");
                et_wfxll.setText("");
                et_gqfx.setText("");
                et_scfxyj.setText("");
                et_zwcb.setText("");
                et_yyslzzl.setText("");
                et_xsqlrl.setText("");
                tv_intelligent_report_content.setText("");
            }
        } else {
            sv_intelligent_report.setVisibility(View.GONE);
            Utils.creatAlertDialog(this, "该股票暂不支持估值!");
        }
    }

    @Override
    public void intentFlag(boolean flag, String code) {
        // flag is the presenter's answer to the report request; code is passed on to the report
        // content screen.
        if (flag) {
            Intent intent = new Intent(this, MarkReportContentActivity.class);
            intent.putExtra("code", code);
            startActivity(intent);
        } else {
            ToastUtil.show(this, "该股票不能制作研报");
        }
    }

    @Override
    public void showDialog() {
        // The loading dialog arrives through the callback rather than as a return value, so
        // dismissDialog depends on it having been stored.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                IntelligentReportActivity.this.lodingActivity = lodingActivity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTwo(this, msg, R.drawable.tishi);
    }

    /**
     * 提交数据
     */
    public Map<String, String> submitData() {
        // Returns an empty map when anything is missing, which onClick treats as "do not submit".
        Map<String, String> param = new HashMap<>();
        boolean flag = false;
        // Any blank investment-rate or growth-rate row marks the form incomplete; breaking on the
        // first blank keeps flag true.
        for (int i = 0; i < list_tzl.size(); i++) {
            if (TextUtils.isEmpty(list_tzl.get(i).getText().toString())) {
                flag = true;
                break;
            } else {
                flag = false;
            }
        }
        for (int i = 0; i < list_yysr.size(); i++) {
            if (TextUtils.isEmpty(list_yysr.get(i).getText().toString())) {
                flag = true;
                break;
            }
        }
        String wfxll = et_wfxll.getText().toString().trim();
        String gqfx = et_gqfx.getText().toString().trim();
        String scfxyj = et_scfxyj.getText().toString().trim();
        String gmyj = et_intelligent_report_gmyj.getText().toString().trim();
        String yxsl = tv_yxsl.getText().toString().trim();
        String zwcb = et_zwcb.getText().toString().trim();
        String tzhzwcb = tv_tzhzwcb.getText().toString().trim();
        String zwqz = tv_zwqz.getText().toString().trim();
        String gqcb = tv_gqcb.getText().toString().trim();
        String gqqz_n = tv_gqqz_n.getText().toString().trim();
        String jqpjzjcb = tv_jqpjzjcb.getText().toString().trim();
        String yyslzzl = et_yyslzzl.getText().toString().trim();
        String xsqlrl = et_xsqlrl.getText().toString().trim();
        String gqyxsl = et_yxsl.getText().toString().trim();
        String yyzbzll = et_yyzbzll.getText().toString();
        // Every scalar input and computed field must also be non-empty; computed fields stay blank
        // until their inputs are complete.
        if (TextUtils.isEmpty(wfxll) || TextUtils.isEmpty(gqfx) || TextUtils.isEmpty(scfxyj) || TextUtils.isEmpty(gmyj)
                || TextUtils.isEmpty(yxsl) || TextUtils.isEmpty(zwcb) || TextUtils.isEmpty(tzhzwcb) || TextUtils.isEmpty(zwqz)
                || TextUtils.isEmpty(gqcb) || TextUtils.isEmpty(gqqz_n) || TextUtils.isEmpty(jqpjzjcb) || TextUtils.isEmpty(yyslzzl)
                || TextUtils.isEmpty(xsqlrl) || TextUtils.isEmpty(gqyxsl) || TextUtils.isEmpty(yyzbzll)) {
            flag = true;
        }
        if (!flag) {
            List<Map<String, Object>> list = new ArrayList<>();
            // One entry per forecast year, pairing that year's investment rate and growth rate by
            // index and serialised to JSON as "yearValue".
            for (int i = 0; i < list_yysr.size(); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("investmentRate", list_tzl.get(i).getText().toString());
                map.put("incomeRate", list_yysr.get(i).getText().toString());
                list.add(map);
            }
            param.put("yearValue", Utils.mListToJson(list));
            param.put("wRate", wfxll);
            param.put("equityRisk", gqfx);
            param.put("scPremium", scfxyj);
            param.put("guiMoYiJia", gmyj);
            param.put("youXiaoShuiLvZB",yxsl);
            param.put("zhaiWuChengBen",zwcb);
            param.put("tiaoZhenHouZhaiWuChengBen",tzhzwcb);
            param.put("zhaiWuQuanZhong",zwqz);
            param.put("guQuanChengBen",gqcb);
            param.put("guQuanQuanZhong",gqqz_n);
            param.put("jiaQuanPinJunZiJinChengBen",jqpjzjcb);
            param.put("yinYeShouRuZengZhangLvYX",yyslzzl);
            param.put("xiShuiQianLiRunLvYX",xsqlrl);
            // This key was already put above with the tax-rate text; this later put overwrites it
            // with the value of the other tax field.
            param.put("youXiaoShuiLvZB",gqyxsl);
            param.put("yinYunZiBenZLL",yyzbzll);
            // The list has already been serialised into the "yearValue" string, so clearing it
            // does not affect the map.
            list.clear();

        } else {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
        }
        return param;
    }
}
