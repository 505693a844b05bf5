/*
 * Shows up to three directional-issue entries from directionals as list rows. setDirectionals
 * provides the data. getCount trims it to three. getView builds or reuses a row through a tagged
 * ViewHolder and writes name, shortened code, project progress and issue price. Two badge buttons
 * follow the same rules as the other index adapters: a layer badge and a zouShiOrXieYi badge, each
 * hidden when its source field yields "--".
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.entity.index.IndexDirectional;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

/**
 * 股市首页适配器
 */
public class IndexSetByAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Null until setDirectionals is called, and then getCount returns 0. The getter returns the
	 * same list instance the setter stored.
	 */
	private List<IndexDirectional> directionals = null;

	public IndexSetByAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public List<IndexDirectional> getDirectionals() {
		return directionals;
	}

	public void setDirectionals(List<IndexDirectional> directionals) {
		this.directionals = directionals;
	}

	/**
	 * Row count is the list size limited to 3: four entries give 3, one entry gives 1, and null
	 * gives 0.
	 */
	@Override
	public int getCount() {
		if (this.directionals == null) {
			return 0;
		} else if (this.directionals.size() > 3) {
			return 3;
		} else {
			return this.directionals.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;
		// Views are found once per inflated row and cached in the holder set as its tag. Later
		// calls with that convertView read the holder back instead of searching the view tree
		// again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_index_setby, null);

			viewHolder.tv_index_setby_name = (TextView) view.findViewById(R.id.tv_index_setby_name);
			viewHolder.tv_index_setby_code = (TextView) view.findViewById(R.id.tv_index_setby_code);
			viewHolder.tv_index_setby_jd = (TextView) view.findViewById(R.id.tv_index_setby_jd);
			viewHolder.tv_index_setby_jg = (TextView) view.findViewById(R.id.tv_index_setby_jg);
			viewHolder.bt_index_setby_zouShiOrXieYi = (Button) view.findViewById(R.id.bt_index_setby_zouShiOrXieYi);
			viewHolder.bt_index_setby_fenCeng = (Button) view.findViewById(R.id.bt_index_setby_fenCeng);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		viewHolder.tv_index_setby_name.setText(this.directionals.get(position).getStockName()); // 名称
		// Shows the code minus its first two characters, e.g. "AB123456" becomes "123456". Codes
		// under two characters long raise StringIndexOutOfBoundsException.
		viewHolder.tv_index_setby_code.setText(this.directionals.get(position).getStockCode().substring(2)); // 代码
		// Progress and issue price both display "--" when the entry has no value for them.
		viewHolder.tv_index_setby_jd.setText(Utils.getString(this.directionals.get(position).getProjectAdvance(), "--")); // 进度
		viewHolder.tv_index_setby_jg
				.setText(Utils.getString(this.directionals.get(position).getIssuePrice(), "--")); // 价格

		// 判断基创层
		String fenCengType = Utils.getString(this.directionals.get(position).getFenCengType(), "--");
		// When the layer type is not "--", a match with market_type_cx shows market_type_c on
		// chuangxin_button, and any other type shows market_type_j on jichu_button. When it is
		// "--", the badge is set to GONE, which also clears a badge left visible on a recycled
		// row.
		if (!"--".equals(fenCengType)) {
			if (context.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
				viewHolder.bt_index_setby_fenCeng.setText(context.getResources().getString(
						R.string.market_type_c));
				viewHolder.bt_index_setby_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder.bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bt_index_setby_fenCeng.setText(context.getResources().getString(
						R.string.market_type_j));
				viewHolder.bt_index_setby_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder.bt_index_setby_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.bt_index_setby_fenCeng.setVisibility(View.GONE);
		}

		// 判断走势或协议
		String zouShiOrXieYi = Utils.getString(this.directionals.get(position).getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Exactly "true" gives market_type_zs. Any other value that is not "--" gives
			// market_type_jj, and both use the xieyi_zuoshi_button background.
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder.bt_index_setby_zouShiOrXieYi.setText(context.getResources().getString(
						R.string.market_type_zs));
			} else {
				viewHolder.bt_index_setby_zouShiOrXieYi.setText(context.getResources().getString(
						R.string.market_type_jj));
			}
			viewHolder.bt_index_setby_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder.bt_index_setby_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bt_index_setby_zouShiOrXieYi.setVisibility(View.GONE);
		}

		return view;
	}

	static class ViewHolder {
		private TextView tv_index_setby_name;
		private TextView tv_index_setby_code;
		private TextView tv_index_setby_jd;
		private TextView tv_index_setby_jg;
		private Button bt_index_setby_zouShiOrXieYi;
		private Button bt_index_setby_fenCeng;
	}

}
