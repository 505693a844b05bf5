package com.example.adapter.supervision;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 券商名称联想列表，每行显示 title
 */
public class QuanShangLikeAdapter extends MyBaseAdapter<Map<String, Object>> {

	public QuanShangLikeAdapter(Context mContext) {
		super(mContext, R.layout.item_quanshang_like);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, int position) {
		TextView tv_title = (TextView) holder.getView(R.id.item_tv_quanshang_like_title);
		tv_title.setText(item.get("title").toString());
	}
}
