/*
 * Binds one row of the merger-data statistics list from an item map that supplies a period under
 * "TIME", a deal count under "COUNT" and a total amount under "DEALAMOUNT". MyBaseAdapter hands
 * each item to holdItem along with the row's views.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 并购数据选项卡--数据统计的适配器
 */
public class DataStatisticalAdapter extends MyBaseAdapter<Map<String, Object>> {

	public DataStatisticalAdapter(Context mContext) {
		super(mContext, R.layout.item_merger_data_statistical);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, int position) {
		TextView tv_merge_data_time = (TextView) holder.getView(R.id.tv_merge_data_time);
		TextView tv_merge_data_gs = (TextView) holder.getView(R.id.tv_merge_data_gs);
		TextView tv_merge_data_ze = (TextView) holder.getView(R.id.tv_merge_data_ze);
		String date = item.get("TIME").toString();
		// The amount is formatted with the pattern "######0.00" (two decimals). A formatted result
		// equal to "--" is treated below as having no value.
		String jiage = Utils.numberWithDouble(item.get("DEALAMOUNT").toString(), "######0.00");
		String count = item.get("COUNT").toString();
		tv_merge_data_time.setText(date);
		// Example: "1234.50" shows as "1234.50万元", while "--" becomes "---".
		tv_merge_data_ze.setText("--".equals(jiage) ? "---" : (jiage + "万元"));
		// An empty count also falls back to "---".
		tv_merge_data_gs.setText(TextUtils.isEmpty(count) ? "---" : count);
	}

}
