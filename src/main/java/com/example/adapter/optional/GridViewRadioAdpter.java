package com.example.adapter.optional;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gujb_mobile.R;

/**
 * 单选格子（投资人筛选的转让方式、层次）：一次只选中一项，默认第 0 项“全部”。
 */
public class GridViewRadioAdpter extends BaseAdapter {

	private String[] mItems;
	private Context mContext;
	private Activity mActivity;
	// 当前选中的位置
	private int mChoice = 0;

	public GridViewRadioAdpter(String[] items, Context context, Activity activity) {
		mItems = items;
		mContext = context;
		mActivity = activity;
	}

	/**
	 * 选中 position 一项并刷新，返回选中的位置
	 */
	public int chiceState(int position) {
		mChoice = position;
		notifyDataSetChanged();
		return mChoice;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_optional_grid_radio, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_optional_grid_radio);
		tv.setText(mItems[position]);
		if (position == mChoice) {
			tv.setBackgroundResource(R.drawable.optional_radio_checked);
			tv.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			tv.setBackgroundResource(R.drawable.optional_radio_normal);
			tv.setTextColor(mContext.getResources().getColor(R.color.black2));
		}
		return convertView;
	}
}
