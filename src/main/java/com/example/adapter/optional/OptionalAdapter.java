/*
 * Fills OptionalData rows into the same item layout and colors the price and change by the sign of
 * the change. It fills the tier and trading-type badges later through two Volley POST requests on
 * the queue taken in the constructor. holdItem first hides both badges and tags them with the
 * stock code, then isChuang and isZuoShi send that code. When a reply arrives, it changes a button
 * only if the button's tag still equals the code it asked about. Clicking a row stores its code
 * and name in the "MarketCode" preferences and opens the market detail activity.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OptionalAdapter extends MyBaseAdapter<OptionalData> {

	private SharedPreferences spMarketCode;
	private RequestQueue requestQueue;

	public OptionalAdapter(Context mContext) {
		super(mContext, R.layout.fragment_optional_item);
		spMarketCode = mContext.getSharedPreferences("MarketCode",
				Context.MODE_PRIVATE);
		requestQueue = Utils.getRequestQueue(requestQueue, mContext);
	}

	@Override
	public void holdItem(ViewHolder holder, final OptionalData item,
			final Context context, int position) {
		int color;
		String zf = "";
		LinearLayout ll = (LinearLayout) holder.getView(R.id.zixg_layout);
		TextView name = (TextView) holder
				.getView(R.id.tv_fragment_control_item_name);
		TextView code = (TextView) holder
				.getView(R.id.tv_fragment_control_item_code);
		TextView zxjg = (TextView) holder
				.getView(R.id.tv_fragment_control_item_zxj);
		TextView jrzf = (TextView) holder
				.getView(R.id.tv_fragment_control_item_zf);
		Button zouShiOrXieYi = (Button) holder
				.getView(R.id.bt_fragment_control_item_zouShiOrXieYi);
		Button fenCeng = (Button) holder
				.getView(R.id.bt_fragment_control_item_fenCeng);

		name.setText(item.getStockName());
		code.setText(item.getStockCode());
		// The price is formatted first, so a missing price becomes "0.00". That value is then
		// treated as "no quote" and shown in grey.
		String currentPrice = Utils.getDouble(
				Utils.getString(item.getZxjg(), "0.00"),
				"######0.00");
		zxjg.setText(currentPrice);
		if ("0.00".equals(currentPrice)) {
			color = Color.GRAY;
		} else {
			double es = Double.parseDouble(Utils.getString(item.getJrzd(),
					"0.00"));
			if (es < 0) {
				color = Color.parseColor("#257A24");
			} else {
				color = Color.parseColor("#9D2239");
				zf = "+";
			}
		}
		jrzf.setText(zf
				+ Utils.getDouble(
						Utils.getString(item.getJrzd(), "0.00"),
						"######0.00") + "%");
		zxjg.setTextColor(color);
		jrzf.setTextColor(color);

		// Hiding and tagging the buttons before the requests go out resets a recycled row and
		// records which code the pending replies belong to.
		fenCeng.setVisibility(View.GONE);
		fenCeng.setTag(item.getStockCode());
		zouShiOrXieYi.setVisibility(View.GONE);
		zouShiOrXieYi.setTag(item.getStockCode());
		// Six-character codes are looked up as they are. Other codes are looked up only if they
		// contain "SO" and contain neither 899001 nor 899002. Every other code leaves both badges
		// hidden.
		if (item.getStockCode().length() == 6) {
			isChuang(fenCeng, item.getStockCode());
			isZuoShi(zouShiOrXieYi, item.getStockCode());
		} else {
			if (item.getStockCode().indexOf("SO") != -1) {
				if (!item.getStockCode().contains("899001")
						&& !item.getStockCode().contains("899002")) {
					isChuang(fenCeng, item.getStockCode());
					isZuoShi(zouShiOrXieYi, item.getStockCode());
				}
			}
		}

		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MarketDteailActivity.class);
				SharedPreferences.Editor editor = spMarketCode.edit();
				editor.putString("MarketCode", item.getStockCode());
				editor.putString("MarketName", item.getStockName());
				// commit writes synchronously, so the detail activity starts after the values are
				// stored.
				editor.commit();
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Posts the code as "account" and sets the tier badge from the reply's "data" string. If
	 * "data" equals market_type_cx, the badge shows the market_type_c label. Any other non-empty
	 * value shows the market_type_j label, and an empty value hides the badge. A code containing
	 * "SO" loses its first two characters, so "SO123456" is sent as "123456".
	 */
	public void isChuang(final Button fenCeng, final String code) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://stocks.example/sy/stockLayer.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply for a row that has since been bound to another code is dropped,
						// so a late response cannot paint the wrong row.
						if (!code.equals(fenCeng.getTag())) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							String data = jsonObject.getString("data");
							if (!TextUtils.isEmpty(data)) {
								String chuangxin = mContext.getResources()
										.getString(R.string.market_type_cx);
								if (chuangxin.equals(data)) {
									fenCeng.setText(mContext.getResources()
											.getString(R.string.market_type_c));
									fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
									fenCeng.setVisibility(View.VISIBLE);
								} else {
									fenCeng.setText(mContext.getResources()
											.getString(R.string.market_type_j));
									fenCeng.setBackgroundResource(R.drawable.jichu_button);
									fenCeng.setVisibility(View.VISIBLE);
								}
							} else {
								fenCeng.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					// Network errors do nothing, which also leaves the badge hidden.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("account", code.indexOf("SO") != -1 ? code
						.substring(2) : code);
				map.put("mobileType", "ad");
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Follows the same pattern as isChuang but sends the code as "securityCode" and reads the
	 * "zouShiOrXieYi" field of the "data" object. The string "true" selects market_type_zs, and
	 * any other value selects market_type_jj. Both cases use the same background.
	 */
	public void isZuoShi(final Button zouShiOrXieYi, final String code) {

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://stocks.example/dongcaiAPI/zouShiOrXieYi.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// This is the same stale-reply guard as in isChuang, checked against this
						// button's tag.
						if (!code.equals(zouShiOrXieYi.getTag())) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							JSONObject datasObject = jsonObject
									.getJSONObject("data");
							if ("true".equals(datasObject
									.getString("zouShiOrXieYi"))) {
								zouShiOrXieYi
										.setText(mContext
												.getResources()
												.getString(
														R.string.market_type_zs));
								zouShiOrXieYi
										.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
								zouShiOrXieYi.setVisibility(View.VISIBLE);
							} else {
								zouShiOrXieYi
										.setText(mContext
												.getResources()
												.getString(
														R.string.market_type_jj));
								zouShiOrXieYi
										.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
								zouShiOrXieYi.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("securityCode", code.indexOf("SO") != -1 ? code
						.substring(2) : code);
				map.put("mobileType", "ad");
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
}
