package com.example.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.example.adapter.market.MarketReportAdapter;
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
public class Fragment_Report extends MarketBaseFragment {

	private MarketReportAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_list, container, false);
		initList(view);
		mAdapter = new MarketReportAdapter(getActivity());
		lv_market_list.setAdapter(mAdapter);
		getData();
		return view;
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", getShortCode());
		post("https://www.reports.example/mobile/researchReport.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				try {
					list = toList(new JSONObject(response).optJSONArray("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 股金宝研报打开时要带上股票代码和名称
				for (Map<String, Object> item : list) {
					item.put("CODE", getShortCode());
					item.put("MarketName", marketName);
				}
				mAdapter.setmDatas(list);
				mAdapter.notifyDataSetChanged();
				showEmpty(list.isEmpty());
			}
		});
	}
}
