/*
 * Binds one MarketData record to a row of the activity_market_sanb_zf layout. The row shows the
 * name, a display code, the price and the percent change, plus up to three tag buttons chosen by
 * comparing item fields with string resources. Price and change are both formatted with the
 * pattern "######0.00" and drawn in the same fixed color. Tapping the row starts
 * MarketDteailActivity and saves the item's code and name to the "MarketCode" preferences file.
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
 * 跌逻辑
 */
public class DropAdapter extends MyBaseAdapter<MarketData> {

	/**
	 * Preferences file "MarketCode", opened in the constructor with mode 0 (private); the row
	 * click listeners write the tapped item into it.
	 */
	private SharedPreferences sp;
	public DropAdapter(final Context context) {
		super(context, R.layout.activity_market_sanb_zf);
		sp = context.getSharedPreferences("MarketCode", 0);
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketData item,final Context context,final int position) {
		final TextView mingCheng = (TextView) holder.getView(R.id.tv_market_sanb_zf_name);
		final TextView daiMa = (TextView) holder.getView(R.id.tv_market_sanb_zf_code);
		final TextView zuiXinJia = (TextView) holder.getView(R.id.tv_market_sanb_zf_zx);
		final TextView zhangFu = (TextView) holder.getView(R.id.tv_market_sanb_zf_zf);
		final LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.ll_tv_market_sanb_zf_item);
		Button button1 = (Button) holder.getView(R.id.bt_market_sanb_zf_zouShiOrXieYi);
		Button button2 = (Button) holder.getView(R.id.bt_market_sanb_zf_fenCeng);
		Button button3 = (Button) holder.getView(R.id.bt_market_sanb_zf_xinJiu);
		
		String name = item.getZhongWenJianCheng();
		mingCheng.setText(name);
		String code = item.getObj();
		// Codes containing "SO" lose their first two characters, so "SO123456" is shown as
		// "123456"; any other code is shown whole.
		if (code.contains("SO")) {
			daiMa.setText(code.substring(2));
		}else{
			daiMa.setText(code);
		}
		String zuiXinJiaStr = Utils.getString(item.getZuiXinJia(), "0.00");
		String zuiXinJiaFormat = Utils.numberWithDouble(zuiXinJiaStr, "######0.00");
		zuiXinJia.setText(zuiXinJiaFormat);
		
		String zhangfuStr = Utils.getString(item.getZhangFu(), "0.00");
		// The "%" is added after formatting, so it is never part of the value passed to
		// Utils.numberWithDouble.
		String zhangfuFormat = Utils.numberWithDouble(zhangfuStr, "######0.00")+"%";
		zhangFu.setText(zhangfuFormat);
		
		zuiXinJia.setTextColor(0xff247923);
		zhangFu.setTextColor(0xff247923);
		
		
		// 走势 协议
		String String2 = Utils.getString(item.getZouShiOrXieYi(), "--");
		// Each tag button is either filled in and shown or set to GONE. The else branches matter
		// if a row view is reused for another item, because a tag from the earlier item would
		// otherwise stay visible. A market_type_xy value shows the market_type_jj text, and a
		// market_type_zs value shows market_type_zs itself.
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
		// Only the exact value "新" shows the third button; anything else, including the "--"
		// passed to Utils.getString, hides it.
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
				// Code and name go under the keys "MarketCode" and "MarketName" and are written
				// with commit(), which saves synchronously; RoseAdapter and TurnoverAdapter store
				// the same keys in the same file.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", item.getObj());
				editor.putString("MarketName", item.getZhongWenJianCheng());
				editor.commit();
			}
		});
		
	}
	
	
	
	
}
