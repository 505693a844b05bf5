package com.example.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.example.adapter.index.privatePlacement.PrivatePlacementAdapter;
import com.example.entity.dindxzf.DingxzfData;
import com.example.gujb_mobile.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定增：jiGou/queryDingZeng 的定向增发（公告日、规模、增发价、方案进度），点击看增发详情
 */
public class Fragment_PrivatePlacement extends MarketBaseFragment {

	private PrivatePlacementAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_list, container, false);
		initList(view);
		mAdapter = new PrivatePlacementAdapter(getActivity());
		lv_market_list.setAdapter(mAdapter);
		getData();
		return view;
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", getShortCode());
		post("https://www.app.example/jiGou/queryDingZeng.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<DingxzfData> list = new ArrayList<DingxzfData>();
				try {
					JSONArray data = new JSONObject(response).optJSONArray("data");
					if (data != null) {
						list = new Gson().fromJson(data.toString(), new TypeToken<List<DingxzfData>>() {}.getType());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mAdapter.setmDatas(list);
				mAdapter.notifyDataSetChanged();
				showEmpty(list.isEmpty());
			}
		});
	}
}
