/*
 * Fetches one appointment record by POST and gives the view a flat string map of its fields.
 * getAppointment shows the dialog and posts the caller's map. On state 100000 it copies each field
 * of data into mapTempt, reformatting SURVEY_DATE along the way, and then calls mView.getData.
 * State 200027 shows the nologin toast and opens LoginActivity, and other states toast the info
 * text. The dialog is dismissed after the reply is handled or when a network error occurs.
 */
package com.example.presenter.secretary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.IBespeakInfoView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BespeakInfoPresenter extends BasePresenter<IBespeakInfoView> {

	public BespeakInfoPresenter(IBespeakInfoView view, Context context,
			Activity activity) {
		super(view, context, activity);
		setRequestQueue();
	}

	public void getAppointment(final Map<String, String> map){
		mView.showDialog();
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/secretaries/getAppointment.html", new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					Log.e("---STOCKAPP---TAG---", "response: getAppointment" + response.toString());
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if (!TextUtils.isEmpty(state)&& state.equals("100000")) {
						// optJSONObject returns null when data is absent. The exception that
						// follows is caught below, and the view receives nothing.
						JSONObject jsonObjectData = jsonObject.optJSONObject("data");
						Map<String, String> mapTempt = new HashMap<String, String>();
						mapTempt.put("SECURITYCODE", jsonObjectData.optString("SECURITYCODE"));
						mapTempt.put("SECURITYNAME", jsonObjectData.optString("SECURITYNAME"));
						String survetData = jsonObjectData.optString("SURVEY_DATE");
						// Parsing with yyyy-MM-dd reads only the leading year-month-day and
						// ignores any trailing text, so formatting returns just the date part.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
						// An empty or unparsable SURVEY_DATE throws here, which skips
						// mView.getData for the whole record.
						mapTempt.put("SURVEY_DATE", format.format(format.parse(survetData)));
						mapTempt.put("MECHANISM_NAME", jsonObjectData.optString("MECHANISM_NAME"));
						mapTempt.put("SURVEY_NUM", jsonObjectData.optString("SURVEY_NUM"));
						mapTempt.put("CONTACTS", jsonObjectData.optString("CONTACTS"));
						mapTempt.put("CONTACTS_TEL", jsonObjectData.optString("CONTACTS_TEL"));
						mapTempt.put("CONTACTS_JOB", jsonObjectData.optString("CONTACTS_JOB"));
						mapTempt.put("DEMAND", jsonObjectData.optString("DEMAND"));
						mapTempt.put("REASON", jsonObjectData.optString("REASON"));
						mView.getData(mapTempt);
					} else if (!TextUtils.isEmpty(state)&& state.equals("200027")) {
						ToastUtil.showTwo(mContext,R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
					} else {
						mView.showToast(jsonObject.optString("info"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Reached after every path through the success listener, including a caught
				// exception.
				mView.dismissDialog();
			}

		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				mView.dismissDialog();
			}

		}){
			// Posts the caller's map as form fields.
			protected Map<String, String> getParams() {
						return  map;
				}
		};

		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}
}
