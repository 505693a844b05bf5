/*
 * Fills rows of the activity_quoted_info_suspended layout from QuotedJRTingPai items and, when
 * count is not positive, lets the user tick rows to collect their security codes. getCount caps
 * rows at count unless it is 0, and holdItem uses that number to hide the last divider. Check
 * state lives in isCheckMap keyed by code so it survives views being rebound to other items, and
 * ticked codes accumulate in mStockCodes, which callers read through getmStockCodes.
 */
package com.example.adapter.quoted;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class QuotedSuspendedAdapter extends MyBaseAdapter<QuotedJRTingPai> {

	/**
	 * Ticked codes only, keyed as "stockCode" plus the code with the bare code as value; unticking
	 * removes the entry.
	 */
	private Map<String,String> mStockCodes = new HashMap<String,String>();
	/**
	 * Remembered check state per security code; a row bound to a reused view restores its own
	 * state from here.
	 */
	private Map<String,Boolean> isCheckMap = new HashMap<String,Boolean>();
	private int count;
	public QuotedSuspendedAdapter(Context context, int count) {
		super(context, R.layout.activity_quoted_info_suspended);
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

	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}

	/**
	 * Replaces the map that later check changes write to, since the listener reads the field at
	 * the time it fires.
	 */
	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}
	@Override
	public void holdItem(ViewHolder holder, final QuotedJRTingPai item,
			Context context, int position) {
		
		TextView tvQutedInfoSuspendedName = holder.getView(R.id.tv_quoted_info_suspended_name);
		TextView tvQutedInfoSuspendedCode = holder.getView(R.id.tv_quoted_info_suspended_code);
		TextView tvQuotedInfoSuspendedYuany = holder.getView(R.id.tv_quoted_info_suspended_yuany);
		TextView tvQuotedInfoSuspendedTime = holder.getView(R.id.tv_quoted_info_suspended_time);
		Button btQuotedInfoSuspendedZouShiOrXieYi = holder.getView(R.id.bt_quoted_info_suspended_zouShiOrXieYi);//走势或协议
		Button btQuotedInfoSuspendedFenCeng = holder.getView(R.id.bt_quoted_info_suspended_fenCeng);//分层
		CheckBox quotedInfoSuspendedChbSelect = holder.getView(R.id.quoted_info_suspended_chbSelect);
		View viewLine = holder.getView(R.id.view_line);
		if (position + 1 == getCount()) {
			viewLine.setVisibility(View.GONE);
		} else {
			viewLine.setVisibility(View.VISIBLE);
		}
		
		// Checkboxes appear only when count is 0 or negative, that is in the uncapped list.
		if(count > 0){
			quotedInfoSuspendedChbSelect.setVisibility(View.GONE);
		}else{
			quotedInfoSuspendedChbSelect.setVisibility(View.VISIBLE);
		}
		
		//分层类型
		String fenCengType = Utils.getString(item.getFenCengType(), "--");
		if (!"--".equals(fenCengType)) {
			if (mContext.getResources().getString(R.string.market_type_cx).equals(fenCengType)) {
				btQuotedInfoSuspendedFenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
				btQuotedInfoSuspendedFenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				btQuotedInfoSuspendedFenCeng.setVisibility(View.VISIBLE);
			} else {
				btQuotedInfoSuspendedFenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
				btQuotedInfoSuspendedFenCeng.setBackgroundResource(R.drawable.jichu_button);
				btQuotedInfoSuspendedFenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			btQuotedInfoSuspendedFenCeng.setVisibility(View.GONE);
		}
		
		String zouShiOrXieYi = Utils.getString(item.getZouShiOrXieYi(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			if ("true".equals(zouShiOrXieYi)) {
				btQuotedInfoSuspendedZouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
			} else {
				btQuotedInfoSuspendedZouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
			}
			btQuotedInfoSuspendedZouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			btQuotedInfoSuspendedZouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			btQuotedInfoSuspendedZouShiOrXieYi.setVisibility(View.GONE);
		}
		
		//设置数据
		tvQutedInfoSuspendedName.setText(item.getSecurityName().length() > 4 ? item.getSecurityName().substring(0,4) + "...": item.getSecurityName());
		// The name set just above is cut when longer than four characters: a seven-character name
		// shows its first four plus "...".
		tvQutedInfoSuspendedCode.setText(item.getSecurityCode());
		tvQuotedInfoSuspendedYuany.setText(item.getSuspendReason());
		tvQuotedInfoSuspendedTime.setText(item.getSuspencTime());
		final String code = item.getSecurityCode();
		// The listener is replaced before setChecked below; otherwise a reused checkbox's old
		// listener would fire and record this row's state under the previous item's code.
		quotedInfoSuspendedChbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				
				isCheckMap.put(code, isChecked);
				if(isChecked){
					mStockCodes.put("stockCode"+code, code);
				}else{
					mStockCodes.remove("stockCode"+code);
				}
			}
		});
		// First sight of a code stores false, so the unboxing in setChecked never meets null.
		if(isCheckMap.get(code) == null){
			isCheckMap.put(code, false);
		}
		quotedInfoSuspendedChbSelect.setChecked(isCheckMap.get(code));
	}

}
