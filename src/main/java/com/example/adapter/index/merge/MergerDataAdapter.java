/*
 * Binds one row of the merger data tab list from an item map: two names, an industry tag, progress
 * text, deal amount and latest announcement date. Every key is read with toString, so each one
 * must be present and non-null.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 并购数据选项卡--列表数据的适配器
 */
public class MergerDataAdapter extends MyBaseAdapter<Map<String, Object>> {

	public MergerDataAdapter(Context mContext) {
		super(mContext, R.layout.item_merger_data);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, int position) {
		TextView tv_item_merger_data_name = (TextView) holder.getView(R.id.tv_item_merger_data_name);
		TextView tv_item_merger_data_type1 = (TextView) holder.getView(R.id.tv_item_merger_data_type1);
		TextView tv_item_merger_data_state = (TextView) holder.getView(R.id.tv_item_merger_data_state);
		TextView tv_item_merger_data_price = (TextView) holder.getView(R.id.tv_item_merger_data_price);
		TextView tv_item_merger_data_name2 = (TextView) holder.getView(R.id.tv_item_merger_data_name2);
		TextView tv_item_merger_data_date = (TextView) holder.getView(R.id.tv_item_merger_data_date);
		
		String name1 = Utils.getString(item.get("H_COMNAME").toString(), "--");
		String type1 = item.get("OBJINDUSTRY").toString();
		String state = item.get("PROGRESS").toString();
		String price = Utils.numberWithDouble(item.get("DEALAMOUNT").toString(), "######0.00");
		String name2 = Utils.getString(item.get("MFNAME").toString(), "--");
		String date = item.get("UPDATEDATE").toString();
		
		tv_item_merger_data_name.setText(name1);
		// An empty industry hides the tag with INVISIBLE rather than GONE, so its space stays
		// reserved and the row does not shift. The VISIBLE branch is set explicitly so a hidden
		// state from an earlier binding does not carry over.
		if (TextUtils.isEmpty(type1)) {
			tv_item_merger_data_type1.setVisibility(View.INVISIBLE);
		} else {
			tv_item_merger_data_type1.setVisibility(View.VISIBLE);
			tv_item_merger_data_type1.setText(type1);
		}
		tv_item_merger_data_state.setText(state);
		// Example: "1200.00" shows as "1200.00万", while "--" is shown unchanged with no unit.
		tv_item_merger_data_price.setText("--".equals(price) ? price : (price + "万"));
		tv_item_merger_data_name2.setText(name2);
		// The date is shown unformatted after the 最新公告日 label.
		tv_item_merger_data_date.setText("最新公告日："+date);
	}

}
