package com.example.gujb_mobile.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.market.MarketSearchAdapter;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.ReportSearchActivity;
import com.example.gujb_mobile.index.report.FinanceActivity;
import com.example.gujb_mobile.index.report.IntelligentReportActivity;
import com.example.gujb_mobile.index.report.MarkReportContentActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 股票搜索：按代码或名称联想（键盘宝），点选后按 indexSous 打开调用方要的页面。
 * marketSous（或没有）→ 行情详情；zuixybSous → 最新研报；REPORTQYGZ → 企业估值；
 * REPORTCWYJ → 财务预警；REPORTYBGJ → 研报工具（写研报）。
 */
public class MarketSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	private ImageButton ib_market_sou_back;
	private EditText et_market_sou;
	private ListView lv_market_sou;
	private MarketSearchAdapter marketSearchAdapter;
	private List<MarketSouShuJu> codes = new ArrayList<MarketSouShuJu>();
	private RequestQueue requestQueue;
	/** 调用方：marketSous、zuixybSous、REPORTQYGZ、REPORTCWYJ、REPORTYBGJ */
	private String indexSous;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_search);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		indexSous = getIntent().getStringExtra("indexSous");
		// upParam 1：进来就弹出键盘
		if (getIntent().getIntExtra("upParam", 0) == 1) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		ib_market_sou_back = (ImageButton) findViewById(R.id.ib_market_sou_back);
		et_market_sou = (EditText) findViewById(R.id.et_market_sou);
		lv_market_sou = (ListView) findViewById(R.id.lv_market_sou);
		marketSearchAdapter = new MarketSearchAdapter(this);
		marketSearchAdapter.setmDatas(codes);
		lv_market_sou.setAdapter(marketSearchAdapter);
		lv_market_sou.setOnItemClickListener(this);
		ib_market_sou_back.setOnClickListener(this);
		et_market_sou.addTextChangedListener(this);
		et_market_sou.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_market_sou_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 上一次输入的联想请求作废，只显示当前输入的结果
		Utils.cancelAllRequest(requestQueue, this);
		String input = s.toString().trim();
		if (TextUtils.isEmpty(input)) {
			// 没有输入不列任何股票
			refreshCodeList(new ArrayList<MarketSouShuJu>());
		} else {
			getCodeList(input);
		}
	}

	private void refreshCodeList(List<MarketSouShuJu> list) {
		codes = list;
		marketSearchAdapter.setmDatas(codes);
		marketSearchAdapter.notifyDataSetChanged();
	}

	/**
	 * 先获取token，再请求键盘宝，结果显示在输入框下面
	 */
	public void getCodeList(final String input) {
		StringRequest request = new StringRequest(Request.Method.GET, "https://www.quotes.example/quickreport/getToken.html?mobileType=ad", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					final String token = new JSONObject(response).getString("data");
					StringRequest souRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								MarketSouContent marketSouContent = new Gson().fromJson(response, MarketSouContent.class);
								List<MarketSouShuJu> list = new ArrayList<MarketSouShuJu>();
								List<MarketSouRepDataJianPanBaoShuChu> jianPan = marketSouContent.getData().getRepDataJianPanBaoShuChu();
								if (jianPan != null) {
									for (MarketSouRepDataJianPanBaoShuChu j : jianPan) {
										if (j.getJieGuo() == null) {
											continue;
										}
										for (MarketSouJieGuo jieGuo : j.getJieGuo()) {
											if (jieGuo.getShuJu() != null) {
												list.addAll(jieGuo.getShuJu());
											}
										}
									}
								}
								refreshCodeList(list);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.show(MarketSearchActivity.this, R.string.timeOut);
						}
					}) {
						@Override
						protected Map<String, String> getParams() {
							Map<String, String> map = new HashMap<String, String>();
							map.put("count", "10");
							map.put("type", "0");
							// 研报、估值、财务预警只做新三板(SO)的股票；行情搜索不限市场
							if (!TextUtils.isEmpty(indexSous) && !"marketSous".equals(indexSous)) {
								map.put("market", "SO");
							}
							map.put("token", token);
							map.put("input", input);
							return map;
						}
					};
					Utils.setTimeOutTag(souRequest, MarketSearchActivity.this);
					requestQueue.add(souRequest);
				} catch (Exception e) {
					e.printStackTrace();
					refreshCodeList(new ArrayList<MarketSouShuJu>());
					ToastUtil.show(MarketSearchActivity.this, R.string.timeOut);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show(MarketSearchActivity.this, R.string.timeOut);
			}
		});
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MarketSouShuJu item = codes.get(position);
		String code = item.getDaiMa();
		String name = item.getMingCheng();
		// 键盘宝的代码带市场前缀，如 SO430002，报告页面要去掉前缀
		String shortCode = code.length() > 6 ? code.substring(code.length() - 6) : code;
		Intent intent = new Intent();
		if ("zuixybSous".equals(indexSous)) {
			// 最新研报
			intent.setClass(this, ReportSearchActivity.class);
			intent.putExtra("zuixybCode", code);
		} else if ("REPORTQYGZ".equals(indexSous)) {
			// 企业估值
			intent.setClass(this, IntelligentReportActivity.class);
			intent.putExtra("MarketCode", code);
			intent.putExtra("MarketName", name);
		} else if ("REPORTCWYJ".equals(indexSous)) {
			// 财务预警
			intent.setClass(this, FinanceActivity.class);
			intent.putExtra("MarketCode", shortCode);
			intent.putExtra("MarketName", name);
		} else if ("REPORTYBGJ".equals(indexSous)) {
			// 研报工具：写研报
			intent.setClass(this, MarkReportContentActivity.class);
			intent.putExtra("code", shortCode);
		} else {
			// 行情详情：股票经 SharedPreferences MarketCode 传过去
			SharedPreferences.Editor editor = getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit();
			editor.putString("MarketCode", code);
			editor.putString("MarketName", name);
			editor.commit();
			intent.setClass(this, MarketDteailActivity.class);
		}
		startActivity(intent);
	}
}
