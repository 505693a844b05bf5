/*
 * Fills list rows of the activity_index_setby layout from IndexDirectional items, capping the
 * number of rows at count unless count is 0. holdItem hides the divider under the last row that
 * getCount reports, shows two optional tag buttons from the item's string fields, and sets name,
 * trimmed code, project progress and issue price text. Rows have no click handling.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexDirectional;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class QuotedSetByAdapter extends MyBaseAdapter<IndexDirectional> {
	
	/**
	 * Row cap; 0 means every item is shown.
	 */
	private int count;
	public QuotedSetByAdapter(Context context, int count) {
		super(context, R.layout.activity_index_setby);
		this.count = count;
	}

	@Override
	public int getCount() {
		if (getmDatas() == null) {
			return 0;
		} else if (count == 0 || getmDatas().size() <= count) {
			// Null data gives 0 rows; otherwise the smaller of the data size and count, e.g. 12
			// items with count 10 give 10.
			return getmDatas().size();
		} else {
			return count;
		}
	}
	
	@Override
	public void holdItem(ViewHolder holder,IndexDirectional item, Context context,
			int position) {
		TextView tvIndexSetByName = holder.getView(R.id.tv_index_setby_name);
		TextView tvIndexSetByCode = holder.getView(R.id.tv_index_setby_code);
		TextView tvIndexSetByJd = holder.getView(R.id.tv_index_setby_jd);
		TextView tvIndexSetByJg = holder.getView(R.id.tv_index_setby_jg);
		Button btIndexSetbyZouShiOrXieYi = holder.getView(R.id.bt_index_setby_zouShiOrXieYi);//走势或协议
		Button btIndexSetByFenCeng = holder.getView(R.id.bt_index_setby_fenCeng);//分层
		View viewLine = holder.getView(R.id.view_line);
		// Compared with the capped count, so the last visible row, not the last data item, drops
		// its divider.
		if (position + 1 == getCount()) {
			viewLine.setVisibility(View.GONE);
		} else {
			viewLine.setVisibility(View.VISIBLE);
		}
		
		//分层类型
		String fenCengType = Utils.getString(item.getFenCengType(), "--");
		// Any non-default value other than the market_type_cx string falls into the market_type_j
		// branch.
		if (!"--".equals(fenCengType)) {
			if (mContext.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
				btIndexSetByFenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
				btIndexSetByFenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				btIndexSetByFenCeng.setVisibility(View.VISIBLE);
			} else {
				btIndexSetByFenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
				btIndexSetByFenCeng.setBackgroundResource(R.drawable.jichu_button);
				btIndexSetByFenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			btIndexSetByFenCeng.setVisibility(View.GONE);
		}
		
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only "true" maps to market_type_zs; other non-default values show market_type_jj.
			if ("true".equals(zouShiOrXieYi)) {
				btIndexSetbyZouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
			} else {
				btIndexSetbyZouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
			}
			btIndexSetbyZouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			btIndexSetbyZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			btIndexSetbyZouShiOrXieYi.setVisibility(View.GONE);
		}
		
		//设置数据
		tvIndexSetByName.setText(item.getStockName());
		// Shows the code without its first two characters; shorter codes make substring throw.
		tvIndexSetByCode.setText(item.getStockCode().substring(2));
		tvIndexSetByJd.setText(item.getProjectAdvance());
		tvIndexSetByJg.setText(item.getIssuePrice());
	}
}
