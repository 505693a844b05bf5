package com.example.fragment.index.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.ReportSearchAdapter;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 估值报告首页的股金宝研报（type "gjb"）和科创板研报（type "kcb"）列表，下拉刷新；点击打开研报页。
 */
public class ReportGjbFragment extends Fragment implements AdapterView.OnItemClickListener {

	private String type;
	private View view;
	private Context mContext;
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_report_list;
	private TextView tv_report_list_nodata;
	private ReportSearchAdapter adapter;
	private List<Map<String, Object>> mList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_report_list, container, false);
			mContext = getActivity();
			type = getArguments().getString("type");
			requestQueue = Utils.getRequestQueue(requestQueue, mContext);
			lv_report_list = (PullToRefreshListView) view.findViewById(R.id.lv_report_list);
			tv_report_list_nodata = (TextView) view.findViewById(R.id.tv_report_list_nodata);
			adapter = new ReportSearchAdapter(mContext);
			adapter.setmDatas(mList);
			lv_report_list.setAdapter(adapter);
			lv_report_list.setOnItemClickListener(this);
			lv_report_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			lv_report_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					getData();
				}
			});
			getData();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			Utils.cancelAllRequest(requestQueue, this);
		}
	}

	private void getData() {
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/enterpriseScore/getAllReport.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if ("100000".equals(jsonObject.optString("state"))) {
								JSONArray list = jsonObject.optJSONObject("gjbData").optJSONArray("list");
								mList.clear();
								for (int i = 0; i < list.length(); i++) {
									JSONObject obj = list.optJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("id", obj.optString("SECURITYCODE"));
									map.put("cid", obj.optString("CID"));
									map.put("MarketName", obj.optString("SECURITYNAME"));
									// 标题里是 YEAR 的上一年的年报
									map.put("title", obj.optString("SECURITYNAME") + "-示例财经新三板智能分析报告（截止"
											+ (obj.optInt("YEAR") - 1) + "年报）");
									map.put("content", "");
									String time = obj.optString("CREATETIME");
									if (!TextUtils.isEmpty(time) && time.length() > 10) {
										time = time.substring(0, 10);
									}
									map.put("time", time);
									map.put("author", "示例财经");
									mList.add(map);
								}
							} else {
								ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						refresh();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
						refresh();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("jsessionid", mContext.getSharedPreferences("jsessionid", Context.MODE_PRIVATE).getString("jsessionid", ""));
				map.put("type", type);
				return map;
			}
		};
		Utils.setTimeOutTag(request, this);
		requestQueue.add(request);
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		lv_report_list.setVisibility(mList.size() > 0 ? View.VISIBLE : View.GONE);
		tv_report_list_nodata.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
		lv_report_list.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表有下拉头，数据下标是 position - 1
		Map<String, Object> item = mList.get(position - 1);
		Intent intent = new Intent(mContext, GujbReportActivity.class);
		intent.putExtra("MarketCode", item.get("id").toString());
		intent.putExtra("cid", item.get("cid").toString());
		intent.putExtra("MarketName", item.get("MarketName").toString());
		intent.putExtra("title", item.get("title").toString());
		intent.putExtra("type", 0);
		startActivity(intent);
	}
}
