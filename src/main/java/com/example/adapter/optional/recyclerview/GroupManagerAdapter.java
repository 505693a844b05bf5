package com.example.adapter.optional.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自选分组列表（侧滑菜单重命名/删除，长按拖动排序）：每行显示分组名 OPTIONAL_NAME。
 */
public class GroupManagerAdapter extends BaseAdapter<GroupManagerAdapter.ViewHolder> {

	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();

	public GroupManagerAdapter(Context context) {
		super(context);
	}

	public void setDataList(List<Map<String, Object>> mDataList) {
		this.mDataList = mDataList;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(getInflater().inflate(R.layout.item_optional_index_group, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.item_optional_group_name.setText(mDataList.get(position).get("OPTIONAL_NAME").toString());
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView item_optional_group_name;

		public ViewHolder(View view) {
			super(view);
			item_optional_group_name = (TextView) view.findViewById(R.id.item_optional_group_name);
		}
	}
}
