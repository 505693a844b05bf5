package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.gujb_mobile.R;

/**
 * 下拉输入框的候选值列表：每行显示值加单位，选中后填入的是值本身
 */
public class WrapListViewAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mList;
	private String mUnit;

	public WrapListViewAdapter(Context context, String[] list, String unit) {
		this.mContext = context;
		this.mList = list;
		this.mUnit = unit;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrap_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_wrap_list_item)).setText(mList[position] + mUnit);
		return convertView;
	}
}
