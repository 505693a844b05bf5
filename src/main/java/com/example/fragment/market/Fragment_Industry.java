package com.example.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行业：industry/getCodeListByindustry 列出同行业的股票（SECURITYNAME、SECURITYCODE），点击看该股票行情
 */
public class Fragment_Industry extends MarketBaseFragment implements AdapterView.OnItemClickListener {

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
		post("https://www.stockapp.example/industry/getCodeListByindustry.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					mList = toList(new JSONObject(response).optJSONArray("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				showList(mList, "SECURITYNAME", "SECURITYCODE");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit();
		editor.putString("MarketCode", String.valueOf(mList.get(position).get("SECURITYCODE")));
		editor.putString("MarketName", String.valueOf(mList.get(position).get("SECURITYNAME")));
		editor.commit();
		startActivity(new Intent(getActivity(), MarketDteailActivity.class));
	}
}
