package com.example.fragment.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.CheckRoadPermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 路演：mobile/getRoadshowByCode 列出该公司的路演（road_show_title、road_show_time），点击先查参与权限再进路演详情
 */
public class Fragment_RoadShow extends MarketBaseFragment implements AdapterView.OnItemClickListener {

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
		post("https://www.roadshow-app.example/mobile/getRoadshowByCode.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					mList = toList(new JSONObject(response).optJSONArray("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				showList(mList, "road_show_title", "road_show_time");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobileType", "ad");
		map.putAll(mList.get(position));
		map.put("jsessionid", getActivity().getSharedPreferences("jsessionid", 0).getString("jsessionid", ""));
		new CheckRoadPermissionUtil(getActivity(), requestQueue).getPermission(map, this);
	}
}
