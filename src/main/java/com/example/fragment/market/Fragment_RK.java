package com.example.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.example.entity.market.sk.TimesEntity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.IndexRkTimesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日K：quickreport/getK（type 0 日线），画在 IndexRkTimesView 上。周K、月K只换 type。
 */
public class Fragment_RK extends MarketBaseFragment {

	private IndexRkTimesView my_rik_view;
	private TextView tv_market_chart_empty;

	/**
	 * K线类型：0 日K，2 周K，3 月K
	 */
	protected String getKType() {
		return "0";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_rk, container, false);
		my_rik_view = (IndexRkTimesView) view.findViewById(R.id.my_rik_view);
		tv_market_chart_empty = (TextView) view.findViewById(R.id.tv_market_chart_empty);
		getData();
		return view;
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("obj", getShortCode());
		map.put("type", getKType());
		post("https://www.quotes.example/quickreport/getK.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray data = new JSONObject(response).getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data")
							.getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getJSONObject(1)
							.getJSONArray("data");
					List<TimesEntity> timesList = new ArrayList<TimesEntity>();
					for (int i = 0; i < data.length(); i++) {
						JSONArray item = data.getJSONArray(i);
						timesList.add(new TimesEntity(Utils.TimeStamp2Date(item.getInt(0) + "", "yyyy-MM-dd"),
								Utils.checkDecimalsRk(item.optDouble(2), "rk"), Utils.checkDecimalsRk(item.optDouble(5), "rk"),
								Utils.checkDecimalsRk(item.optDouble(6), "rk"), 0));
					}
					my_rik_view.setTimesList(timesList);
					tv_market_chart_empty.setVisibility(timesList.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					tv_market_chart_empty.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
