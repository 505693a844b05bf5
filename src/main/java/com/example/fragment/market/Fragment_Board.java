package com.example.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.quotes.QuotesMoreActivity;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 板块：PlateData/selectPlate 按代码查该股票所属的概念、地域、行业板块（PLATE、plateList[NAME、CODE、ZhangFu]），
 * 点击看板块成分股
 */
public class Fragment_Board extends MarketBaseFragment implements AdapterView.OnItemClickListener {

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
		post("https://www.stockapp.example/PlateData/selectPlate.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				mList = new ArrayList<Map<String, Object>>();
				try {
					JSONArray data = new JSONObject(response).optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++) {
						JSONObject group = data.optJSONObject(i);
						for (Map<String, Object> plate : toList(group.optJSONArray("plateList"))) {
							plate.put("PLATE_ZF", group.optString("PLATE") + "  "
									+ Utils.numberWithDouble(Utils.getString(plate.get("ZhangFu"), "0.00"), "######0.00") + "%");
							mList.add(plate);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showList(mList, "NAME", "PLATE_ZF");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), QuotesMoreActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("orderby", "ZuiXinJia");
		intent.putExtra("desc", "true");
		intent.putExtra("str", "" + mList.get(position).get("NAME"));
		intent.putExtra("code", "" + mList.get(position).get("CODE"));
		startActivity(intent);
	}
}
