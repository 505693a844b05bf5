/*
 * Fetches a list of names with hot values by POSTing the caller's map, turns the JSON reply into
 * row maps and hands them to the view. A progress dialog is shown when the request starts and is
 * dismissed both on success and on a network error. A missing or empty data array yields one
 * placeholder row instead. The constructor creates the request queue that getData adds to.
 */
package com.example.presenter.dataCenter.industry;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.IDomainMapView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainMapPresenter extends BasePresenter<IDomainMapView> {

	public DomainMapPresenter(IDomainMapView view, Context context,
			Activity activity) {
		super(view, context, activity);
		// Must run here because getData adds to requestQueue without checking it for null.
		setRequestQueue();
	}

	public void getData(final Map<String, String> map) {
		mView.showDialog();
		final String url = "https://api.example/IntelligenceResearchReportData/erjisForHotByerji.html";
		StringRequest request = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
							JSONArray array = obj.optJSONArray("data");
							// Each element of data becomes a row with type 2; with zero elements
							// or no array, a single type 3 row with a fixed title is sent instead,
							// so the list passed to refreshAdapter is never empty.
							if (null != array && array.length() > 0) {
								JSONObject item;
								for (int i = 0; i < array.length(); i++) {
									Map<String, Object> itemMap = new HashMap<String, Object>();
									item = array.optJSONObject(i);
									itemMap.put("name", item.optString("name"));
									itemMap.put("hot", item.optString("hot"));
									itemMap.put("type", 2);
									list.add(itemMap);
								}
							} else {
								Map<String, Object> itemMap = new HashMap<String, Object>();
								itemMap.put("title", "暂无相关领域");
								itemMap.put("type", 3);
								list.add(itemMap);
							}
							mView.refreshAdapter(list);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try block, so the dialog closes even when parsing
						// throws and refreshAdapter is skipped.
						mView.dismissDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mView.showToast(mContext.getResources().getString(
								R.string.timeOut));
						mView.dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The caller's map is sent unchanged as the POST form fields.
				return map;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}
}
