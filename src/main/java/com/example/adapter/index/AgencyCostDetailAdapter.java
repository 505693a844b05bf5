/*
 * Binds one map-backed row of an institution detail list: MyBaseAdapter supplies the row layout
 * and a ViewHolder, and holdItem fills the row from string-keyed values. Two badge buttons are
 * chosen by comparing MARKET and SUBLEVEL with string resources, then the date, revenue, net
 * profit, name and code views are filled. Each key read here must be present with a non-null
 * value, because toString is called on every lookup directly.
 */
package com.example.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 机构推荐
 *
 */
public class AgencyCostDetailAdapter extends MyBaseAdapter<Map<String, Object>> {

	private LayoutInflater mInflater;
	private Context context;

	public AgencyCostDetailAdapter(Context context) {
		super(context, R.layout.item_agency_detail);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context context, int position) {
		TextView tv_agency_detail_name = holder.getView(R.id.tv_agency_detail_name);
		TextView tv_agency_detail_code = holder.getView(R.id.tv_agency_detail_code);
		TextView tv_agency_detail_date = holder.getView(R.id.tv_agency_detail_date);
		TextView tv_agency_detail_yysr = holder.getView(R.id.tv_agency_detail_yysr);
		TextView tv_agency_detail_jlr = holder.getView(R.id.tv_agency_detail_jlr);
		Button bt_private_place_zouShiOrXieYi = holder.getView(R.id.bt_private_place_zouShiOrXieYi);// 走势或协议
		Button bt_private_place_fenCeng = holder.getView(R.id.bt_private_place_fenCeng);// 分层
		// Any SUBLEVEL that matches neither tier resource below, such as the "--" fallback, hides
		// the tier badge.
		String SUBLEVEL = Utils.getString(item.get("SUBLEVEL").toString(), "--");
		String MARKET = item.get("MARKET").toString();
		// mContext is inherited from MyBaseAdapter. A MARKET equal to the market_type_xy resource
		// shows the market_type_jj label, and one equal to market_type_zs shows that same label.
		// Any other value sets GONE, so a recycled row never keeps an old badge.
		if (null != MARKET && mContext.getResources().getString(R.string.market_type_xy).equals(MARKET)) {
			bt_private_place_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
			bt_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else if (null != MARKET && mContext.getResources().getString(R.string.market_type_zs).equals(MARKET)) {
			bt_private_place_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
			bt_private_place_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			bt_private_place_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			bt_private_place_zouShiOrXieYi.setVisibility(View.GONE);
		}
		// The jc resource pairs with the j label and jichu_button, and the cx resource with the c
		// label and chuangxin_button.
		if(mContext.getResources().getString(R.string.market_type_jc).equals(SUBLEVEL)){
			bt_private_place_fenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
			bt_private_place_fenCeng.setBackgroundResource(R.drawable.jichu_button);
			bt_private_place_fenCeng.setVisibility(View.VISIBLE);;
		}else if(mContext.getResources().getString(R.string.market_type_cx).equals(SUBLEVEL)){
			bt_private_place_fenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
			bt_private_place_fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
			bt_private_place_fenCeng.setVisibility(View.VISIBLE);
		}else{
			bt_private_place_fenCeng.setVisibility(View.GONE);
		}
		
		// 最近推荐(更新日期)
		String UPDATEDATE = Utils.getString(item.get("UPDATEDATE")
				.toString(), "--");
		tv_agency_detail_date.setText(UPDATEDATE.equals("--")?"--":UPDATEDATE);
		// 营业收入(万元)
		String TOTALOPERATEREVE = Utils.getString(item.get("TOTALOPERATEREVE")
				.toString(), "--");
		// Revenue is passed to Utils.getDouble with the "######0.00" pattern and suffixed with 万.
		// Read as a DecimalFormat pattern, that keeps at least one integer digit and exactly two
		// decimals, so "1234.5" would read "1234.50万".
		tv_agency_detail_yysr.setText(TOTALOPERATEREVE.equals("--")?"--":Utils.getDouble(TOTALOPERATEREVE, "######0.00")+"万");
		// 净利润
		String JLRTIM = Utils.getString(item.get("JLRTIM").toString(), "0.00");
		// Net profit uses "0.00" as both fallback and check, so a missing figure prints as 0.00
		// with no unit suffix.
		tv_agency_detail_jlr.setText(JLRTIM.equals("0.00")?"0.00":Utils.getDouble(JLRTIM, "######0.00"));


		tv_agency_detail_name.setText(item.get("SECURITYSNAME")
				.toString());
		// Only the code is trimmed; the name is shown as stored.
		tv_agency_detail_code.setText(item.get("SECURITYCODE")
				.toString().trim());
	}

}
