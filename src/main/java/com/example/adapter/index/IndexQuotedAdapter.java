/*
 * Binds up to three quoted-stock entries from indexQuoteds into list rows. setIndexQuoteds
 * supplies the data. getCount limits the row count. getView inflates a row layout once, caches its
 * views in a ViewHolder kept as the view tag, and fills name, shortened code, industry and main
 * broker. It also fills a layer badge and a zouShiOrXieYi badge, each shown or hidden from the
 * entry's fields.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.entity.index.IndexQuoted;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.List;

/**
 * 股市首页适配器
 */
public class IndexQuotedAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Stays null until setIndexQuoteds runs, in which case no rows are reported. Unlike the other
	 * index adapters, this one has no getter.
	 */
	private List<IndexQuoted> indexQuoteds = null;

	public IndexQuotedAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(this.context);
	}

	public void setIndexQuoteds(List<IndexQuoted> indexQuoteds) {
		this.indexQuoteds = indexQuoteds;
	}

	/**
	 * Returns min(size, 3), or 0 for a null list. With 7 entries only positions 0 to 2 are ever
	 * bound.
	 */
	@Override
	public int getCount() {
		if (this.indexQuoteds == null) {
			return 0;
		} else if (this.indexQuoteds.size() > 3) {
			return 3;
		} else {
			return this.indexQuoteds.size();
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
		// A fresh row is inflated without a parent, and its views are looked up once and tagged
		// onto it. A recycled row reuses the tagged holder, which relies on every convertView
		// coming from this adapter.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_index_quoted, null);

			viewHolder.tv_index_quoted_name = (TextView) view.findViewById(R.id.tv_index_quoted_name);
			viewHolder.tv_index_quoted_code = (TextView) view.findViewById(R.id.tv_index_quoted_code);
			viewHolder.tv_index_quoted_zq = (TextView) view.findViewById(R.id.tv_index_quoted_zq);
			viewHolder.tv_index_quoted_hy = (TextView) view.findViewById(R.id.tv_index_quoted_hy);
			viewHolder.bt_index_quoted_zouShiOrXieYi = (Button) view.findViewById(R.id.bt_index_quoted_zouShiOrXieYi);
			viewHolder.bt_index_quoted_fenCeng = (Button) view.findViewById(R.id.bt_index_quoted_fenCeng);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		viewHolder.tv_index_quoted_name.setText(this.indexQuoteds.get(position).getStockName()); // 名称
		// The first two characters of the code are cut off ("AB830001" becomes "830001"). A code
		// with fewer than two characters throws.
		viewHolder.tv_index_quoted_code.setText(this.indexQuoteds.get(position).getStockCode().substring(2)); // 代码
		// Industry and main broker each fall back to "--" when the entry gives nothing to show.
		viewHolder.tv_index_quoted_hy.setText(Utils.getString(this.indexQuoteds.get(position).getIndustry(), "--")); // 行业
		viewHolder.tv_index_quoted_zq
				.setText(Utils.getString(this.indexQuoteds.get(position).getMainBroker(), "--")); // 主要中介

		// 判断基创层
		String fenCengType = Utils.getString(this.indexQuoteds.get(position).getFenCengType(), "--");
		// "--" hides the layer badge. A value equal to the market_type_cx resource shows
		// market_type_c with the chuangxin background. Anything else shows market_type_j with the
		// jichu background. Both visible and gone states are set explicitly, so reused rows are
		// reset.
		if (!"--".equals(fenCengType)) {
			if (context.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
				viewHolder.bt_index_quoted_fenCeng
						.setText(context.getResources().getString(R.string.market_type_c));
				viewHolder.bt_index_quoted_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				viewHolder.bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			} else {
				viewHolder.bt_index_quoted_fenCeng
						.setText(context.getResources().getString(R.string.market_type_j));
				viewHolder.bt_index_quoted_fenCeng.setBackgroundResource(R.drawable.jichu_button);
				viewHolder.bt_index_quoted_fenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.bt_index_quoted_fenCeng.setVisibility(View.GONE);
		}

		// 判断走势或协议
		String zouShiOrXieYi = Utils.getString(this.indexQuoteds.get(position).getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only the literal "true" maps to market_type_zs, and every other value that is not
			// "--" maps to market_type_jj.
			if ("true".equals(zouShiOrXieYi)) {
				viewHolder.bt_index_quoted_zouShiOrXieYi.setText(context.getResources().getString(R.string.market_type_zs));
			} else {
				viewHolder.bt_index_quoted_zouShiOrXieYi.setText(context.getResources().getString(R.string.market_type_jj));
			}
			viewHolder.bt_index_quoted_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			viewHolder.bt_index_quoted_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bt_index_quoted_zouShiOrXieYi.setVisibility(View.GONE);
		}

		return view;
	}

	static class ViewHolder {
		private TextView tv_index_quoted_name;
		private TextView tv_index_quoted_code;
		private TextView tv_index_quoted_zq;
		private TextView tv_index_quoted_hy;
		private Button bt_index_quoted_zouShiOrXieYi;
		private Button bt_index_quoted_fenCeng;
	}

}
