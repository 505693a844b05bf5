/*
 * Binds one MarketData record to the shared activity_market_sanb_zf row, but fills the view that
 * holds percent change in the other adapters with the trade amount instead. The price is formatted
 * with "######0.00", and the amount with Utils.integerChangeString1 and the pattern "######". Both
 * views get fixed colors on every bind. Tag buttons follow the same resource-matching rules as
 * RoseAdapter and DropAdapter, and a tap opens MarketDteailActivity after saving the code and name
 * to the "MarketCode" preferences.
 */
package com.example.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

/**
 * 成交额逻辑
 */
public class TurnoverAdapter extends MyBaseAdapter<MarketData> {
	
	/**
	 * Preferences file "MarketCode", opened with mode 0 (private); the click listener stores the
	 * tapped item's code and name here.
	 */
	private SharedPreferences sp;
	public TurnoverAdapter(final Context context) {
		super(context, R.layout.activity_market_sanb_zf);
		sp = context.getSharedPreferences("MarketCode", 0);
	}

	@Override
	public void holdItem(ViewHolder holder,final MarketData item,final Context context,final int position) {
		TextView mingCheng = (TextView) holder.getView(R.id.tv_market_sanb_zf_name);
		TextView daiMa = (TextView) holder.getView(R.id.tv_market_sanb_zf_code);
		TextView zuiXinJia = (TextView) holder.getView(R.id.tv_market_sanb_zf_zx);
		TextView zhangFu = (TextView) holder.getView(R.id.tv_market_sanb_zf_zf);
		LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.ll_tv_market_sanb_zf_item);
		Button button1 = (Button) holder.getView(R.id.bt_market_sanb_zf_zouShiOrXieYi);
		Button button2 = (Button) holder.getView(R.id.bt_market_sanb_zf_fenCeng);
		Button button3 = (Button) holder.getView(R.id.bt_market_sanb_zf_xinJiu);
		
		String mingChengStr = item.getZhongWenJianCheng();
		mingCheng.setText(mingChengStr);
		
		String daiMastr = item.getObj();
		// A code containing "SO" is shown without its first two characters ("SO123456" shows
		// "123456"); other codes are shown whole.
		if (daiMastr.contains("SO")) {
			daiMa.setText(daiMastr.substring(2));
		}else{
			daiMa.setText(daiMastr);
		}
		
		String zuixinjia = Utils.getString(item.getZuiXinJia(), "0.00");
		String zuixinjiaNumber = Utils.numberWithDouble(zuixinjia, "######0.00");
		zuiXinJia.setText(zuixinjiaNumber);
		
		
		// The trade amount goes into the zhangFu view with no "%" suffix, formatted through
		// Utils.integerChangeString1 with the pattern "######" instead of the two-decimal pattern
		// used for the price.
		String chengjiaoe = Utils.getString(item.getChengJiaoE(), "0.00");
		String chengjiaoeNumber = Utils.integerChangeString1(chengjiaoe, "######");
		
		zhangFu.setText(chengjiaoeNumber);
		
		// Both colors are set on each bind rather than only in the layout, so a reused row always
		// gets these colors regardless of the item it showed before.
		zhangFu.setTextColor(0xff9d2239);
		zuiXinJia.setTextColor(0xff000000);
		

		// 走势 协议
		String String2 = Utils.getString(item.getZouShiOrXieYi(), "--");
		// Each tag button is either given text, a background and VISIBLE, or set to GONE. A
		// market_type_xy value is labelled with the market_type_jj string, and market_type_zs is
		// labelled with itself.
		if (mContext.getResources().getString(R.string.market_type_xy).equals(String2)) {
			button1.setText(mContext.getResources().getString(R.string.market_type_jj));
			button1.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			button1.setVisibility(View.VISIBLE);
		}else if (mContext.getResources().getString(R.string.market_type_zs).equals(String2)) {
			button1.setText(mContext.getResources().getString(R.string.market_type_zs));
			button1.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			button1.setVisibility(View.VISIBLE);
		}else{
			button1.setVisibility(View.GONE);
		}

		// 基础 创新
		String fenCeng = Utils.getString(item.getFenCeng(), "--");
		if (mContext.getResources().getString(R.string.market_type_jc).equals(fenCeng)) {
			button2.setText(mContext.getResources().getString(R.string.market_type_j));
			button2.setBackgroundResource(R.drawable.jichu_button);
			button2.setVisibility(View.VISIBLE);
		}else if (mContext.getResources().getString(R.string.market_type_cx).equals(fenCeng)) {
			button2.setText(mContext.getResources().getString(R.string.market_type_c));
			button2.setBackgroundResource(R.drawable.chuangxin_button);
			button2.setVisibility(View.VISIBLE);
		}else{
			button2.setVisibility(View.GONE);
		}

		// 新 旧
		String xinJiu = Utils.getString(item.getXinJiu(), "--");
		// The third button appears only for the exact value "新"; the "--" value and all others
		// hide it.
		if ("新".equals(xinJiu)) {
			button3.setText("新");
			button3.setBackgroundResource(R.drawable.jichu_button);
			button3.setVisibility(View.VISIBLE);
		}else{
			button3.setVisibility(View.GONE);
		}
		
		itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,MarketDteailActivity.class);
				context.startActivity(intent);
				
				// The keys "MarketCode" and "MarketName" match those written by RoseAdapter and
				// DropAdapter in the same file; commit() saves synchronously and replaces the
				// earlier values.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", item.getObj());
				editor.putString("MarketName", item.getZhongWenJianCheng());
				editor.commit();
				
			}
		});
		
	}
	

}
