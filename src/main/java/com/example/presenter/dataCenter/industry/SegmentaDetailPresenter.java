/*
 * Two POST requests share this presenter: getData reads an image URL and a follow flag from the
 * reply's data object and passes them to the view, and hangyeFollow sends a follow change and
 * reports the new flag. Only hangyeFollow shows a progress dialog. Its reply is sorted by state
 * code into three outcomes: success, not logged in (a toast plus the login screen), and any other
 * code, which shows the reply's info text. A network error in either request shows the timeout
 * string.
 */
package com.example.presenter.dataCenter.industry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.ISegmentaDetailView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SegmentaDetailPresenter extends BasePresenter<ISegmentaDetailView> {

	public SegmentaDetailPresenter(ISegmentaDetailView view, Context context,
			Activity activity) {
		super(view, context, activity);
		setRequestQueue();
	}

	public void getData(final Map<String, String> map) {
		final String url = "https://api.example/IntelligenceResearchReportData/getHyImgByErji.html";
		StringRequest request = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.e("---APP---TAG---", "onResponse: " + response);
							// A reply without a data object leaves obj null, so the next call
							// throws into the catch block and refreshAdapter is not called.
							JSONObject obj = (new JSONObject(response))
									.optJSONObject("data");
							Map<String, Object> itemMap = new HashMap<String, Object>();
							String imgUrl = obj.optString("imgUrl");
							// optInt yields 0 when is_follow is absent or not numeric.
							int is_follow = obj.optInt("is_follow");
							itemMap.put("imgUrl", imgUrl);
							itemMap.put("is_follow", is_follow);
							mView.refreshAdapter(itemMap);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mView.showToast(mContext.getResources().getString(
								R.string.timeOut));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return map;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}
	
	public void hangyeFollow(final Map<String, String> map,
			final int is_follow) {
		mView.showDialog();
		final String url = "https://api.example/IntelligenceResearchReportData/hangyeFollow.html";
		StringRequest request = new StringRequest(Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							Log.e("---APP---TAG---", "onResponse: hangyeFollow" + response);
							JSONObject obj = new JSONObject(response);
							String state = obj.optString("state");
							if (!TextUtils.isEmpty(state)
									&& state.equals("100000")) {
								// The view gets the inverse of the flag passed in: 0 becomes 1,
								// and any nonzero value becomes 0.
								int flag = is_follow == 0 ? 1 : 0;
								mView.refreshFollow(flag);
							} else if (!TextUtils.isEmpty(state)
									&& state.equals("200027")) {
								// not logged in: open the login screen
								ToastUtil.showTwo(mContext, R.string.nologin,
										R.drawable.tishi);
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								mContext.startActivity(intent);
								mView.dismissDialog();
							} else {
								mView.dismissDialog();
								mView.showToast(obj.optString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs after every branch and after a caught exception, so the dialog
						// closes on every reply, even where a branch has already dismissed it.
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
				return map;
			}
		};
		Utils.setTimeOutTag(request, mActivity);
		requestQueue.add(request);
	}
}
