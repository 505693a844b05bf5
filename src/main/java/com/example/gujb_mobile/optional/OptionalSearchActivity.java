package com.example.gujb_mobile.optional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.OptionalAdapter;
import com.example.adapter.optional.OptionalSearchAdapter;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.PopupWindowsUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import net.tsz.afinal.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 自选股搜索：按代码或名称查股票（键盘宝），点“+”加入自选。登录后选择要加入的自选分组，
 * 未登录时保存在本地（FinalDb），输入框为空时显示本地自选股。
 */
public class OptionalSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
		AdapterView.OnItemClickListener, OptionalSearchAdapter.ItemOnClickListener {

	private EditText et_optional_search;
	private ListView lv_optional_search;
	private ListView lv_optional_search_loc;
	private TextView tv_optional_search_loc;
	private OptionalSearchAdapter mSearchAdapter;
	private OptionalAdapter mLocAdapter;
	private List<MarketSouShuJu> mSearchList = new ArrayList<MarketSouShuJu>();
	private List<OptionalData> mLocList = new ArrayList<OptionalData>();
	private RequestQueue requestQueue;
	private FinalDb finalDb;
	private SharedPreferences spMarketCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optional_search);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		finalDb = FinalDb.create(this);
		spMarketCode = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);

		ImageButton back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
		back.setOnClickListener(this);
		et_optional_search = (EditText) findViewById(R.id.et_optional_search);
		et_optional_search.addTextChangedListener(this);
		tv_optional_search_loc = (TextView) findViewById(R.id.tv_optional_search_loc);

		lv_optional_search = (ListView) findViewById(R.id.lv_optional_search);
		mSearchAdapter = new OptionalSearchAdapter(this);
		mSearchAdapter.setmItemOnClickListener(this);
		lv_optional_search.setAdapter(mSearchAdapter);
		lv_optional_search.setOnItemClickListener(this);

		lv_optional_search_loc = (ListView) findViewById(R.id.lv_optional_search_loc);
		mLocAdapter = new OptionalAdapter(this);
		lv_optional_search_loc.setAdapter(mLocAdapter);
		showLocal();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	/* 本地自选股 */
	private void showLocal() {
		mLocList = finalDb.findAll(OptionalData.class);
		mLocAdapter.setmDatas(mLocList);
		mLocAdapter.notifyDataSetChanged();
		mSearchAdapter.setOptionalList(mLocList);
		boolean empty = TextUtils.isEmpty(et_optional_search.getText().toString().trim());
		lv_optional_search.setVisibility(empty ? View.GONE : View.VISIBLE);
		tv_optional_search_loc.setVisibility(empty && mLocList.size() > 0 ? View.VISIBLE : View.GONE);
		lv_optional_search_loc.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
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
		String input = s.toString().trim();
		if (TextUtils.isEmpty(input)) {
			mSearchList.clear();
			mSearchAdapter.setmDatas(mSearchList);
			mSearchAdapter.notifyDataSetChanged();
		} else {
			getCodeList(input);
		}
		showLocal();
	}

	/**
	 * 键盘宝查询：先取 token，再用 token 查代码或名称匹配的股票
	 */
	private void getCodeList(final String input) {
		StringRequest request = new StringRequest(Request.Method.GET,
				"https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							final String token = new JSONObject(response).getString("data");
							StringRequest kbRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/kbspirit",
									new Response.Listener<String>() {
										@Override
										public void onResponse(String response) {
											// 输入已改变时丢弃旧的结果
											if (!input.equals(et_optional_search.getText().toString().trim())) {
												return;
											}
											List<MarketSouShuJu> list = new ArrayList<MarketSouShuJu>();
											try {
												MarketSouContent content = new Gson().fromJson(response, MarketSouContent.class);
												for (MarketSouRepDataJianPanBaoShuChu shuChu : content.getData()
														.getRepDataJianPanBaoShuChu()) {
													for (MarketSouJieGuo jieGuo : shuChu.getJieGuo()) {
														if (jieGuo.getShuJu() != null) {
															list.addAll(jieGuo.getShuJu());
														}
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											mSearchList = list;
											mSearchAdapter.setmDatas(mSearchList);
											mSearchAdapter.notifyDataSetChanged();
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											ToastUtil.show(OptionalSearchActivity.this, getResources().getString(R.string.timeOut));
										}
									}) {
								@Override
								protected Map<String, String> getParams() {
									Map<String, String> params = new HashMap<String, String>();
									params.put("count", "10");
									params.put("type", "0");
									params.put("market", "SO");
									params.put("token", token);
									params.put("input", input);
									return params;
								}
							};
							Utils.setTimeOutTag(kbRequest, OptionalSearchActivity.this);
							requestQueue.add(kbRequest);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(OptionalSearchActivity.this, getResources().getString(R.string.timeOut));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.show(OptionalSearchActivity.this, getResources().getString(R.string.timeOut));
					}
				});
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	/* 键盘宝代码带市场前缀 SO，自选用 6 位代码 */
	private String stockCode(MarketSouShuJu item) {
		String code = item.getDaiMa();
		return code.indexOf("SO") != -1 ? code.substring(2) : code;
	}

	/* 点击搜索结果：进入个股详情 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MarketSouShuJu item = mSearchList.get(position);
		SharedPreferences.Editor editor = spMarketCode.edit();
		editor.putString("MarketCode", stockCode(item));
		editor.putString("MarketName", item.getMingCheng());
		editor.commit();
		startActivity(new Intent(this, MarketDteailActivity.class));
	}

	/* 点击“+”：加入自选 */
	@Override
	public void itemOnClickListener(View view, int position, boolean isSelcet) {
		MarketSouShuJu item = mSearchList.get(position);
		String code = stockCode(item);
		jsessionid = sp.getString("jsessionid", "");
		if (!TextUtils.isEmpty(jsessionid)) {
			// 已登录：选择要加入的自选分组
			new PopupWindowsUtils(this, requestQueue, et_optional_search).showGroupByOptional(code);
			return;
		}
		// 未登录：保存到本地自选
		for (OptionalData data : finalDb.findAll(OptionalData.class)) {
			if (code.equals(data.getStockCode())) {
				ToastUtil.show(this, "该股票已在自选中");
				return;
			}
		}
		OptionalData data = new OptionalData();
		data.setStockCode(code);
		data.setStockName(item.getMingCheng());
		finalDb.save(data);
		ToastUtil.show(this, "已加入本地自选，登录后可加入自选分组");
		showLocal();
	}
}
