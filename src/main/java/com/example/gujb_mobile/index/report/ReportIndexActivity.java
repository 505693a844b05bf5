/*
 * Builds a report home screen with a title bar, four shortcut tiles and a five-tab pager of report
 * list fragments. Tab titles and fragments are kept in two lists that the adapter pairs by
 * position, so their orders must match. Three tiles first post the stored session id to a
 * login-check endpoint, and the reply decides whether the target screen or the login screen opens.
 * The session id is read again in every onResume, so a login made on another screen is used once
 * the user comes back.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.report.ReportDayFragment;
import com.example.fragment.index.report.ReportGjbFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.gujb_mobile.survey.SurveyCenterActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 估值报告首页
 *
 */
public class ReportIndexActivity extends BaseFragmentActivity implements View.OnClickListener {
	private InformationAdapter adapter;
	private SharedPreferences sp;
	private String jsessionid;
	private RequestQueue requestQueue;
	private ImageButton ib_caiwb_back, ib_caiwb_suos;
	private TextView tv_caiwb_title;
	private PagerSlidingTabStrip tabs_report_index;
	private LazyViewPager pager_report_index;
	private LinearLayout ll_report_index_dy, ll_report_index_yj, ll_report_index_gz, mLl_report_index_wd;
	private List<Fragment> list = null;
	private List<String> titleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_index);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		initView();
	}

	private void initView() {
		// The queue is set up once here and every isLogin request is added to it.
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		ib_caiwb_back = (ImageButton) findViewById(R.id.ib_caiwb_back);
		ib_caiwb_suos = (ImageButton) findViewById(R.id.ib_caiwb_suos);
		tv_caiwb_title = (TextView) findViewById(R.id.tv_caiwb_title);
		tv_caiwb_title.setText("估值报告");
		ll_report_index_dy = (LinearLayout) findViewById(R.id.ll_report_index_dy);
		ll_report_index_yj = (LinearLayout) findViewById(R.id.ll_report_index_yj);
		ll_report_index_gz = (LinearLayout) findViewById(R.id.ll_report_index_gz);
		mLl_report_index_wd = (LinearLayout) findViewById(R.id.ll_report_index_wd);
		ll_report_index_dy.setOnClickListener(this);
		ll_report_index_yj.setOnClickListener(this);
		ll_report_index_gz.setOnClickListener(this);
		mLl_report_index_wd.setOnClickListener(this);
		ib_caiwb_back.setOnClickListener(this);
		ib_caiwb_suos.setOnClickListener(this);
		// Order matters: entry i here is the tab title for fragment i in list below, e.g. index 1
		// "科创板研报" pairs with the KCB fragment.
		titleList = new ArrayList<String>();
		titleList.add("股金宝研报");
		titleList.add("科创板研报");
		titleList.add("行业研究报告");
		titleList.add("投资策略报告");
		titleList.add("公司研究报告");
		// The first two tabs use the same fragment class and differ only in the "type" argument
		// each one reads from its bundle.
		Fragment GJB = new ReportGjbFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("type", "gjb");
		GJB.setArguments(bundle1);

		Fragment KCB = new ReportGjbFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("type", "kcb");
		KCB.setArguments(bundle2);

		list = new ArrayList<Fragment>();
		list.add(GJB);
		list.add(KCB);
		list.add(new ReportDayFragment(1));
		list.add(new ReportDayFragment(2));
		list.add(new ReportDayFragment(3));

		tabs_report_index = (PagerSlidingTabStrip) findViewById(R.id.tabs_report_index);
		tabs_report_index.setDividerPadding(0);
		tabs_report_index.setDividerColor(getResources().getColor(R.color.main_1BAEE2));
		tabs_report_index.setSelectedTabTextColor(getResources().getColor(R.color.main_1BAEE2));
		tabs_report_index.setTextColor(getResources().getColor(R.color.white));
		tabs_report_index.setInitBackgroundColor(getResources().getColor(R.color.black));

		pager_report_index = (LazyViewPager) findViewById(R.id.pager_report_index);

		adapter = new InformationAdapter(getSupportFragmentManager());
		adapter.setFragmentList(list);
		adapter.setTitleTist(titleList);
		pager_report_index.setAdapter(adapter);
		// Converts 4 dp to pixels for the current screen and truncates, e.g. a density of 2.0
		// gives 8 px and 2.75 gives 11 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		pager_report_index.setPageMargin(pageMargin);
		// Linked only after the pager has its adapter, so the strip can build its tabs from the
		// pager's titles.
		tabs_report_index.setViewPager(pager_report_index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
		// Empty string when nothing is stored, and that empty value is what isLogin then posts.
		jsessionid = sp.getString("jsessionid", "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_caiwb_back://返回
				finish();
				break;
			case R.id.ib_caiwb_suos:
				Intent intent = new Intent(this, MarketSearchActivity.class);
				intent.putExtra("indexSous", "zuixybSous");
				intent.putExtra("upParam", 1);
				startActivity(intent);
				break;
			// This tile opens its screen at once, without the login check the next three tiles
			// make.
			case R.id.ll_report_index_dy:
				Intent intent2 = new Intent(this, SurveyCenterActivity.class);
				startActivity(intent2);
				break;
			case R.id.ll_report_index_yj:
				isLogin("CWYJ");
				break;
			case R.id.ll_report_index_gz:
				isLogin("QYGZ");
				break;
			case R.id.ll_report_index_wd:
				isLogin("WDYB");
				break;
		}
	}

	// 身份验证
	public void isLogin(final String type) {
		// The reply is parsed as JSON; a parse failure or a missing "state" key throws, is printed
		// and opens no screen, while a network failure or timeout shows a toast instead.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/userinfo/appIsLogin.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							// Any other state value sends the user to the login screen, whatever
							// type was asked for.
							if ("101101".equals(jsonObject.getString("state"))) {// 已登录
								if ("YYDY".equals(type)) {
									Intent intent = new Intent(ReportIndexActivity.this, SurveyCenterActivity.class);
									startActivity(intent);
								} else if ("CWYJ".equals(type)) {
									Intent intent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
									intent.putExtra("indexSous", "REPORTCWYJ");
									startActivity(intent);
								} else if ("YBGJ".equals(type)) {
									Intent intent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
									intent.putExtra("indexSous", "REPORTYBGJ");
									startActivity(intent);
								} else if ("QYGZ".equals(type)) {
									Intent intent = new Intent(ReportIndexActivity.this, MarketSearchActivity.class);
									intent.putExtra("indexSous", "REPORTQYGZ");
									startActivity(intent);
								} else if ("WDYB".equals(type)) {//我的研报
									Intent intent = new Intent(ReportIndexActivity.this, MyTemplateActivity.class);
									startActivity(intent);
								}
							} else {
								Intent intent = new Intent(ReportIndexActivity.this, LoginActivity.class);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(ReportIndexActivity.this, R.string.timeOut, R.drawable.tishi);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsessionid", jsessionid);
				map.put("mobileType", "ad");
				return map;
			}
		};
		// The timeout and tag are applied before the request is queued.
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
