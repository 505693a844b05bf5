/*
 * Binds the left-hand column of the merger index list, showing each item's "UPDATEDATE" value as
 * the row's date text. The map must contain that key, because toString is called on it directly.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 并购指数左侧数据适配器
 */
public class MergeLeftAdapter extends MyBaseAdapter<Map<String, Object>> {
	
	public MergeLeftAdapter(Context mContext) {
		super(mContext, R.layout.item_merge_left);
	}
	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, int position) {
		TextView tv_merge_left_time = (TextView) holder.getView(R.id.tv_merge_left_time);
		String date = item.get("UPDATEDATE").toString();

		tv_merge_left_time.setText(date);
		
	}
	
}
