/*
 * Fills one row of a market list from a map of string keys into the shared optional-item layout.
 * It sets the name, code, latest price, daily change text, a tier badge, a trading-type badge and
 * a row click handler. Each map value is turned to a string and passed through Utils.getString
 * with a "--" or "0.00" fallback before use. The constructor opens the "MarketCode" preferences.
 * The click handler writes the row's code and name there and then starts the market detail screen,
 * so that screen reads whatever was written last.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.Map;

public class OnekeyMarketAdapter extends MyBaseAdapter<Map<String, Object>> {

	private SharedPreferences spMarketCode;
	private RequestQueue requestQueue;

	public OnekeyMarketAdapter(Context mContext) {
		super(mContext, R.layout.fragment_optional_item);
		spMarketCode = mContext.getSharedPreferences("MarketCode",
				Context.MODE_PRIVATE);
		requestQueue = Utils.getRequestQueue(requestQueue, mContext);
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> item,
			Context context, int position) {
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
		// A single color is picked and applied to both the price and the change text, so the two
		// always match.
		int color;
		String zf = "";

		name.setText(Utils.getString(item.get("ZhongWenJianCheng").toString(),
				"--"));
		code.setText(Utils.getString(item.get("code").toString(), "--"));
		String currentPrice = Utils.getString(item.get("zxj").toString(), "--");
		zxjg.setText(currentPrice);
		// A "--" price means there is no quote, so the row turns grey. Otherwise the sign of jrzd
		// picks the color, and zero counts as a rise. For example, jrzd "-1.5" gives the first
		// color with no prefix, while "2" gives the second color with a "+" prefix.
		if ("--".equals(currentPrice)) {
			color = Color.GRAY;
		} else {
			double es = Double.parseDouble(Utils.getString(item.get("jrzd")
					.toString(), "0.00"));
			if (es < 0) {
				color = Color.parseColor("#257A24");
			} else {
				color = Color.parseColor("#9D2239");
				zf = "+";
			}
		}
		// The change text is the optional "+" followed by jrzd, formatted by Utils.getDouble with
		// the ######0.00 pattern, followed by "%".
		jrzf.setText(zf
				+ Utils.getDouble(
						Utils.getString(item.get("jrzd").toString(), "0.00"),
						"######0.00") + "%");
		zxjg.setTextColor(color);
		jrzf.setTextColor(color);

		// Each branch either shows or hides the badge, so a recycled row never keeps a badge from
		// the item it showed before.
		String sublevel = Utils.getString(item.get("sublevel").toString(), "--");
		if (!"--".equals(sublevel)) {
			if ("创新层".equals(sublevel)) {
				fenCeng.setText("创");
				fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				fenCeng.setVisibility(View.VISIBLE);
			} else {
				fenCeng.setText("基");
				fenCeng.setBackgroundResource(R.drawable.jichu_button);
				fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			fenCeng.setVisibility(View.GONE);
		}

		// Any transferType other than the one matched string gets the second label, and both
		// labels share the same background.
		String transferType = Utils.getString(item.get("transferType")
				.toString(), "--");
		if (!"--".equals(transferType)) {
			if ("做市".equals(transferType)) {
				zouShiOrXieYi.setText("做市");
			} else {
				zouShiOrXieYi.setText("竞价");
			}
			zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			zouShiOrXieYi.setVisibility(View.GONE);
		}

		// The listener is bound again on every call, so it captures this row's item rather than an
		// item from a recycled row.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MarketDteailActivity.class);
				SharedPreferences.Editor editor = spMarketCode.edit();
				editor.putString("MarketCode", item.get("code").toString());
				editor.putString("MarketName", item.get("ZhongWenJianCheng")
						.toString());
				// commit writes synchronously, so the code and name are stored before the detail
				// activity starts.
				editor.commit();
				mContext.startActivity(intent);
			}
		});
	}
}
