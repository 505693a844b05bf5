/*
 * Binds each row of a list of string-keyed maps into the shared left-column layout, with tier and
 * zouShiOrXieYi badges shown or hidden by the same rules as the other left adapters. Name and code
 * are shown straight from toString(), with no "--" fallback. Tapping a row starts
 * MarketDteailActivity and saves the row's code and name into the "MarketCode" preferences file.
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
public class RaisingProportionLeftAdapter extends MyBaseAdapter<Map<String, Object>>
{
	/**
	 * Opened once in the constructor and shared by the click listeners of all rows.
	 */
	private SharedPreferences sp;
	public RaisingProportionLeftAdapter(Context context)
	{
		super(context, R.layout.item_private_place_left);
		sp = context.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}

	@Override
	public void holdItem(ViewHolder holder,final Map<String, Object> item, final Context context, int position)
	{
		TextView name = (TextView) holder.getView(R.id.item_private_place_name);
		TextView code = (TextView) holder.getView(R.id.item_private_place_code);
		LinearLayout llPlace2Left = (LinearLayout) holder.getView(R.id.ll_private_place_left);
		//增加创新及基础类  
		Button zouShiOrXieYi = (Button) holder.getView(R.id.bt_item_private_place_zouShiOrXieYi);
		Button fenCeng = (Button) holder.getView(R.id.bt_item_private_place_fenCeng);
		
		// Calling toString() requires a non-null value under "FenCengType"; if the key is missing,
		// Map.get returns null and the call throws NullPointerException.
		String FenCengType = Utils.getString(item.get("FenCengType").toString(), "--");
		if (!"--".equals(FenCengType)) {
			// A value equal to the market_type_cx string gives the innovation badge; any other
			// non-"--" value gives the base badge.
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
			// Only the exact string "true" gets market_type_zs; other non-"--" values such as
			// "false" get market_type_jj.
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

		// Name and code are not passed through Utils.getString, so the map's values are displayed
		// as they are.
		name.setText(item.get("SECURITYNAME").toString());
		code.setText(item.get("SECURITYCODE").toString());
		llPlace2Left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				Intent i=new Intent(context, MarketDteailActivity.class);
				context.startActivity(i);
				
				SharedPreferences.Editor editor=sp.edit();
				// Both keys are written on each tap, overwriting whatever the previous tap stored.
				editor.putString("MarketCode", item.get("SECURITYCODE").toString());
				editor.putString("MarketName", item.get("SECURITYNAME").toString());
				// commit() writes synchronously, so both values are saved before the handler
				// returns.
				editor.commit();
			}
		});
		
		
	}

}
