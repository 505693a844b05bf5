/*
 * Lists stock code and name pairs from a list given through setShuJus and shows at most five rows.
 * Each row inflates item_optional_loc once, then reuses it through a ViewHolder kept in the view's
 * tag.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.entity.optional.OptionalLocData;
import com.example.gujb_mobile.R;

import java.util.List;

public class OptionalLocAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;

	private List<OptionalLocData> shuJus;

	public OptionalLocAdapter(Context context) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the reference and does not notify, so callers must call notifyDataSetChanged for
	 * a list that is already on screen.
	 */
	public void setShuJus(List<OptionalLocData> shuju) {
		this.shuJus = shuju;
	}

	@Override
	public int getCount() {
		// A null list counts as empty. A longer list is cut to its first five items, so eight
		// items show five rows.
		if (shuJus == null) {
			return 0;
		}
		return shuJus.size() > 5 ? 5 : shuJus.size();
	}

	@Override
	public Object getItem(int position) {
		return shuJus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A fresh view looks up its child views once. A recycled view takes its holder back from
		// the tag and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_optional_loc, null);
			holder.tv_optional_loc_item_code = (TextView) view
					.findViewById(R.id.tv_optional_loc_item_code);
			holder.tv_optional_loc_item_name = (TextView) view
					.findViewById(R.id.tv_optional_loc_item_name);
			holder.ll_optional_loc_item = (LinearLayout) view
					.findViewById(R.id.ll_optional_loc_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_optional_loc_item_code.setText(shuJus.get(position)
				.getStockCode());
		holder.tv_optional_loc_item_name.setText(shuJus.get(position)
				.getStockName());

		return view;
	}

	/**
	 * Caches the child views of one row so that rebinding does not need to search the view tree
	 * again.
	 */
	static class ViewHolder {
		private TextView tv_optional_loc_item_code;
		private TextView tv_optional_loc_item_name;
		private LinearLayout ll_optional_loc_item;
	}
}
