package com.example.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 研报：mobile/researchReport 列出该股票的研报（ID、TITLE、TYPE、TIME）。
 * TYPE 1 是机构研报，打开网页详情；其他是股金宝研报，打开研报页面。
 */
public class Fragment_Report extends MarketBaseFragment implements AdapterView.OnItemClickListener {

	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_list, container, false);
		initList(view);
		lv_market_list.setOnItemClickListener(this);
		getData();
		return view;
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", getShortCode());
		post("https://www.reports.example/mobile/researchReport.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					mList = toList(new JSONObject(response).optJSONArray("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				showList(mList, "TITLE", "TIME");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> item = mList.get(position);
		String reportId = String.valueOf(item.get("ID"));
		String type = String.valueOf(item.get("TYPE"));
		String title = String.valueOf(item.get("TITLE"));
		Intent intent = new Intent();
		if ("1".equals(type)) {
			intent.setClassName(getActivity(), "com.example.gujb_mobile.index.ReportDetailActivity");
			intent.putExtra("url", "https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad&id=" + reportId);
			intent.putExtra("zuixybId", reportId);
			intent.putExtra("zuixybType", type);
			intent.putExtra("shareTitle", title);
		} else {
			intent.setClassName(getActivity(), "com.example.gujb_mobile.index.report.GujbReportActivity");
			intent.putExtra("MarketCode", getShortCode());
			intent.putExtra("cid", reportId);
			intent.putExtra("title", title);
			intent.putExtra("MarketName", marketName);
			intent.putExtra("type", 0);
		}
		startActivity(intent);
	}
}
