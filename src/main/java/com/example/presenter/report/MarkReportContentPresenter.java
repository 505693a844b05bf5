/*
 * Sends one POST to the report-update endpoint and passes the parsed reply to the view. getData
 * shows the dialog and queues a StringRequest whose body is the caller's params. The listener
 * branches on the reply's state: 100000 builds a map for refreshAdapter, 200027 shows the nologin
 * toast and opens LoginActivity, and any other state toasts the reply's info text. The number of
 * params decides which shape of map is built. The dialog is dismissed by the success listener and
 * by the error listener.
 */
package com.example.presenter.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportContentView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkReportContentPresenter extends BasePresenter<IMarkReportContentView> {

	public MarkReportContentPresenter(IMarkReportContentView view,
			Context context, Activity activity) {
		super(view, context, activity);
		// Runs in the constructor, so it has already run before getData adds anything to
		// requestQueue.
		setRequestQueue();
	}

	/**
	 * params is both the request body and the branch key read later in onResponse, so callers must
	 * not change it after this call.
	 */
	public void getData(final Map<String, String> params) {
		mView.showDialog();
		StringRequest request = new StringRequest(Request.Method.POST,
				"https://www.stockapp.example/enterpriseScore/updateReport.html", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							Log.e("---STOCKAPP---TAG---",
									"onResponse: " + response);
							JSONObject jsonObject = new JSONObject(response);
							String state = jsonObject.optString("state");
							if (!TextUtils.isEmpty(state) && state.equals("100000")) {
								Map<String, Object> map = new HashMap<String, Object>();
								boolean isRefresh = false;
								JSONObject jsonObjectData = jsonObject.optJSONObject("gjbData");
								// More than three params selects the update branch, where the
								// reply supplies only CID and isRefresh is set for the view. Three
								// or fewer params selects the load branch, which reads every
								// report section from gjbData.map.
								if (params.size()>3) {
									map.put("CID", jsonObjectData.optString("CID"));
									isRefresh = true;
								} else {
									JSONObject object = jsonObjectData.optJSONObject("map");
									// optInt yields 0 when size is absent.
									int size = jsonObjectData.optInt("size");
									// If map is missing or empty, the result map stays empty and
									// refreshAdapter is still called with it.
									if (object != null
											&& !TextUtils.isEmpty(object
													.toString())) {
										String comanyProfile = object.optString("COMPANYPROFILE");
										String investmentHighLights = object.optString("INVESTMENTHIGHLIGHTS");
										String industryAnalysis = object.optString("INDUSTRYANALYSIS");
										String futureProspects = object.optString("FUTUREPROSPECTS");
										String businessAnalysis = object.optString("BUSINESSANALYSIS");
										String securityName = object.optString("SECURITYNAME");
										// The title uses YEAR minus one. A missing YEAR reads as
										// 0, so the title then shows -1.
										map.put("TITLE", securityName
												+ "-智选新三板智能分析报告（截止"
												+ (object.optInt("YEAR") - 1)
												+ "年报）");
										map.put("size", size);
										map.put("COMPANYPROFILE",
												TextUtils.isEmpty(comanyProfile) ? ""
														: comanyProfile);
										map.put("INVESTMENTHIGHLIGHTS",
												TextUtils
														.isEmpty(investmentHighLights) ? ""
														: investmentHighLights);
										map.put("INDUSTRYANALYSIS",
												TextUtils
														.isEmpty(industryAnalysis) ? ""
														: industryAnalysis);
										map.put("FUTUREPROSPECTS",
												TextUtils
														.isEmpty(futureProspects) ? ""
														: futureProspects);
										map.put("BUSINESSANALYSIS",
												TextUtils
														.isEmpty(businessAnalysis) ? ""
														: businessAnalysis);
										map.put("SECURITYNAME",
												TextUtils
														.isEmpty(securityName) ? ""
														: securityName);
									}
								}
								// The map is cleared as soon as refreshAdapter returns, so the
								// view must copy whatever it keeps during that call.
								mView.refreshAdapter(map,isRefresh);
								map.clear();
							}else if (!TextUtils.isEmpty(state)&& state.equals("200027")) {
								ToastUtil.showTwo(mContext,R.string.nologin, R.drawable.tishi);
								Intent intent = new Intent(mContext,LoginActivity.class);
								mContext.startActivity(intent);
							} else {
								mView.showToast(jsonObject.optString("info"));
							}
						} catch (JSONException e) {
							// A malformed reply is only printed, and control still reaches
							// dismissDialog.
							e.printStackTrace();
						}
						mView.dismissDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Every network error or timeout shows the same timeOut string instead of
						// any server message.
						mView.showToast(mContext.getResources().getString(R.string.timeOut));
						mView.dismissDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				// Volley reads the body from here when it sends the request, posting the caller's
				// map as form fields.
				return params;
			}
		};
		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}

}
