package com.example.gujb_mobile.index.finance;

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
 * 公司债务详情：一家公司的债务明细（qiZhai/xiangqing）。extra：code（股票代码）
 */
public class CorporateDebtActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue requestQueue;
	private String code;
	private ListView lv_corporate_debt;
	private TextView tv_corporate_debt_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corporate_debt);
		setTintColor(getResources().getColor(R.color.main_0F1A2D));
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		code = getIntent().getStringExtra("code");

		initCommonTitle();
		ib_dongmq_fatie_back.setOnClickListener(this);
		title.setText("公司债务");
		action.setVisibility(View.GONE);
		lv_corporate_debt = (ListView) findViewById(R.id.lv_corporate_debt);
		tv_corporate_debt_empty = (TextView) findViewById(R.id.tv_corporate_debt_empty);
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
	 * 债务明细：data[CREDITOR 债权人, AMOUNT 金额, DEBT_DATE 日期]
	 */
	public void getData() {
		showDialog();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.merger-data.example/qiZhai/xiangqing.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
						try {
							JSONArray data = new JSONObject(response).optJSONArray("data");
							for (int i = 0; data != null && i < data.length(); i++) {
								JSONObject obj = data.optJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("CREDITOR", Utils.getString(obj.optString("CREDITOR"), "--"));
								map.put("AMOUNT", "金额：" + Utils.getString(obj.optString("AMOUNT"), "--") + "  "
										+ Utils.getString(obj.optString("DEBT_DATE"), ""));
								list.add(map);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						lv_corporate_debt.setAdapter(new SimpleAdapter(CorporateDebtActivity.this, list,
								R.layout.item_market_detail_list, new String[]{"CREDITOR", "AMOUNT"},
								new int[]{R.id.tv_market_list_item_title, R.id.tv_market_list_item_time}));
						tv_corporate_debt_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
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
