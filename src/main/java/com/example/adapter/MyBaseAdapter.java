package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器：每行用同一个布局，子类在 holdItem 里给一行填数据。
 * setmDatas 只换数据，刷新由调用方 notifyDataSetChanged。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/** 子类自己创建（如 LayoutInflater.from(context)） */
	protected LayoutInflater mInflater;
	private int mLayoutId;
	private List<T> mDatas;

	public MyBaseAdapter(Context context, int layoutId) {
		this.mContext = context;
		this.mLayoutId = layoutId;
	}

	public List<T> getmDatas() {
		return mDatas;
	}

	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		holdItem(holder, getItem(position), mContext, position);
		return holder.getConvertView();
	}

	/** 给一行的控件填数据 */
	public abstract void holdItem(ViewHolder holder, T item, Context context, int position);
}
