/*
 * Shows a list of securities, each row with its name, its code, two optional tag buttons and a
 * checkbox. Tapping a row's left area saves that security's code and name to the "MarketCode"
 * preferences file and opens the market detail screen. Each checkbox's state is kept in
 * isCheckMap, keyed by security code. mStockCodes holds the matching set of selected codes, so a
 * caller can read the selection back with getmStockCodes. configCheckMap checks or clears every
 * row of the current list at once.
 */
package com.example.adapter.index.billboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayQuotationLeftAdapter extends BaseAdapter{
	private List<Map<String, Object>> mDataList;
	private SharedPreferences sp;
	private Context mContext;
	/**
	 * Selected codes, keyed "stockCode" plus the code and holding the bare code; for example, code
	 * 430001 is stored as "stockCode430001" -> "430001".
	 */
	private Map<String, String> mStockCodes;
	/**
	 * Checked state per security code; it is kept here rather than in views because getView builds
	 * a new view on every call.
	 */
	private Map<String, Boolean> isCheckMap;

	public DayQuotationLeftAdapter(Context mContext) {
		super();
		this.mDataList = new ArrayList<Map<String,Object>>();
		this.mStockCodes = new HashMap<String, String>();
		this.isCheckMap = new HashMap<String, Boolean>();
		this.mContext = mContext;
		this.sp=mContext.getSharedPreferences("MarketCode",Context.MODE_PRIVATE);
		configCheckMap(false);
	}
	public List<Map<String, Object>> getmDataList() {
		return mDataList;
	}
	/**
	 * Replacing the list does not touch isCheckMap or mStockCodes, so codes checked from an
	 * earlier list stay selected unless configCheckMap is called afterwards.
	 */
	public void setmDataList(List<Map<String, Object>> mDataList) {
		this.mDataList = mDataList;
	}
	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}
	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}
	@Override
	public Object getItem(int i) {
		return mDataList.get(i);
	}
	@Override
	public long getItemId(int i) {
		return  i;
	}
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The passed-in view is ignored and a new row is inflated each time, so nothing from an
		// earlier row carries over.
		view = inflater.inflate(R.layout.item_day_quotation_left, null);
		TextView item_day_quotation_left_name = (TextView) view.findViewById(R.id.item_day_quotation_left_name);
		TextView item_day_quotation_left_code = (TextView) view.findViewById(R.id.item_day_quotation_left_code);
		LinearLayout ll_day_quotation_left_left = (LinearLayout) view.findViewById(R.id.ll_day_quotation_left_left);

		Button item_day_quotation_left_chuang = (Button) view.findViewById(R.id.item_day_quotation_left_chuang);
		Button item_day_quotation_left_zouShiOrXieYi = (Button) view.findViewById(R.id.item_day_quotation_left_zouShiOrXieYi);
		CheckBox item_day_quotation_left_checkBox = (CheckBox) view.findViewById(R.id.item_day_quotation_left_checkBox);
		// The zouShiOrXieYi tag is hidden when the resolved text is "--", the fallback given to
		// Utils.getString. It shows market_type_zs for "true" and market_type_jj for any other
		// value.
		String item_fourth_statz_business = Utils.getString(mDataList.get(i).get("zouShiOrXieYi").toString(), "--");
		if (!"--".equals(item_fourth_statz_business)) {
			if ("true".equals(item_fourth_statz_business)) {
				item_day_quotation_left_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
			} else {
				item_day_quotation_left_zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
			}
			item_day_quotation_left_zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			item_day_quotation_left_zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			item_day_quotation_left_zouShiOrXieYi.setVisibility(View.GONE);
		}
		String item_fourth_cx_business = Utils.getString(mDataList.get(i).get("FCTYPE").toString(), "--");
		if (!"--".equals(item_fourth_cx_business)) {
			// A FCTYPE equal to the market_type_jc string gets the market_type_j label on the
			// jichu_button background. Any other value except "--" gets market_type_c on the
			// xieyi_zuoshi_button background.
			if (mContext.getResources().getString(R.string.market_type_jc).equals(item_fourth_cx_business)) {
				item_day_quotation_left_chuang.setText(mContext.getResources().getString(R.string.market_type_j));
				item_day_quotation_left_chuang.setBackgroundResource(R.drawable.jichu_button);
				item_day_quotation_left_chuang.setVisibility(View.VISIBLE);
			} else {
				item_day_quotation_left_chuang.setText(mContext.getResources().getString(R.string.market_type_c));
				item_day_quotation_left_chuang.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
				item_day_quotation_left_chuang.setVisibility(View.VISIBLE);
			}
		} else {
			item_day_quotation_left_chuang.setVisibility(View.GONE);
		}
		final String SecurityName = Utils.getString(mDataList.get(i).get("SECURITYNAME").toString(), "--");
		item_day_quotation_left_name.setText(SecurityName);
		final String SecurityCode = Utils.getString(mDataList.get(i).get("SECURITYCODE").toString(), "--");
		item_day_quotation_left_code.setText(SecurityCode);
		ll_day_quotation_left_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets no intent extras; the chosen code and name reach it only
				// through the preferences keys MarketCode and MarketName, and commit writes them
				// synchronously.
				Intent intent = new Intent(mContext, MarketDteailActivity.class);
				mContext.startActivity(intent);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("MarketCode", mDataList.get(i).get("SECURITYCODE").toString());
				edit.putString("MarketName", mDataList.get(i).get("SECURITYNAME").toString());
				edit.commit();
			}
		});

		final String code = mDataList.get(i).get("SECURITYCODE").toString();
		// The listener is attached before setChecked below, so restoring a true state fires it. It
		// then writes the same map entries again, which leaves both maps unchanged.
		item_day_quotation_left_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				isCheckMap.put(code, b);
				if (b) {
					mStockCodes.put("stockCode"+code, code);
				} else {
					mStockCodes.remove("stockCode"+code);
				}
			}
		});
		item_day_quotation_left_checkBox.setVisibility(View.VISIBLE);
		// A code seen for the first time defaults to unchecked, so the unboxing in setChecked
		// below never meets null.
		if (isCheckMap.get(code) == null) {
			isCheckMap.put(code, false);
		}
		item_day_quotation_left_checkBox.setChecked(isCheckMap.get(code));
		return view;
	}

	/**
	 * For codes A and B, configCheckMap(true) gives isCheckMap {A:true, B:true} and mStockCodes
	 * {"stockCodeA":"A", "stockCodeB":"B"}, while false removes both keys. It does not call
	 * notifyDataSetChanged, so visible checkboxes change only when rows are next drawn.
	 */
	public void configCheckMap(boolean bool){
		for (int i = 0; i < mDataList.size(); i++) {
			String key = mDataList.get(i).get("SECURITYCODE").toString();
			isCheckMap.put(key, bool);
			if (bool) {
				mStockCodes.put("stockCode"+key, key);
			} else {
				mStockCodes.remove("stockCode"+key);
			}
		}
	}
}
