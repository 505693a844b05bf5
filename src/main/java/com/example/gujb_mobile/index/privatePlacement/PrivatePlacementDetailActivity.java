package com.example.gujb_mobile.index.privatePlacement;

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
 * 定增详情：一家公司定向增发的认购对象（dongcaiAPI/dingZenDuiXiang）。extra：dingxzfId（股票代码）
 */
public class PrivatePlacementDetailActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue requestQueue;
	private String dingxzfId;
	private ListView lv_dingxzf_detail;
	private TextView tv_dingxzf_detail_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_placement_detail);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		dingxzfId = getIntent().getStringExtra("dingxzfId");

		initCommonTitle();
		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText("定增详情");
		action.setVisibility(View.GONE);
		lv_dingxzf_detail = (ListView) findViewById(R.id.lv_dingxzf_detail);
		tv_dingxzf_detail_empty = (TextView) findViewById(R.id.tv_dingxzf_detail_empty);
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

	/**
	 * 认购对象：data[INVESTOR_NAME 对象名称, AMOUNT 认购金额]
	 */
	public void getData() {
		showDialog();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app.example/dongcaiAPI/dingZenDuiXiang.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						try {
							JSONArray data = new JSONObject(response).optJSONArray("data");
							for (int i = 0; data != null && i < data.length(); i++) {
								JSONObject obj = data.optJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("INVESTOR_NAME", Utils.getString(obj.optString("INVESTOR_NAME"), "--"));
								map.put("AMOUNT", "认购金额：" + Utils.getString(obj.optString("AMOUNT"), "--"));
								list.add(map);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lv_dingxzf_detail.setAdapter(new SimpleAdapter(PrivatePlacementDetailActivity.this, list,
								R.layout.item_market_detail_list, new String[]{"INVESTOR_NAME", "AMOUNT"},
								new int[]{R.id.tv_market_list_item_title, R.id.tv_market_list_item_time}));
						tv_dingxzf_detail_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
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
				map.put("code", dingxzfId);
				map.put("mobileType", "ad");
				map.put("jsessionid", jsessionid);
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
