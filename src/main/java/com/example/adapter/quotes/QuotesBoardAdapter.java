/*
 * Binds board rows of the item_quotes_board layout from maps of SECURITYNAME, SECURITYCODE,
 * MBREVENUE and NETPROFIT, with one view per row opening ReportSearchActivity for that security.
 */
package com.example.adapter.quotes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.example.adapter.SectionedRecyclerView.CommonAdapter;
import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.ReportSearchActivity;
import com.example.util.Utils;

import java.util.Map;

public class QuotesBoardAdapter extends CommonAdapter<Map<String, Object>>{
	private Context mContext;
	private SharedPreferences sp;
	public QuotesBoardAdapter(Context context) {
		super(context, R.layout.item_quotes_board);
		mContext = context;
		sp = mContext.getSharedPreferences("MarketCode",0);
	}

	@Override
	public void bindData(CommonViewHolder holder, final Map<String, Object> data) {
		// Concatenation with "" turns a missing key into the text "null".
		holder.setText(R.id.item_quotes_borad_01, data.get("SECURITYNAME") + "");//股票名字
		holder.setText(R.id.item_quotes_borad_02, data.get("SECURITYCODE") + "");//股票代码
		// Revenue and profit get "0.00" as the default before Utils.integerChangeString1 formats
		// them with the ######0.00 pattern.
		holder.setText(R.id.item_quotes_borad_03, Utils.integerChangeString1(Utils.getString("" + data.get("MBREVENUE"), "0.00"), "######0.00"));//收入
		holder.setText(R.id.item_quotes_borad_04, Utils.integerChangeString1(Utils.getString("" + data.get("NETPROFIT"), "0.00"), "######0.00"));//利润
		
		// Only item_quotes_borad_05 is clickable; it passes the security code under the zuixybCode
		// extra.
		holder.getView(R.id.item_quotes_borad_05).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ReportSearchActivity.class);
				intent.putExtra("zuixybCode", data.get("SECURITYCODE") + "");
				mContext.startActivity(intent);
			}
		});
	}
}
