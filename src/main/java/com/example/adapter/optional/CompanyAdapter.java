/*
 * Shows a list of stock rows, each a map holding STOCK_CODE, STOCK_NAME, FenCengType and
 * zouShiOrXieYi, as rows with a name, a code, two optional tag buttons and a checkbox. Selection
 * lives in two maps: isCheckMap holds a flag per stock code, and mStockCodes holds each picked
 * code under the key "stockCode" plus the code. configCheckMap sets or clears every current row at
 * once, and each row's checkbox listener updates a single code. Callers read the picks through
 * getmStockCodes.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyAdapter extends BaseAdapter {
	private List<Map<String, Object>> mDataList = new ArrayList<Map<String, Object>>();// 列表
	private Context mContext;
	private Map<String, String> mStockCodes = new HashMap<String, String>();// 放入选择的股票
	/**
	 * Description:记录isCheck状态
	 */
	private Map<String, Boolean> isCheckMap = new HashMap<String, Boolean>();

	public CompanyAdapter(Context context) {
		mContext = context;
		// mDataList is still empty here, so this loop does nothing; rows added later get their
		// false default in getView instead.
		configCheckMap(false);// 初始化所有选中状态为false
	}

	public List<Map<String, Object>> getmDataList() {
		return mDataList;
	}

	/**
	 * The given list is stored as is, and isCheckMap is not reset, so a stock code that shows up
	 * again keeps its earlier check state.
	 */
	public void setmDataList(List<Map<String, Object>> mDataList) {
		this.mDataList = mDataList;
	}

	public Map<String, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public Map<String, String> getmStockCodes() {
		return mStockCodes;
	}

	public void setmStockCodes(Map<String, String> mStockCodes) {
		this.mStockCodes = mStockCodes;
	}

	/**
	 * 初始化列表状态
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < mDataList.size(); i++) {
			// Every row needs a non-null STOCK_CODE, or toString() throws a NullPointerException.
			String code = mDataList.get(i).get("STOCK_CODE")
					.toString();
			isCheckMap.put(code, bool);

			if (bool) {
				// For code 430001 this stores key "stockCode430001" with value "430001", the same
				// key the checkbox listener uses.
				mStockCodes.put("stockCode" + code, code);
			} else {
				mStockCodes.remove("stockCode" + code);
			}

		}
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no widget state
		// carries over from another position.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_optional_company, null);
		TextView tvName = (TextView) view
				.findViewById(R.id.item_optional_company_name);
		TextView tvCode = (TextView) view
				.findViewById(R.id.item_optional_company_code);
		CheckBox cbSelect = (CheckBox) view
				.findViewById(R.id.item_optional_company_checkBox);
		Button btnZouShi = (Button) view
				.findViewById(R.id.item_optional_company_zouShiOrXieYi);
		Button btnFenCeng = (Button) view
				.findViewById(R.id.item_optional_company_fenCeng);

		// 股票名称
		String stockName = Utils.getString(mDataList.get(position)
				.get("STOCK_NAME").toString(), "--");
		tvName.setText(stockName);
		// 股票代码
		final String stockCode = Utils.getString(mDataList.get(position)
				.get("STOCK_CODE").toString(), "--");
		tvCode.setText(stockCode);

		// 分层按钮:基础层、创新层
		String str = Utils.getString(mDataList.get(position)
				.get("FenCengType").toString(), "--");
		// A value of "--" hides the button. Otherwise the text is compared with the market_type_cx
		// string: a match gets the market_type_c label and the chuangxin background, and any other
		// value gets market_type_j and the jichu background.
		if (!"--".equals(str)) {
			if (mContext.getResources().getString(R.string.market_type_cx)
					.equals(str)) {
				btnFenCeng.setText(mContext.getResources().getString(
						R.string.market_type_c));
				btnFenCeng.setBackgroundResource(R.drawable.chuangxin_button);
				btnFenCeng.setVisibility(View.VISIBLE);
			} else {
				btnFenCeng.setText(mContext.getResources().getString(
						R.string.market_type_j));
				btnFenCeng.setBackgroundResource(R.drawable.jichu_button);
				btnFenCeng.setVisibility(View.VISIBLE);
			}
		} else {
			btnFenCeng.setVisibility(View.GONE);
		}

		String zouShiOrXieYi = Utils.getString(mDataList.get(position)
				.get("zouShiOrXieYi").toString(), "--");
		if (!"--".equals(zouShiOrXieYi)) {
			// Only an exact "做市" selects market_type_zs. Every other value except "--" selects
			// market_type_jj, and both cases share one background.
			if ("做市".equals(zouShiOrXieYi)) {
				btnZouShi.setText(mContext.getResources().getString(
						R.string.market_type_zs));
			} else {
				btnZouShi.setText(mContext.getResources().getString(
						R.string.market_type_jj));
			}
			btnZouShi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			btnZouShi.setVisibility(View.VISIBLE);
		} else {
			btnZouShi.setVisibility(View.GONE);
		}

		// 设置CheckBox事件
		cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Keeps both maps in step for this row's code whenever the user toggles the box.
				isCheckMap.put(stockCode, isChecked);
				if (isChecked) {
					mStockCodes.put("stockCode" + stockCode, stockCode);
				} else {
					mStockCodes.remove("stockCode" + stockCode);
				}
			}
		});

		cbSelect.setVisibility(View.VISIBLE);

		// A code seen for the first time defaults to false, so the unboxing in setChecked below
		// never meets null. The listener is attached first, so if restoring a true state changes
		// the box, it runs and writes the same values back into both maps.
		if (null == isCheckMap.get(stockCode)) {
			isCheckMap.put(stockCode, false);
		}
		cbSelect.setChecked(isCheckMap.get(stockCode));

		return view;
	}
}
