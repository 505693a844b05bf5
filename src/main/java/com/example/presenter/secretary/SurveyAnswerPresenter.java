/*
 * Submits survey answers by POST and tells the view when the server accepts them. updateQuestions
 * shows the dialog, posts the caller's map, and calls sumbitAnswer on state 100000. State 200027
 * shows the nologin toast and opens LoginActivity, and other states toast the info text.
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
import com.example.iview.secretary.ISurveyAnswerView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.Map;

import org.json.JSONObject;

public class SurveyAnswerPresenter extends BasePresenter<ISurveyAnswerView> {

	public SurveyAnswerPresenter(ISurveyAnswerView view, Context context,
			Activity activity) {
		super(view, context, activity);
		setRequestQueue();
	}

	public void updateQuestions(final Map<String, String> map){
		mView.showDialog();
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/secretaries/updateQuestions.html", new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					Log.e("---STOCKAPP---TAG---", "response: updateQuestions" + response.toString());
					JSONObject jsonObject = new JSONObject(response);
					String state = jsonObject.optString("state");
					if (!TextUtils.isEmpty(state)&& state.equals("100000")) {
						// Only the success state reaches sumbitAnswer, so this call is the view's
						// only sign that the answers were accepted.
						mView.sumbitAnswer();
					} else if (!TextUtils.isEmpty(state)&& state.equals("200027")) {
						ToastUtil.showTwo(mContext,R.string.nologin, R.drawable.tishi);
						Intent intent = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
					} else {
						mView.showToast(jsonObject.optString("info"));
					}

				} catch (Exception e) {
					// Parse failures are only printed, and the dialog is still dismissed below.
					e.printStackTrace();
				}

				mView.dismissDialog();
			}

		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				// Timeouts and other network errors share the timeOut message.
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				mView.dismissDialog();
			}

		}){
			protected Map<String, String> getParams() {
				// Logs the outgoing fields at the moment Volley builds the body.
				Log.e("---STOCKAPP---TAG---", "getParams:updateQuestions "+map.toString());
				return  map;
				}
		};

		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}

}
