package com.example.gujb_mobile.optional;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.optional.CompanyAdapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.PopupWindowsUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 筛选结果：按投资人筛选条件（Bundle map）查出的公司，可多选加入自选。
 */
public class CompanyActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_optional_company;
	private TextView tv_optional_company_empty;
	private CheckBox cb_optional_company_all;
	private CompanyAdapter mCompanyAdapter;
	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();
	// 筛选条件
	private Map<String, String> mConditionMap = new HashMap<String, String>();
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optional_company);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		initCommonTitle();
		action.setVisibility(View.GONE);
		title.setText(getIntent().getStringExtra("showTitle"));
		ib_dongmq_fatie_back.setOnClickListener(this);

		SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().getSerializable("map");
		if (serializableMap != null && serializableMap.getMap() != null) {
			mConditionMap.putAll(serializableMap.getMap());
		}

		lv_optional_company = (ListView) findViewById(R.id.lv_optional_company);
		tv_optional_company_empty = (TextView) findViewById(R.id.tv_optional_company_empty);
		cb_optional_company_all = (CheckBox) findViewById(R.id.cb_optional_company_all);
		Button bt_optional_company_add = (Button) findViewById(R.id.bt_optional_company_add);
		mCompanyAdapter = new CompanyAdapter(this);
		mCompanyAdapter.setmDataList(mDataList);
		lv_optional_company.setAdapter(mCompanyAdapter);
		bt_optional_company_add.setOnClickListener(this);
		// 全选/全不选
		cb_optional_company_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCompanyAdapter.configCheckMap(isChecked);
				mCompanyAdapter.notifyDataSetChanged();
			}
		});
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	/* 按筛选条件查询公司 */
	private void getData() {
		showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stock-platform.example/plate/investorData.html", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					String state = json.optString("state");
					if ("100000".equals(state)) {
						JSONArray data = json.optJSONArray("data");
						mDataList.clear();
						if (data != null) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject item = data.optJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("STOCK_CODE", item.optString("STOCK_CODE"));
								map.put("STOCK_NAME", item.optString("STOCK_NAME"));
								map.put("FenCengType", item.optString("FenCengType"));
								map.put("zouShiOrXieYi", item.optString("zouShiOrXieYi"));
								mDataList.add(map);
							}
						}
						mCompanyAdapter.notifyDataSetChanged();
						tv_optional_company_empty.setVisibility(mDataList.size() > 0 ? View.GONE : View.VISIBLE);
					} else if ("200027".equals(state) || "100002".equals(state)) {
						ToastUtil.showTwo(CompanyActivity.this, R.string.nologin, R.drawable.tishi);
						startActivity(new Intent(CompanyActivity.this, LoginActivity.class));
					} else {
						ToastUtil.show(CompanyActivity.this, json.optString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.show(CompanyActivity.this, getResources().getString(R.string.timeOut));
				dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>(mConditionMap);
				map.put("mobileType", "ad");
				map.put("jsessionid", sp.getString("jsessionid", ""));
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_dongmq_fatie_back:
				finish();
				break;
			// 所选公司加入自选
			case R.id.bt_optional_company_add:
				StringBuffer codes = new StringBuffer();
				for (String code : mCompanyAdapter.getmStockCodes().values()) {
					codes.append(code + ",");
				}
				if (TextUtils.isEmpty(codes.toString())) {
					ToastUtil.show(this, "请选择要加入自选的公司");
					return;
				}
				new PopupWindowsUtils(this, requestQueue, lv_optional_company)
						.showGroupByOptional(codes.substring(0, codes.length() - 1));
				break;
		}
	}
}
