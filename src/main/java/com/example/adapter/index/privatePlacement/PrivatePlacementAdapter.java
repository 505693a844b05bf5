/*
 * Shows private-placement records (DingxzfData) as list rows: name, code, notice date, scale,
 * issue price and progress, each falling back to "--". The list is sorted when it is set. Tapping
 * a row opens PrivatePlacementDetailActivity with the stock code. Two badge buttons per row are
 * filled later: isChuang and isZuoShi post the code to two endpoints through one Volley queue.
 * Each reply touches its button only if the button's tag still equals the code it was requested
 * for, because recycled rows retag their buttons on every bind.
 */
package com.example.adapter.index.privatePlacement;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.dindxzf.DingxzfData;
import com.example.entity.sortClass;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.privatePlacement.PrivatePlacementDetailActivity;
import com.example.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定向增发适配器
 */
public class PrivatePlacementAdapter extends MyBaseAdapter<DingxzfData> {
	/**
	 * A single Volley queue carries every badge lookup made by this adapter.
	 */
	private RequestQueue requestQueue;

	public PrivatePlacementAdapter(Context context) {
		super(context, R.layout.item_private_placement);
		//增加请求队列
		requestQueue = Utils.getRequestQueue(requestQueue,context);
	}

	@Override
	public void setmDatas(List<DingxzfData> mDatas) {
		// The list is sorted with sortClass once, when it is set, so rows bind in that order. A
		// failure in the comparator is only printed, and the list is kept as it came.
		try {
			sortClass sortLeft=new sortClass();
			// Collections.sort reorders the passed list in place, so the caller's own list object
			// ends up in the same order.
			Collections.sort(mDatas,sortLeft);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setmDatas(mDatas);
	}

	@Override
	public void holdItem(ViewHolder holder, final DingxzfData item, final Context context,int position) {
		TextView tvName = (TextView) holder.getView(R.id.tv_dingxzf_listdown_item_name);
		TextView tvCode = (TextView) holder.getView(R.id.tv_dingxzf_listdown_item_code);
		TextView tvGGR = (TextView) holder.getView(R.id.tv_dingxzf_listdown_item_ggr);
		TextView tvGM = (TextView) holder.getView(R.id.tv_dingxzf_listdown_item_gm);
		TextView tvZFJ= (TextView) holder.getView(R.id.tv_dingxzf_listdown_item_zfj);
		TextView tvJD = (TextView) holder.getView(R.id.tv_dingxzf_listdown_item_jd);

		//增加创新及基础类
		Button one = (Button) holder.getView(R.id.bt_dingxzf_listdown_item_zouShiOrXieYi);
		Button fenCeng = (Button) holder.getView(R.id.bt_dingxzf_listdown_item_fenCeng);
		
		LinearLayout llFranchisin2Down = (LinearLayout) holder.getView(R.id.ll_dingxzf_listdown_item);
		tvName.setText(item.getStockName());
		tvCode.setText(item.getStockCode());
		String noticeDate = item.getNoticeDate();
		// Utils.getString is used only as a test here. When it does not yield "--", the raw value
		// is shown unchanged.
		tvGGR.setText(Utils.getString(noticeDate, "--").equals("--")?"--":noticeDate);
		String issueScale = item.getIssueScale();
		tvGM.setText(Utils.getString(issueScale, "--").equals("--")?"--":issueScale+"2131623994");
		String issuePrice = item.getIssuePrice();
		tvZFJ.setText(Utils.getString(issuePrice, "--").equals("--")?"--":issuePrice);
		String projectAdvance = item.getProjectAdvance();
		tvJD.setText(Utils.getString(projectAdvance, "--").equals("--")?"--":projectAdvance);
		
		llFranchisin2Down.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				//点击进入增发详情页面
				Intent intent = new Intent(context, PrivatePlacementDetailActivity.class);
				// The extra named "dingxzfId" carries the stock code, not a separate record id.
				intent.putExtra("dingxzfId", item.getStockCode());
				context.startActivity(intent);
			}
		});
		
		// Only 6-character codes, or codes containing "SO", trigger the two network lookups. For
		// other codes the buttons stay hidden.
		one.setTag(item.getStockCode());
		// The tags must be set before the requests are queued, because isCurrent compares against
		// them when the replies arrive.
		fenCeng.setTag(item.getStockCode());
		// Both buttons are hidden first so that badges left over from the row's previous item
		// never show while the new lookups are pending.
		one.setVisibility(View.GONE);
		fenCeng.setVisibility(View.GONE);
		// getStockCode() must be non-null here. A code such as "899001" has length 6, so it takes
		// this branch; the 899001/899002 exclusion applies only to codes of other lengths that
		// contain "SO".
		if(item.getStockCode().length() == 6) {
			this.isChuang(fenCeng, item.getStockCode());

			this.isZuoShi(one, item.getStockCode());

		}else if(item.getStockCode().indexOf("SO")!=-1){
			//排除899001和899002代码
			if(!item.getStockCode().contains("899001")&&!item.getStockCode().contains("899002")){
				this.isChuang(fenCeng, item.getStockCode());

				this.isZuoShi(one, item.getStockCode());
			}
		}


	}

	/**
	 * A null code matches only a null tag. Both reply handlers return early when this is false, so
	 * a reply for a row that has been rebound to another code is dropped.
	 */
	private static boolean isCurrent(Button b, String code) {
		Object tag = b.getTag();
		return code == null ? tag == null : code.equals(tag);
	}

	/**
	 * Posts the code and sets the tier badge from the "data" field when the reply arrives. Network
	 * errors hide the button.
	 */
	public void isChuang(final Button config,final String accout){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://www.app.example/sy/stockLayer.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String ss) {
						// A stale reply is ignored: the button now belongs to a different code.
						if (!isCurrent(config, accout)) return;
						try {
							JSONObject json = new JSONObject(ss);
							// getString throws if "data" is absent. The catch below then leaves
							// the button as holdItem left it, which is hidden.
							String data = json.getString("data");
							if(!TextUtils.isEmpty(data)) {
								if (mContext.getResources().getString(R.string.market_type_cx).equals(data)) {
									//创新
									config.setText(mContext.getResources().getString(R.string.market_type_c));
									config.setBackgroundResource(R.drawable.chuangxin_button);
									config.setVisibility(View.VISIBLE);
								} else {
									//基础
									config.setText(mContext.getResources().getString(R.string.market_type_j));
									config.setBackgroundResource(R.drawable.jichu_button);
									config.setVisibility(View.VISIBLE);
								}
							} else {
								// An empty "data" value hides the badge, unlike isZuoShi, which
								// always shows its label.
								config.setVisibility(View.GONE);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error hides the button only if the button still belongs to this code.
				if (isCurrent(config, accout)) config.setVisibility(View.GONE);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// An empty or null code is sent as an empty "account" value.
				String params = "";
				if (!TextUtils.isEmpty(accout)) {
					//去掉SO前缀
					if (accout.indexOf("SO") != -1) {
						// Whenever "SO" appears anywhere, the first two characters are dropped:
						// "SO430001" becomes "430001".
						params = accout.substring(2);
					} else {
						params = accout;
					}
				}
				// Volley sends this map as form-encoded POST parameters: the code under "account"
				// and the constant "ad" under "mobileType".
				map.put("account", params);
				map.put("mobileType","ad");
				return map;
			}
		};
		requestQueue.add(sr);
	}
	/**
	 * Unlike isChuang, a parsed reply never hides the button. Once the JSON parses, the button is always
	 * shown, and anything but "true" gets the market_type_jj label.
	 */
	public void isZuoShi(final Button config,final String accout){
		StringRequest sr = new StringRequest(Request.Method.POST, "https://www.app.example/dongcaiAPI/zouShiOrXieYi.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String ss) {
						// Same stale-reply check as in isChuang.
						if (!isCurrent(config, accout)) return;
						try {
							JSONObject json = new JSONObject(ss);
							// The flag is read from a nested object at data.zouShiOrXieYi. If
							// either level is missing, a JSONException goes to the catch and the
							// button stays hidden.
							String data = json.getJSONObject("data").getString("zouShiOrXieYi");
							if("true".equals(data)){
								config.setText(mContext.getResources().getString(R.string.market_type_zs));
								config.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
								config.setVisibility(View.VISIBLE);
							}else{
								config.setText(mContext.getResources().getString(R.string.market_type_jj));
								config.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
								config.setVisibility(View.VISIBLE);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isCurrent(config, accout)) config.setVisibility(View.GONE);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				String params = "";
				//去掉SO前缀
				if(accout.indexOf("SO")!=-1){
					params=accout.substring(2);
				}else{
					params=accout;
				}
				// This endpoint takes the code under "securityCode", while isChuang sends it under
				// "account".
				map.put("securityCode", params);
				map.put("mobileType","ad");
				return map;
			}
		};
		// No tag is set on the request, so a rebind does not cancel it. Stale replies are filtered
		// by isCurrent instead.
		requestQueue.add(sr);
	}
	
}
