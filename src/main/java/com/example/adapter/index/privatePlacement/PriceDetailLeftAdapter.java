/*
 * Binds each row of a list of string-keyed maps into the left-column item layout. Each row shows
 * the security name and code, plus two optional badges: a tier badge and a zouShiOrXieYi label,
 * each hidden when Utils.getString yields "--". Tapping a row starts MarketDteailActivity and then
 * saves that row's code and name into the "MarketCode" preferences file.
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.Map;

/** 
 * 定向增发 左侧Adapter
 */
public class PriceDetailLeftAdapter extends MyBaseAdapter<Map<String, Object>>
{
	/**
	 * Opened once in the constructor and shared by the click listener of every row, so all rows
	 * write to the same two keys.
	 */
	private SharedPreferences sp;

	public PriceDetailLeftAdapter(Context context)
	{
		super(context, R.layout.item_private_place_left);
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> item, final Context context,int position)
	{
		TextView name = (TextView) holder.getView(R.id.item_private_place_name);
		TextView code= (TextView) holder.getView(R.id.item_private_place_code);
		LinearLayout llPlace2Left = (LinearLayout) holder.getView(R.id.ll_private_place_left);
		//增加创新及基础类  
		Button zouShiOrXieYi = (Button) holder.getView(R.id.bt_item_private_place_zouShiOrXieYi);
		Button fenCeng = (Button) holder.getView(R.id.bt_item_private_place_fenCeng);
		
		// The value is converted with toString(), so every map must hold a non-null value under
		// "FenCengType"; a missing key makes Map.get return null and the call throws
		// NullPointerException.
		String FenCengType = Utils.getString(item.get("FenCengType").toString(), "--");
		if (!"--".equals(FenCengType)) {
			// Only a value equal to the market_type_cx string gets the innovation badge; any other
			// value that is not "--" (for example "abc") falls through to the base badge.
			if(mContext.getResources().getString(R.string.market_type_cx).equals(FenCengType)){
				//创新
				fenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
				fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				fenCeng.setVisibility(View.VISIBLE);
			}else{
				//基础
				fenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
				fenCeng.setBackgroundResource(R.drawable.jichu_button);
				fenCeng.setVisibility(View.VISIBLE);
			}
		} else
		{
			fenCeng.setVisibility(View.GONE);
		}
		
		String zouShiOrXieYiText=Utils.getString(item.get("zouShiOrXieYi").toString(), "--");
		if(!"--".equals(zouShiOrXieYiText)){
			// Only the exact string "true" gets the market_type_zs label; every other non-"--"
			// value, such as "false", gets market_type_jj. Both cases share the same background.
			if("true".equals(zouShiOrXieYiText)){
				zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
			}else{
				zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
			}
			zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else
		{
			zouShiOrXieYi.setVisibility(View.GONE);
		}


		// The "SECURITYNAME" and "SECURITYCODE" values also go through toString(), so these keys
		// must be present and non-null.
		name.setText(Utils.getString(item.get("SECURITYNAME").toString(), "--"));
		code.setText(Utils.getString(item.get("SECURITYCODE").toString(), "--"));
		llPlace2Left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, MarketDteailActivity.class);
				context.startActivity(intent);
				// commit() writes synchronously, so both values are stored before this click
				// handler returns.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("MarketCode", item.get("SECURITYCODE").toString());
				editor.putString("MarketName", item.get("SECURITYNAME").toString());
				editor.commit();
			}
		});
		
		
	}

}
