/*
 * Builds the list for a transaction catalog screen from CatalogUtil.transactionList(). It either
 * shows that list at once or first sends a POST whose reply marks each of the first seven entries
 * with a status. A reply with state 100000 also fills the detail and mulus fields, which getDetail
 * and getMulus hand out afterwards. Until such a reply arrives, both fields keep their empty
 * starting values.
 */
package com.example.presenter.secretary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.secretary.bulletin.CatalogUtil;
import com.example.iview.secretary.ITransactionView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransactionPresenter extends BasePresenter<ITransactionView> {

	private String id = "";
	/**
	 * JSON text of the reply's data.detail object, replaced on each reply with state 100000.
	 */
	private String detail = "";
	/**
	 * JSON built by Utils.mMapToJson from the MULU1 to MULU7 values of the last reply with state
	 * 100000.
	 */
	private String mulus = "";

	public TransactionPresenter(ITransactionView iview, Context mContext,
								Activity mActivity) {
		super(iview, mContext, mActivity);
		setRequestQueue();
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getDetail() {
		return detail;
	}


	public String getMulus() {
		return mulus;
	}



	/**
	 * Type 0 shows the catalog with no network call. Any other value sends params to the server,
	 * and the view is refreshed only when the reply or an error comes back.
	 */
	public void initData(int type,Map<String, String> params) {
		if (type == 0) {
			mView.refreshAdapter(CatalogUtil.transactionList());
		}else {
			getIntelligenceMbDetails6(params,CatalogUtil.transactionList());
		}

	}

	
	private void getIntelligenceMbDetails6(final Map<String, String> params,final List<Map<String, Object>> mDatas) {

		StringRequest request = new StringRequest(Request.Method.POST, "https://www.app.example/secretaries/getIntelligenceMbDetails6.html",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("---APP---TAG---", "onResponse: getIntelligenceMbDetails6"+response);
						// The adapter is refreshed after this try even when parsing fails or the
						// state is not 100000. The list therefore always appears, carrying
						// whatever SHOWPOINT values were set before the failure.
						try {
							JSONObject jsonObject = new JSONObject(response);

							if (jsonObject.optString("state").equals("100000")) {
								JSONObject dataObject = jsonObject.optJSONObject("data");
								// optJSONObject returns null when data or detail is missing. The
								// NullPointerException that follows is caught below, so detail and
								// mulus stay unchanged.
								detail=dataObject.optJSONObject("detail").toString();
								Map<String, Object> mMap = new HashMap<String, Object>();
								// Index i pairs STATUSi with catalog entry i-1; for example,
								// STATUS3 sets SHOWPOINT on entry 2. A missing key becomes an
								// empty string. If the catalog has fewer than seven entries, get
								// throws and mulus is not updated.
								for (int i=1;i<8;i++){
									String STATUS = "STATUS"+i;
									String MULU = "MULU"+i;
									mMap.put(MULU,dataObject.optString(MULU));
									mDatas.get(i-1).put("SHOWPOINT",""+dataObject.optString(STATUS));

								}
								mulus=Utils.mMapToJson(mMap);
							} else if ("200027".equals(jsonObject.optString("state"))) {
								ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(mContext, LoginActivity.class);
								mContext.startActivity(intent);
							}else {
								ToastUtil.showTwo(mContext,jsonObject.optString("info") ,R.drawable.tishi);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						//传递进去展示适配器
						mView.refreshAdapter(mDatas);

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the unmarked catalog is still passed to the view.
				ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);

				//传递进去展示适配器
				mView.refreshAdapter(mDatas);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}

}
