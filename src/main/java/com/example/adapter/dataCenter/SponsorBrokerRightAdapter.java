/*
 * Fills a row of the same item_sponsor_broker_right layout that MarketRightAdapter uses, with the
 * same column logic, but from a KaiyuanSecurities record. Amount columns (revenue, deducted net
 * profit, total assets) go through Utils.chengJiaoE, and the two ratio columns are shown as
 * percentages. Region and industry text default to "--", and the market-type cell is derived from
 * TRANSFER. Row inflation and recycling are handled by MyBaseAdapter.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dataCenter.KaiyuanSecurities;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

public class SponsorBrokerRightAdapter extends MyBaseAdapter<KaiyuanSecurities>{

	public SponsorBrokerRightAdapter(Context context) {
		super(context, R.layout.item_sponsor_broker_right);

	}

	@Override
	public void holdItem(ViewHolder holder, KaiyuanSecurities t, Context context,int position) {
		// Cells are found by id in the shared layout; tv1 and tv4 are not set by this adapter.
		TextView benQianZhuYingShouRuTextView2 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv2);
		TextView kouCheng = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv3);
		TextView pingjunROEtv5 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv5);
		TextView ZongZhanChantv6 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv6);
		TextView ZiChanFuZhaiLtv7 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv7);
		TextView SuoShuStv8 = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv8);
		TextView SuoShuHangYetv9 = (TextView) holder
				.getView(R.id.item_sponsor_broker_right_tv9);
		TextView ChengBao = (TextView) holder.getView(R.id.item_sponsor_broker_right_tv10);
		//本期主营收入
		benQianZhuYingShouRuTextView2.setText(Utils.chengJiaoE(Double.valueOf(t.getYYSRTTM())));
		//扣非
		kouCheng.setText(Utils.chengJiaoE(Double.valueOf(t.getKCFJCXSYJLR())));

		// Weighted ROE and, below, the asset-liability ratio fall back to "0.00", are formatted
		// with a fixed decimal pattern and get a "%" suffix, instead of the amount formatting used
		// for the other numbers.
		String ROE = Utils.getString(Double.valueOf(t.getROEWEIGHTED()),"0.00");
		pingjunROEtv5.setText(Utils.getDouble(ROE,"######0.00")+"%");
		//总资产
		ZongZhanChantv6.setText(Utils.chengJiaoE(Double.valueOf(t.getTOTALASSETS())));
		//资产负债率
		String AssetLiability = Utils.getString(Double.valueOf(t.getASSETLIABILITYRATIO()),"0.00");
		ZiChanFuZhaiLtv7.setText(Utils.getDouble(AssetLiability,"######0.00")+"%");
		//归属地
		SuoShuStv8.setText(Utils.getString(t.getREGION(), "--"));
		//所属行业
		SuoShuHangYetv9.setText(Utils.getString(t.getINDUSTRY(), "--"));
		//市场类型
		String ChengBaoType = "--";
		// A code of 1 maps to the market_type_zs resource and 2 to market_type_jj; anything else
		// leaves the cell as "--".
		int Transfer = t.getTRANSFER();
		if(Transfer == 1){
			ChengBaoType = mContext.getResources().getString(R.string.market_type_zs);
		}else if (Transfer ==2){
			ChengBaoType = mContext.getResources().getString(R.string.market_type_jj);
		}
		ChengBao.setText(ChengBaoType);
	}


}
