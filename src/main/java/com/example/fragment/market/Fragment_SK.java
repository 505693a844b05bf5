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
import com.example.view.IndexTimesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分时图：quickreport/getK（type 1 分钟线），画在 IndexTimesView 上，以昨收为中线
 */
public class Fragment_SK extends MarketBaseFragment {

	private IndexTimesView my_fenshi_view;
	private TextView tv_market_chart_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_sk, container, false);
		my_fenshi_view = (IndexTimesView) view.findViewById(R.id.my_fenshi_view);
		tv_market_chart_empty = (TextView) view.findViewById(R.id.tv_market_chart_empty);
		getData();
		return view;
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("obj", getShortCode());
		map.put("type", "1");
		post("https://www.quotes.example/quickreport/getK.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONArray stock = new JSONObject(response).getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data")
							.getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0);
					// 第7列是昨收，第2个元素是当天每分钟的 [时间, 价格, 均价, 成交量]
					double zuoshou = stock.optDouble(6);
					JSONArray data = stock.getJSONObject(1).getJSONArray("data");
					List<TimesEntity> timesList = new ArrayList<TimesEntity>();
					for (int i = 0; i < data.length(); i++) {
						JSONArray item = data.getJSONArray(i);
						String time = Utils.TimeStamp2Date(item.getInt(0) + "", "HH:mm");
						if (time.compareTo("09:30") >= 0) {
							// 没有成交的分钟按昨收画
							double price = item.optDouble(1) == 0.0 ? zuoshou : item.optDouble(1);
							timesList.add(new TimesEntity(time, Utils.checkDecimalsRk(price, "rk"),
									Utils.checkDecimalsRk(item.optDouble(2), "rk"), Utils.checkDecimalsRk(item.optDouble(3), "rk"), 0));
						}
					}
					my_fenshi_view.setTimesList(timesList, "isIndexCZ", Utils.checkDecimalsRk(zuoshou, "rk"), marketCode);
					tv_market_chart_empty.setVisibility(timesList.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					tv_market_chart_empty.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
