/*
 * Fills one theme card per list item through MyBaseAdapter's holdItem hook, using the same layout
 * and keys as the theme cards in ColumnAdapter. It sets the title, follow count, image and follow
 * button, and reports taps on the follow button with the item and its position. Only the follow
 * button responds to taps.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

public class ColumnMoreAdapter extends MyBaseAdapter<Map<String, Object>> {
	/**
	 * It must be set before any follow button is tapped, as the click handler calls it directly.
	 */
	private OnItemClickEvent mOnItemClickEvent;

	public ColumnMoreAdapter(Context context) {
		super(context, R.layout.item_information_theme);
	}
	public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
		mOnItemClickEvent = onItemClickEvent;
	}
	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> item, Context context, final int position) {
		ImageView item_theme_img = (ImageView) holder.getView(R.id.item_theme_img);
		TextView item_theme_title = (TextView) holder.getView(R.id.item_theme_title);
		TextView item_theme_count = (TextView) holder.getView(R.id.item_theme_count);
		TextView item_theme_follow = (TextView) holder.getView(R.id.item_theme_follow);

		item_theme_title.setText(item.get("MS_TITLE").toString());
		item_theme_count.setText("关注度 "+item.get("FOLLOW_NUMBER").toString());
		// An IS_FOLLOW of 0 shows the unfollowed label and background, and any other integer shows
		// the followed ones; the value must parse as an integer.
		if (Integer.parseInt(item.get("IS_FOLLOW").toString()) == 0){
			item_theme_follow.setBackgroundResource(R.drawable.shape_auditing_bg);
			item_theme_follow.setText("+ 关注");
		}else {
			item_theme_follow.setBackgroundResource(R.drawable.shape_auditing_bg_gray);
			item_theme_follow.setText("已关注");
		}
		Utils.getImg(mContext,item.get("MS_IMG").toString(),item_theme_img,"");
		item_theme_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the bound map itself and its position, so the receiver works on the same
				// object this row displays.
				mOnItemClickEvent.follow(item,position);
			}
		});
	}

	/**
	 * 点击回调
	 */
	public interface OnItemClickEvent {
		void follow(Map<String, Object> item,int position);
	}
}
