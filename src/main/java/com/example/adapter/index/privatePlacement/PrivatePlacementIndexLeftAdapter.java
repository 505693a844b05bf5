/*
 * Binds Finance records to the same left-column layout as the map-based adapters, but reads the
 * tier and zouShiOrXieYi values from getters instead of map keys. An extra image button appears
 * only when the type is "search" at bind time. Tapping it opens a dialog from
 * Utils.creatAlertDialog with the record's getAddPurexp text. Tapping the row starts
 * MarketDteailActivity from the stored Activity and saves the code and name to the "MarketCode"
 * preferences.
 */
package com.example.adapter.index.privatePlacement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.privatePlacement.Finance;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

/** 
 * 定向增发 左侧Adapter
 */
public class PrivatePlacementIndexLeftAdapter extends MyBaseAdapter<Finance>
{
	/**
	 * This stays null until setType is called. Any value other than "search", including null,
	 * hides the image button.
	 */
	private String type;
	/**
	 * Used both to start the detail activity and as the host of the dialog.
	 */
	private Activity activity;
	private SharedPreferences sp;


	public PrivatePlacementIndexLeftAdapter(Activity activity,Context context)
	{
		super(context, R.layout.item_private_place_left);
		this.activity = activity;
		sp = activity.getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
	}
	
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	@Override
	public void holdItem(ViewHolder holder,final Finance item, Context context, int position)
	{
		TextView name = (TextView) holder.getView(R.id.item_private_place_name);
		TextView code = (TextView) holder.getView(R.id.item_private_place_code);
		ImageButton ytButton = (ImageButton) holder.getView(R.id.item_private_place_yt);
		LinearLayout llPlace2Left = (LinearLayout) holder.getView(R.id.ll_private_place_left);
		Button zouShiOrXieYi = (Button) holder.getView(R.id.bt_item_private_place_zouShiOrXieYi);
		Button fenCeng = (Button) holder.getView(R.id.bt_item_private_place_fenCeng);

		// Name and code are shown as returned, with no "--" fallback, unlike the two badges.
		name.setText(item.getSecurityName());
		code.setText(item.getSecurityCode());
		String FenCengType = Utils.getString(item.getType(), "--");
		if (!"--".equals(FenCengType)) {
			// Same rule as the map-based adapters: a value equal to market_type_cx gets the
			// innovation badge, and any other value that is not "--" gets the base badge.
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

		String zouShiOrXieYiText=Utils.getString(item.getZouShiOrXieYi(), "--");
		if(!"--".equals(zouShiOrXieYiText)){
			// Only "true" gets market_type_zs; any other non-"--" value gets market_type_jj.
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
		// The type is read on each bind, so a change from setType shows only on rows bound
		// afterwards.
		if ("search".equals(type))
		{
			ytButton.setVisibility(View.VISIBLE);
			ytButton.setBackgroundResource(R.drawable.addpur_pose);
		} else {
			ytButton.setVisibility(View.GONE);
		}
		llPlace2Left.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				Intent intent = new Intent(activity, MarketDteailActivity.class);
				activity.startActivity(intent);
				SharedPreferences.Editor editor = sp.edit();
				// commit() stores code and name synchronously, before the click handler returns.
				editor.putString("MarketCode", item.getSecurityCode());
				editor.putString("MarketName", item.getSecurityName());
				editor.commit();
				
			}
		});
		ytButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String zhongshenUse = item.getAddPurexp();
				// Passes the record's getAddPurexp text together with two fixed strings to the
				// dialog helper.
				Utils.creatAlertDialog(activity, zhongshenUse, "资金使用", "暂无详细");
			}
		});
	}

}
