package com.example.fragment.market;

import android.app.AlertDialog;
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
 * 公告：quickreport/getGongao 列出公告（title、time），点击用 quickreport/getNewsContent 取内容弹窗显示。
 * 新闻页签只换列表地址。
 */
public class Fragment_Notice extends MarketBaseFragment implements AdapterView.OnItemClickListener {

	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();

	/**
	 * 列表地址
	 */
	protected String getListUrl() {
		return "https://www.quotes.example/quickreport/getGongao.html";
	}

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
		map.put("obj", getShortCode());
		map.put("pageIndex", "1");
		post(getListUrl(), map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					mList = toList(new JSONObject(response).optJSONArray("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				showList(mList, "title", "time");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final String title = String.valueOf(mList.get(position).get("title"));
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(mList.get(position).get("id")));
		post("https://www.quotes.example/quickreport/getNewsContent.html", map, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String content = new JSONObject(response).getJSONObject("data").optString("content");
					new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(content)
							.setPositiveButton("确定", null).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
