package com.example.fragment.index.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.example.gujb_mobile.index.ReportDetailActivity;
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
 * 估值报告首页的研报列表：1 行业研究报告，2 投资策略报告，3 公司研究报告。
 * 下拉刷新第一页，上拉加载下一页；点击打开研报详情。
 */
public class ReportDayFragment extends Fragment implements AdapterView.OnItemClickListener {

	private int type;
	private View view;
	private Context mContext;
	private RequestQueue requestQueue;
	private PullToRefreshListView lv_report_list;
	private TextView tv_report_list_nodata;
	private ReportSearchAdapter adapter;
	private List<Map<String, Object>> mList = new ArrayList<>();
	private int currentPage = 1;
	private int totalPage = 1;

	/** 系统重建时使用，类型从参数里读回 */
	public ReportDayFragment() {
	}

	public ReportDayFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			if (getArguments() != null) {
				type = getArguments().getInt("type");
			}
			view = inflater.inflate(R.layout.fragment_report_list, container, false);
			mContext = getActivity();
			requestQueue = Utils.getRequestQueue(requestQueue, mContext);
			lv_report_list = (PullToRefreshListView) view.findViewById(R.id.lv_report_list);
			tv_report_list_nodata = (TextView) view.findViewById(R.id.tv_report_list_nodata);
			adapter = new ReportSearchAdapter(mContext);
			adapter.setmDatas(mList);
			lv_report_list.setAdapter(adapter);
			lv_report_list.setOnItemClickListener(this);
			lv_report_list.setMode(PullToRefreshBase.Mode.BOTH);
			lv_report_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					if (lv_report_list.isHeaderShown()) {
						currentPage = 1;
						getData();
					} else if (currentPage >= totalPage) {
						ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
						lv_report_list.onRefreshComplete();
					} else {
						currentPage++;
						getData();
					}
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
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.reports.example/broadCast/broadCastList.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject result = new JSONObject(response).optJSONObject("data").optJSONObject("result");
							totalPage = Integer.parseInt(Utils.getString(result.optString("totalPage"), "1"));
							if (currentPage == 1) {
								mList.clear();
							}
							JSONArray objectParam = result.optJSONArray("objectParam");
							if (objectParam != null) {
								for (int i = 0; i < objectParam.length(); i++) {
									JSONObject obj = objectParam.optJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("id", obj.optString("id"));
									map.put("type", obj.optString("type"));
									map.put("title", obj.optString("title"));
									map.put("content", obj.optString("institutions"));
									map.put("time", Utils.formatTimestamp2(obj.optString("createTime"), "yyyy-MM-dd"));
									map.put("author", obj.optString("author"));
									mList.add(map);
								}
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
						// 加载下一页失败时退回原页，下次上拉重新请求这一页
						if (currentPage > 1) {
							currentPage--;
						}
						refresh();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("mobileType", "ad");
				map.put("pageIndex", currentPage + "");
				map.put("type", type + "");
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
		Intent intent = new Intent(mContext, ReportDetailActivity.class);
		intent.putExtra("url", "https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad&id=" + item.get("id"));
		intent.putExtra("zuixybId", item.get("id").toString());
		intent.putExtra("zuixybType", item.get("type").toString());
		intent.putExtra("shareTitle", item.get("title").toString());
		startActivity(intent);
	}
}
