package com.example.gujb_mobile.index;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一家公司的明细列表(公司债务、定增认购对象)：按股票代码(参数 code)取 data[...]，每条显示两行。
 * 子类给出标题、地址、带股票代码的 extra 和每条的两行
 */
public abstract class CompanyDetailListActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue requestQueue;
	private String code;
	private ListView lv_company_detail_list;
	private TextView tv_company_detail_list_empty;

	/** 页面标题 */
	protected abstract String pageTitle();

	/** 明细地址 */
	protected abstract String url();

	/** 带股票代码的 extra 的名字 */
	protected abstract String codeExtra();

	/** 一条明细的第一行 */
	protected abstract String rowTitle(JSONObject obj);

	/** 一条明细的第二行 */
	protected abstract String rowText(JSONObject obj);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_detail_list);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		code = getIntent().getStringExtra(codeExtra());

		initCommonTitle();
		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText(pageTitle());
		action.setVisibility(View.GONE);
		lv_company_detail_list = (ListView) findViewById(R.id.lv_company_detail_list);
		tv_company_detail_list_empty = (TextView) findViewById(R.id.tv_company_detail_list_empty);
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}

	public void getData() {
		showDialog();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						try {
							JSONArray data = new JSONObject(response).optJSONArray("data");
							for (int i = 0; data != null && i < data.length(); i++) {
								JSONObject obj = data.optJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("title", rowTitle(obj));
								map.put("text", rowText(obj));
								list.add(map);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lv_company_detail_list.setAdapter(new SimpleAdapter(CompanyDetailListActivity.this, list,
								R.layout.item_market_detail_list, new String[]{"title", "text"},
								new int[]{R.id.tv_market_list_item_title, R.id.tv_market_list_item_time}));
						tv_company_detail_list_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
						dismissDialog();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(getResources().getString(R.string.timeOut));
				dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", code);
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
