/*
 * Fills at most three list rows from the new-market entries in indexMarkets. A caller supplies the
 * list with setIndexMarkets. The hosting list view then asks getCount and getView. getView
 * inflates a row once, keeps its six child views in a ViewHolder stored as the row's tag, and
 * rebinds those cached views whenever a row is reused. Each row shows the name, the code without
 * its first two characters, the broker count, the new-add count and two optional badge buttons.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.entity.index.IndexMarket;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

/**
 * 股市首页适配器
 */
public class IndexNewMarketAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Null until setIndexMarkets is called, and getCount then reports zero rows. The setter stores
	 * the caller's list by reference without copying it.
	 */
	private List<IndexMarket> indexMarkets = null;

	public IndexNewMarketAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public List<IndexMarket> getIndexMarkets() {
		return indexMarkets;
	}

	public void setIndexMarkets(List<IndexMarket> indexMarkets) {
		this.indexMarkets = indexMarkets;
	}

	/**
	 * Caps the row count at three, so getView only receives positions inside the list: five
	 * entries give 3, two give 2, and null gives 0.
	 */
	@Override
	public int getCount() {
		if (this.indexMarkets == null) {
			return 0;
		} else if (this.indexMarkets.size() > 3) {
			return 3;
		} else {
			return this.indexMarkets.size();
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
		// Inflating with a null parent means the row root's XML layout params are not applied. The
		// holder is set as the view's tag so that a recycled convertView can skip the findViewById
		// lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_index_new_market, null);

			viewHolder.tv_index_new_market_name = (TextView) view.findViewById(R.id.tv_index_new_market_name);
			viewHolder.tv_index_new_market_code = (TextView) view.findViewById(R.id.tv_index_new_market_code);
			viewHolder.tv_index_new_market_zsnum = (TextView) view.findViewById(R.id.tv_index_new_market_zsnum);
			viewHolder.tv_index_new_market_newnum = (TextView) view.findViewById(R.id.tv_index_new_market_newnum);
			viewHolder.bt_index_new_market_zouShiOrXieYi = (Button) view
					.findViewById(R.id.bt_index_new_market_zouShiOrXieYi);
			viewHolder.bt_index_new_market_fenCeng = (Button) view.findViewById(R.id.bt_index_new_market_fenCeng);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		viewHolder.tv_index_new_market_name.setText(this.indexMarkets.get(position).getStockName()); // 名称
		// substring(2) drops the first two characters, so "AB123456" shows as "123456". A code
		// shorter than two characters throws StringIndexOutOfBoundsException.
		viewHolder.tv_index_new_market_code.setText(this.indexMarkets.get(position).getStockCode().substring(2)); // 代码
		viewHolder.tv_index_new_market_zsnum.setText(Utils.getString(this.indexMarkets.get(position).getBrokerNum(),
				"--")); // 券商数
		viewHolder.tv_index_new_market_newnum.setText(Utils.getString(
				this.indexMarkets.get(position).getNewAddNum(), "--")); // 新增数

		// 判断基创层
		String fenCengType = Utils.getString(this.indexMarkets.get(position).getFenCengType(), "--");
		// A "--" result hides the badge. Otherwise the type is compared with the market_type_cx
		// string: a match shows market_type_c on the chuangxin background, and any other value
		// shows market_type_j on the jichu background. Every branch sets visibility, so a recycled
		// row never keeps the previous entry's badge.
		if (!"--".equals(fenCengType)) {
			if (context.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
				viewHolder.bt_index_new_market_fenCeng.setText(context.getResources().getString(
						R.string.market_type_c));
				viewHolder.bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder.bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bt_index_new_market_fenCeng.setText(context.getResources().getString(
						R.string.market_type_j));
				viewHolder.bt_index_new_market_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder.bt_index_new_market_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.bt_index_new_market_fenCeng.setVisibility(View.GONE);
		}

		// 判断走势或协议
		String zouShiOrXieYi = Utils.getString(this.indexMarkets.get(position).getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only the exact string "true" selects market_type_zs. Any other value that is not
			// "--", such as "false", shows market_type_jj on the same background.
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder.bt_index_new_market_zouShiOrXieYi
						.setText(context.getResources().getString(R.string.market_type_zs));

			} else {
				viewHolder.bt_index_new_market_zouShiOrXieYi.setText(context.getResources().getString(
						R.string.market_type_jj));
			}
			viewHolder.bt_index_new_market_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder.bt_index_new_market_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bt_index_new_market_zouShiOrXieYi.setVisibility(View.GONE);
		}

		return view;
	}

	static class ViewHolder {
		private TextView tv_index_new_market_name;
		private TextView tv_index_new_market_code;
		private TextView tv_index_new_market_zsnum;
		private TextView tv_index_new_market_newnum;
		private Button bt_index_new_market_zouShiOrXieYi;
		private Button bt_index_new_market_fenCeng;
	}

}
