/*
 * Loads and deletes the user's saved analysis reports through two POST endpoints and feeds the
 * results to the view. getData turns each entry of gjbData.list into a row map holding ID, CODE,
 * TIME, STATE, NAME and TITLE, then passes the whole list to refreshAdapter. delete asks the
 * server to remove one report and, on success, tells the view which row position to drop. Both
 * methods read state the same way: 100000 is success, 200027 shows the nologin toast and opens
 * LoginActivity, and other states toast the info text. Each request shows the dialog first and
 * dismisses it when a reply or an error arrives.
 */
package com.example.presenter.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMyTemplateView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTemplatePresenter extends BasePresenter<IMyTemplateView> {

	public MyTemplatePresenter(IMyTemplateView view, Context context,
			Activity activity) {
		super(view, context, activity);
		setRequestQueue();
	}

	/**
	 * The raw Map is returned from getParams without any check, so all of its keys and values must
	 * be strings when Volley encodes it.
	 */
	public void getData(final Map map) {
		mView.showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stockapp.example/enterpriseScore/getReportList.html", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.optString("state");
							if (!TextUtils.isEmpty(state)&& state.equals("100000")) {
								// getJSONObject and getJSONArray throw when gjbData or list is
								// missing. The catch below then dismisses the dialog, and the view
								// is not refreshed.
								JSONObject data = jsonObject.getJSONObject("gjbData");
								JSONArray list = data.getJSONArray("list");

								List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
								// An empty list still reaches refreshAdapter as an empty list.
								for (int i = 0; i < list.length(); i++) {
									JSONObject json = list.getJSONObject(i);
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("ID", json.optString("CID"));
									map.put("CODE",json.optString("SECURITYCODE"));
									map.put("TIME",json.optString("CREATETIME"));
									map.put("STATE",json.optString("STATE"));
									map.put("NAME",json.optString("SECURITYNAME"));
									// A missing YEAR reads as 0, which gives -1 in the title.
									int optInt = json.optInt("YEAR")-1;
									map.put("TITLE",json.optString("SECURITYNAME")
													+ "-智选新三板智能分析报告（截止"+ optInt+ "年报）");
									dataList.add(map);
								}
								mView.refreshAdapter(dataList);
							} else if (!TextUtils.isEmpty(state)&& state.equals("200027")) {
								ToastUtil.showTwo(mContext,R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(mContext,LoginActivity.class);
								mContext.startActivity(intent);
							} else {
								mView.showToast(jsonObject.optString("info"));
							}
							// Dismissal appears here and again in the catch, so one of the two
							// runs whether parsing succeeds or throws.
							mView.dismissDialog();
						} catch (Exception e) {
							e.printStackTrace();
							mView.dismissDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mView.showToast(mContext.getResources().getString(R.string.timeOut));
						mView.dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return map;
			}
		};
		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}

	/**
	 * map holds the request fields plus a position entry. The whole map, position included, is
	 * posted. position must parse as an int when the server reports success.
	 */
	public void delete(final Map<String, String> map) {
		mView.showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stockapp.example/enterpriseScore/deleteReport.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.optString("state");
							if (!TextUtils.isEmpty(state)&& state.equals("100000")) {
								// Only a success reply removes the row, so a failed delete leaves
								// the view's list unchanged.
								mView
										.deleteAdapter(Integer.parseInt((map
												.get("position").toString())));
							} else if (!TextUtils.isEmpty(state)&& state.equals("200027")) {
								ToastUtil.showTwo(mContext,R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(mContext,LoginActivity.class);
								mContext.startActivity(intent);
							} else {
								mView.showToast(jsonObject.optString("info"));
							}
						} catch (JSONException e) {
							// A malformed reply is printed, and then the dialog is dismissed
							// below.
							e.printStackTrace();
						}
						mView.dismissDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mView.showToast(mContext.getResources().getString(R.string.timeOut));
						mView.dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				return map;
			}
		};
		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}
}
