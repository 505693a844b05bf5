package com.example.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.example.adapter.index.MraketDetailAdapter;
import com.example.entity.zuoss.ZuossDetailData;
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
 * 做市：maker/getMaker 的做市明细（代码、名称、初始做市库存、初始做市价格）
 */
public class Fragment_Market extends MarketBaseFragment {

	private MraketDetailAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_market_list, container, false);
		initList(view);
		mAdapter = new MraketDetailAdapter(getActivity());
		lv_market_list.setAdapter(mAdapter);
		getData();
		return view;
	}

	public void getData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", getShortCode());
		post("https://www.marketdata.example/maker/getMaker.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<ZuossDetailData> list = new ArrayList<ZuossDetailData>();
				try {
					JSONArray data = new JSONObject(response).optJSONArray("data");
					if (data != null) {
						list = new Gson().fromJson(data.toString(), new TypeToken<List<ZuossDetailData>>() {}.getType());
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
