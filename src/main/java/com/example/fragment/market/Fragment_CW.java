package com.example.fragment.market;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.example.gujb_mobile.R;
import com.example.util.LineChartUtil;
import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 财务：quickreport/getCwbb 的财务指标，每项一张柱状图（Name、columnKeys 报告期、list 各期数值；
 * 第7项每股收益、第8项净资产收益率另有 list2 第二组）
 */
public class Fragment_CW extends MarketBaseFragment {

	private LinearLayout ll_market_cw;
	private TextView tv_market_cw_empty;
	private LineChartUtil mLineChartUtil = new LineChartUtil();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_cw, container, false);
		ll_market_cw = (LinearLayout) view.findViewById(R.id.ll_market_cw);
		tv_market_cw_empty = (TextView) view.findViewById(R.id.tv_market_cw_empty);
		getData();
		return view;
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("obj", getShortCode());
		post("https://www.quotes.example/quickreport/getCwbb.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				try {
					data = toList(new JSONObject(response).optJSONArray("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				showCharts(data);
			}
		});
	}

	private void showCharts(List<Map<String, Object>> data) {
		ll_market_cw.removeAllViews();
		int chartHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
		for (int i = 0; i < data.size(); i++) {
			try {
				TextView name = new TextView(getActivity());
				name.setText(String.valueOf(data.get(i).get("Name")));
				name.setTextColor(Color.WHITE);
				name.setPadding(20, 20, 20, 10);
				BarChart barChart = new BarChart(getActivity());
				mLineChartUtil.setBarCharStyle(barChart, mLineChartUtil.generateDataBar(i, data), Color.WHITE);
				ll_market_cw.addView(name);
				ll_market_cw.addView(barChart, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		tv_market_cw_empty.setVisibility(ll_market_cw.getChildCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
