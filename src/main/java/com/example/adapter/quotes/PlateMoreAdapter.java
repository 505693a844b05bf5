/*
 * Binds plate rows of the item_quotes_plate_more layout from maps keyed by field name. bindData
 * colors the fund, gain and 5-day gain views by the sign of ZhangFu, formats the numeric fields
 * through Utils, and makes the whole row open QuotesMoreActivity for that plate.
 */
package com.example.adapter.quotes;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.quotes.QuotesMoreActivity;
import com.example.util.Utils;

import java.util.Map;

public class PlateMoreAdapter extends CommonAdapter<Map<String, Object>>{
	/**
	 * Kept so the click listener can start QuotesMoreActivity.
	 */
	private Context mContext;
	public PlateMoreAdapter(Context context) {
		super(context, R.layout.item_quotes_plate_more, R.id.id_move_layout);
		mContext = context;
	}

	@Override
	public void bindData(final CommonViewHolder holder, final Map<String, Object> data) {
		TextView itemQuotesMore01 = holder.getView(R.id.item_quotes_more_tv01);//名称
		TextView itemQuotesMore03 = holder.getView(R.id.item_quotes_more_tv03);//资金
		TextView itemQuotesMore04 = holder.getView(R.id.item_quotes_more_tv04);//涨幅
		TextView itemQuotesMore05 = holder.getView(R.id.item_quotes_more_tv05);//领涨个股
		TextView itemQuotesMore06 = holder.getView(R.id.item_quotes_more_tv06);//上涨/平/下跌
		TextView itemQuotesMore07 = holder.getView(R.id.item_quotes_more_tv07);//换手率
		TextView itemQuotesMore08 = holder.getView(R.id.item_quotes_more_tv08);//5日涨幅
		// Negative ZhangFu colors funds, gain and 5-day gain green, and positive colors them red.
		// At zero the three views take the uncolored turnover view's color.
		if (Double.parseDouble(Utils.getString("" + data.get("ZhangFu"), "0.00")) < 0) {
			// Reached when ZhangFu parses below zero; a value parseDouble cannot read throws
			// NumberFormatException before any color is set.
			itemQuotesMore03.setTextColor(0xff4D8F2A);
			itemQuotesMore04.setTextColor(0xff4D8F2A);
			itemQuotesMore08.setTextColor(0xff4D8F2A);
		} else if (Double.parseDouble(Utils.getString("" + data.get("ZhangFu"), "0.00")) > 0) {
			itemQuotesMore03.setTextColor(0xff9F203C);
			itemQuotesMore04.setTextColor(0xff9F203C);
			itemQuotesMore08.setTextColor(0xff9F203C);
		} else {
			// Zero copies the whole ColorStateList from the turnover view, which this method never
			// recolors.
			itemQuotesMore03.setTextColor(itemQuotesMore07.getTextColors());
			itemQuotesMore04.setTextColor(itemQuotesMore07.getTextColors());
			itemQuotesMore08.setTextColor(itemQuotesMore07.getTextColors());
		}
		
		// Strips the literal text of two backslashes followed by r, not carriage returns; a
		// missing name shows as "null" through the string concatenation.
		itemQuotesMore01.setText((data.get("ZhongWenJianCheng") + "").replace("\\\\r", ""));
		itemQuotesMore03.setText(Utils.integerChangeString1(Utils.getString("" + data.get("ZiJinJingE"), "0.00"), "#######0.00"));
		itemQuotesMore04.setText(Utils.getDouble(Utils.getString("" + data.get("ZhangFu"), "0.00"), "######0.00"));
		itemQuotesMore05.setText(data.get("LingZhangGuName") + "");
		// Rising, flat and falling counts joined with slashes, e.g. 12/3/20.
		itemQuotesMore06.setText(data.get("ShangZhangJiaShu") + "/" + data.get("PingPanJiaShu") + "/" + data.get("XiaDieJiaShu"));//上涨/平盘/下跌
		itemQuotesMore07.setText(Utils.getDouble(Utils.getString("" + data.get("HuanShou"), "0.00"), "######0.00"));//换手率
		itemQuotesMore08.setText(Utils.getDouble(Utils.getString("" + data.get("RiZhangFu5"), "0.00"), "######0.00"));//5日涨幅
		
		//板块详情点击
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				// The target screen gets type 3 sorted by ZuiXinJia with desc passed as the string
				// "true", plus this plate's name and code as strings.
				intent.setClass(mContext,QuotesMoreActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("orderby","ZuiXinJia");
                intent.putExtra("desc","true");
                intent.putExtra("str",""+data.get("ZhongWenJianCheng"));
                intent.putExtra("code",""+data.get("code"));

				mContext.startActivity(intent);
			}
		});
	}
}
