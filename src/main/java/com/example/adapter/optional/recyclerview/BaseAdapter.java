package com.example.adapter.optional.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

/**
 * 自选里 RecyclerView 适配器的基类：保存 LayoutInflater，子类在 onCreateViewHolder 里用它生成条目。
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private LayoutInflater mInflater;

	public BaseAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}
}
