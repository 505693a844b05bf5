package com.example.adapter.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 菜单宫格的适配器基类：子类给出布局 (getLayoutId)、登记要用的控件 (initView) 并填值 (setViewValue)。
 * 行数取构造时传入的列表。
 */
public abstract class DragBaseAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mList;

	public DragBaseAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
			holder = new ViewHolder(convertView);
			initView(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		setViewValue(holder, position);
		return convertView;
	}

	protected abstract int getLayoutId();

	/** 用 holder.addView 登记这一格要用的控件 */
	protected abstract void initView(ViewHolder holder);

	protected abstract void setViewValue(ViewHolder holder, int position);

	/** 一格的控件缓存 */
	public class ViewHolder {

		private final View mConvertView;
		private final SparseArray<View> mViews = new SparseArray<View>();

		ViewHolder(View convertView) {
			this.mConvertView = convertView;
		}

		public void addView(int viewId) {
			mViews.put(viewId, mConvertView.findViewById(viewId));
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V getView(int viewId) {
			return (V) mViews.get(viewId);
		}
	}
}
