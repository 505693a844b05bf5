/*
 * Fills a stock row with its name, its code and two badge buttons, and makes the row's
 * ll_agency_cost_left layout open MarketDteailActivity. The click hands over the chosen stock by
 * writing its code and name to the private "MarketCode" SharedPreferences file, not by putting
 * them in the intent.
 */
package com.example.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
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

public class AgencyCostDetailLeftAdapter extends MyBaseAdapter<Map<String, Object>> {
	private SharedPreferences sp;
	private Activity activity;
	public AgencyCostDetailLeftAdapter(Activity activity, Context context) {
		super(context, R.layout.item_agency_cost_left);
		this.activity = activity;
		// mInflater is not declared in this class, so this assigns the field inherited from
		// MyBaseAdapter.
		mInflater = LayoutInflater.from(context);
		sp = activity.getSharedPreferences("MarketCode", Activity.MODE_PRIVATE);
	}
	@Override
	public void holdItem(ViewHolder holder, final Map<String, Object> item,
			Context context, int position) {
		
		
		TextView name = holder.getView(R.id.item_private_place_name); //股票名称
		TextView code = holder.getView(R.id.item_private_place_code); // 股票code
		Button zouShiOrXieYi = holder.getView(R.id.bt_private_place_zouShiOrXieYi); // 走势或协议
		Button fenCeng = holder.getView(R.id.bt_private_place_fenCeng); //分层
		LinearLayout ll = holder.getView(R.id.ll_agency_cost_left);
		name.setText(item.get("SECURITYNAME").toString());
		code.setText(item.get("SECURITYCODE").toString());
		String leavl = Utils.getString(item.get("SUBLEVEL").toString(), "--");
		// Only whether MARKETCOUNT is empty matters. Any non-empty value shows the market_type_zs
		// label, and an empty one shows market_type_jj. The button is visible in both cases. Like
		// the other keys, it must be present and non-null because toString is called on it.
		String MARKETCOUNT = item.get("MARKETCOUNT").toString();
		if (null != MARKETCOUNT && !"".equals(MARKETCOUNT)) {
			zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_zs));
			zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			zouShiOrXieYi.setVisibility(View.VISIBLE);
		} else {
			zouShiOrXieYi.setText(mContext.getResources().getString(R.string.market_type_jj));
			zouShiOrXieYi.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
			zouShiOrXieYi.setVisibility(View.VISIBLE);
		}
		// Any level other than the jc or cx resource, including "--", hides the tier badge.
		if(mContext.getResources().getString(R.string.market_type_jc).equals(leavl)){
			fenCeng.setText(mContext.getResources().getString(R.string.market_type_j));
			fenCeng.setBackgroundResource(R.drawable.jichu_button);
			fenCeng.setVisibility(View.VISIBLE);
		}else if(mContext.getResources().getString(R.string.market_type_cx).equals(leavl)){
			fenCeng.setText(mContext.getResources().getString(R.string.market_type_c));
			fenCeng.setBackgroundResource(R.drawable.chuangxin_button);
			fenCeng.setVisibility(View.VISIBLE);
		}else{
			fenCeng.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a recycled row captures its current item and not
		// the one it showed before.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						MarketDteailActivity.class);
				activity.startActivity(intent);
				// 存储股票的code和名称
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("MarketCode", item.get("SECURITYCODE").toString());
				edit.putString("MarketName", item.get("SECURITYNAME").toString());
				// commit writes synchronously and this handler runs on the main thread. Both
				// values are therefore stored before the started activity's callbacks, which run
				// on that same thread.
				edit.commit();
			}
		});
	
	}


}
