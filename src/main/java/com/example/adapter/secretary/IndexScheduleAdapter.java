package com.example.adapter.secretary;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 下拉选择框的选项：每项显示 map 的 "title"
 */
public class IndexScheduleAdapter extends MyBaseAdapter<Map<String, Object>> {

	public IndexScheduleAdapter(Context context) {
		super(context, R.layout.item_index_schedule);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		((TextView) holder.getView(R.id.tv_index_schedule_title)).setText(item.get("title").toString());
	}
}
