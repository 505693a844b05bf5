/*
 * Shows one MarketSouShuJu search result per item_market_search row by copying its code and name
 * into two text views; it sets no click handling of its own.
 */
package com.example.adapter.market;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.R;

public class MarketSearchAdapter extends MyBaseAdapter<MarketSouShuJu> {

	public MarketSearchAdapter(Context context) {
		super(context, R.layout.item_market_search);
	}

	@Override
	public void holdItem(ViewHolder holder,MarketSouShuJu item,Context context,int position) {

		TextView tv_market_sou_item_code = (TextView) holder.getView(R.id.tv_market_sou_item_code);
		TextView tv_market_sou_item_name = (TextView) holder.getView(R.id.tv_market_sou_item_name);
		
		// The values are set as returned, with no formatting or default value.
		tv_market_sou_item_code.setText(item.getDaiMa());
		tv_market_sou_item_name.setText(item.getMingCheng());
		
	}

}
