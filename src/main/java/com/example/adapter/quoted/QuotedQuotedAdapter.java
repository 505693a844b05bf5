/*
 * Fills list rows of the activity_index_quoted layout from IndexQuoted items and limits how many
 * rows the list shows. getCount caps the row count at count unless count is 0, and holdItem uses
 * that same number to hide the divider under the last shown row. Each row shows name, trimmed
 * code, industry and broker text plus two optional tag buttons chosen from the item's string
 * fields. When count is non-zero, tapping the F10 area opens PlateWebviewActivity with a URL built
 * from the full stock code.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.IndexQuoted;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.Utils;

public class QuotedQuotedAdapter extends MyBaseAdapter<IndexQuoted> {

	/**
	 * Maximum number of rows to show; 0 shows every item and also leaves the F10 area without a
	 * click listener.
	 */
	private int count;

	public QuotedQuotedAdapter(Context context, int count) {
		super(context, R.layout.activity_index_quoted);
		this.count = count;
	}
	@Override
	public int getCount() {
		if (getmDatas() == null) {
			return 0;
		} else if (count == 0 || getmDatas().size() <= count) {
			return getmDatas().size();
		} else {
			return count;
		}
	}
	
	@Override
	public void holdItem(ViewHolder holder, final IndexQuoted item,
			Context context, int position) {
		TextView tvIndexQuotedName = holder.getView(R.id.tv_index_quoted_name);
		TextView tvIndexQuotedCode = holder.getView(R.id.tv_index_quoted_code);
		TextView tvIndexQuotedZq = holder.getView(R.id.tv_index_quoted_zq);
		TextView tvIndexQuotedHy = holder.getView(R.id.tv_index_quoted_hy);
		Button btIndexQuotedZouShiOrXieYi = holder.getView(R.id.bt_index_quoted_zouShiOrXieYi);//走势或协议
		Button btIndexQuotedFenCeng = holder.getView(R.id.bt_index_quoted_fenCeng);//分层
		LinearLayout linear_tof10 = holder.getView(R.id.index_quoted_tof10);
		View viewLine = holder.getView(R.id.view_line);
		// Uses getCount rather than the data size, so with count 5 and 8 items the row at position
		// 4 loses its divider.
		if (position + 1 == getCount()) {
			viewLine.setVisibility(View.GONE);
		} else {
			viewLine.setVisibility(View.VISIBLE);
		}
		
		//分层类型
		String fenCengType = Utils.getString(item.getFenCengType(), "--");
		// Hidden only when the value equals the "--" default; any value other than the
		// market_type_cx string gets the market_type_j label and jichu_button background.
		if (!"--".equals(fenCengType)) {
			if (mContext.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
				btIndexQuotedFenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
				btIndexQuotedFenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				btIndexQuotedFenCeng.setVisibility(View.VISIBLE);
			} else {
				btIndexQuotedFenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
				btIndexQuotedFenCeng.setBackgroundResource(R.drawable.jichu_button);
				btIndexQuotedFenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			btIndexQuotedFenCeng.setVisibility(View.GONE);
		}
		
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only the exact string "true" gets the market_type_zs label; every other non-default
			// value gets market_type_jj.
			if ("true".equals(zouShiOrXieYi)) {
				btIndexQuotedZouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
			} else {
				btIndexQuotedZouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
			}
			btIndexQuotedZouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			btIndexQuotedZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			btIndexQuotedZouShiOrXieYi.setVisibility(View.GONE);
		}
		
		// 显示
		tvIndexQuotedName.setText(item.getStockName());
		// Drops the first two characters of the code for display; a code shorter than two
		// characters makes substring throw.
		tvIndexQuotedCode.setText(item.getStockCode().substring(2));
		tvIndexQuotedHy.setText(item.getIndustry());
		tvIndexQuotedZq.setText(item.getMainBroker());

		//指数F10
		if (count != 0) {
			linear_tof10.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The URL takes the full code, including the two characters hidden in the row.
					String stockCode = item.getStockCode();
					Intent intent = new Intent(mContext,PlateWebviewActivity.class);
					String urlString = "https://www.stockinfo.example/mobileStock/mobileIntro.html?code="+stockCode;
					intent.putExtra("url",urlString);
					intent.putExtra("type","StockForecastFragment");
					intent.putExtra("title","F10");
					mContext.startActivity(intent);
				
				}
			});
		}
	}

}
