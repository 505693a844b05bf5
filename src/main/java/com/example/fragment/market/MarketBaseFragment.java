package com.example.fragment.market;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 行情详情下方各页签的基础Fragment：股票从 SharedPreferences MarketCode 读取，
 * 列表页签共用 fragment_market_list 布局。
 */
public class MarketBaseFragment extends Fragment {

	protected String marketCode = "";
	protected String marketName = "";
	protected RequestQueue requestQueue;
	protected ListView lv_market_list;
	protected TextView tv_market_list_empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
		marketCode = sp.getString("MarketCode", "");
		marketName = sp.getString("MarketName", "");
		requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	/**
	 * 去掉市场前缀的代码，如 SO430002 → 430002
	 */
	protected String getShortCode() {
		return marketCode.indexOf("SO") != -1 ? marketCode.substring(2) : marketCode;
	}

	/**
	 * POST请求，带上 mobileType 和 jsessionid
	 */
	protected void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
		final String jsessionid = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).getString("jsessionid", "");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null) {
					ToastUtil.show(getActivity(), R.string.timeOut);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				params.put("mobileType", "ad");
				params.put("jsessionid", jsessionid);
				return params;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}

	protected void initList(View view) {
		lv_market_list = (ListView) view.findViewById(R.id.lv_market_list);
		tv_market_list_empty = (TextView) view.findViewById(R.id.tv_market_list_empty);
	}

	/**
	 * 有数据显示列表，没有显示“暂无数据”
	 */
	protected void showEmpty(boolean empty) {
		lv_market_list.setVisibility(empty ? View.GONE : View.VISIBLE);
		tv_market_list_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
	}

	/**
	 * 标题+时间两行的文字列表
	 */
	protected void showList(List<Map<String, Object>> list, String titleKey, String timeKey) {
		lv_market_list.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.item_market_detail_list,
				new String[]{titleKey, timeKey},
				new int[]{R.id.tv_market_list_item_title, R.id.tv_market_list_item_time}));
		showEmpty(list.isEmpty());
	}

	/**
	 * 回复中的数组转成Map列表
	 */
	protected static List<Map<String, Object>> toList(JSONArray array) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj == null) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, obj.opt(key));
			}
			list.add(map);
		}
		return list;
	}
}
