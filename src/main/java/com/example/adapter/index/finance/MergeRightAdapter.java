/*
 * Fills one row of a merger or corporate-debt table through MyBaseAdapter's holdItem hook, putting
 * seven fields of the row map into seven text columns. When type is "CorporateDebt" and the amount
 * text is the detail label, the amount column becomes a blue link that opens CorporateDebtActivity
 * for that row's security. Otherwise the column is plain black text.
 */
package com.example.adapter.index.finance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.finance.CorporateDebtActivity;
import com.example.util.Utils;

import java.util.Map;

public class MergeRightAdapter extends MyBaseAdapter<Map<String, Object>> {
	private String type;//并购，债务的判断

	public MergeRightAdapter(Context context) {
		super(context, R.layout.item_merge_right);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> item, Context context, int position) {
		TextView tv_merge_right_jd = (TextView) holder.getView(R.id.tv_merge_right_jd);
		TextView tv_merge_right_code = (TextView) holder.getView(R.id.tv_merge_right_code);
		TextView tv_merge_right_bdy = (TextView) holder.getView(R.id.tv_merge_right_bdy);
		TextView tv_merge_right_bdh = (TextView) holder.getView(R.id.tv_merge_right_bdh);
		TextView tv_merge_right_mfy = (TextView) holder.getView(R.id.tv_merge_right_mfy);
		TextView tv_merge_right_mfh = (TextView) holder.getView(R.id.tv_merge_right_mfh);
		TextView tv_merge_right_je = (TextView) holder.getView(R.id.tv_merge_right_je);
		// Each column shows the text Utils.getString returns for its key, with "--" as the
		// fallback.
		String string = Utils.getString(item.get("LATEST_PROGRESS"), "--");
		tv_merge_right_jd.setText(string);
		String string1 = Utils.getString(item.get("STOCK_CODE"), "--");
		tv_merge_right_code.setText(string1);
		String string2 = Utils.getString(item.get("LISTED_COMPANY_NAME"), "--");
		tv_merge_right_bdy.setText(string2);
		String string3 = Utils.getString(item.get("LISTED_INDUSTRY"), "--");
		tv_merge_right_bdh.setText(string3);
		String string4 = Utils.getString(item.get("COMPANY_NAME"), "--");
		tv_merge_right_mfy.setText(string4);
		String string5 = Utils.getString(item.get("INDUSTRY"), "--");
		tv_merge_right_mfh.setText(string5);
		String string6 = Utils.getString(item.get("AMOUNT"), "--");
		tv_merge_right_je.setText(string6);

		//公司债务界面的明细显示 金额按钮是蓝色可以点击 其他界面明细是黑色
		if ("CorporateDebt".equals(type) && "详情".equals(string6)){
			tv_merge_right_je.setTextColor(Color.BLUE);
			tv_merge_right_je.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CorporateDebtActivity.class);
					// The opened screen is keyed by SECURITYCODE, a different key from the
					// STOCK_CODE shown in the code column, and toString needs the value to be
					// present.
					intent.putExtra("code",item.get("SECURITYCODE").toString());
					mContext.startActivity(intent);
				}
			});
		}else{
			// Both branches set the colour and the listener, so whatever the amount view held from
			// an earlier bind is overwritten and a non-link row never keeps a blue link or its
			// click handler.
			tv_merge_right_je.setOnClickListener(null);
			tv_merge_right_je.setTextColor(Color.BLACK);
		}
	}
}
