package com.example.gujb_mobile.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.market.DropAdapter;
import com.example.adapter.market.RoseAdapter;
import com.example.adapter.market.TurnoverAdapter;
import com.example.entity.market.MarketContent;
import com.example.entity.market.MarketData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 三板行情更多：涨幅榜、跌幅榜或成交额榜的完整列表。
 * extras：marketMoreTitle（ZhangFu、DieFu、ChengJiaoE），marketMoreType（sanb：新三板）
 */
public class MarketMoreActivity extends BaseActivity implements View.OnClickListener {

	private RequestQueue requestQueue;
	private ListView lv_market_more;
	private MyBaseAdapter<MarketData> mAdapter;
	private String orderby = "ZhangFu";
	private String desc = "true";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_more);
		requestQueue = Utils.getRequestQueue(requestQueue, this);
		initCommonTitle();
		ib_dongmq_fatie_back.setOnClickListener(this);
		action.setVisibility(View.GONE);
		lv_market_more = (ListView) findViewById(R.id.lv_market_more);

		String marketMoreTitle = getIntent().getStringExtra("marketMoreTitle");
		if ("DieFu".equals(marketMoreTitle)) {
			title.setText("跌幅榜");
			desc = "false";
			mAdapter = new DropAdapter(this);
		} else if ("ChengJiaoE".equals(marketMoreTitle)) {
			title.setText("成交额榜");
			orderby = "ChengJiaoE";
			mAdapter = new TurnoverAdapter(this);
		} else {
			title.setText("涨幅榜");
			mAdapter = new RoseAdapter(this);
		}
		lv_market_more.setAdapter(mAdapter);
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.cancelAllRequest(requestQueue, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_dongmq_fatie_back) {
			finish();
		}
	}

	public void getData() {
		showDialog();
		String block = "股票\\新三板";
		try {
			block = URLEncoder.encode(block, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.stockapp.example/dzhStockDetails/stockDateails.html?gql=block=" + block,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							MarketContent marketContent = new Gson().fromJson(response.replace("\\\"", ""), MarketContent.class);
							mAdapter.setmDatas(marketContent.getData());
							mAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							showToast("数据加载失败");
						}
						dismissDialog();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				showToast(getResources().getString(R.string.timeOut));
				dismissDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
				map.put("orderby", orderby);
				map.put("desc", desc);
				map.put("mobileType", "ad");
				map.put("start", "1");
				map.put("count", "50");
				return map;
			}
		};
		Utils.setTimeOutTag(stringRequest, this);
		requestQueue.add(stringRequest);
	}
}
