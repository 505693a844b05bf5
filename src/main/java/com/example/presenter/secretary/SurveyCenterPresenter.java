/*
 * Loads the survey list by POST and turns each entry into a display row for the view.
 * getSurveyList shows the dialog, posts the caller's map, and builds one map for each element of
 * data. Each map holds CREATETIME, a date-only SURVEY_DATE, ID, DATE_, STATE, and a SURVEY_NUM
 * label whose wording depends on STATE. The reply's state field is not read here, so there is no
 * login redirect and no info toast. The dialog is dismissed after the reply or after a network
 * error.
 */
package com.example.presenter.secretary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.secretary.ISurveyCenterView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyCenterPresenter extends BasePresenter<ISurveyCenterView> {

	public SurveyCenterPresenter(ISurveyCenterView view, Context context,
			Activity activity) {
		super(view, context, activity);
		setRequestQueue();
	}

	/**
	 * 获取走访列表
	 * @param map
	 */
	public void getSurveyList(final Map<String, String> map){
		mView.showDialog();
		StringRequest request = new StringRequest(Request.Method.POST, "https://www.stockapp.example/secretaries/getSurveyList.html", new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					Log.e("---STOCKAPP---TAG---", "onResponse:getSurveyList "+response);
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					
					// A missing or empty data array skips refreshAdapter entirely.
					if (jsonArray != null && jsonArray.length() > 0) {
						List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// This row map shadows the request's map only inside onResponse;
							// getParams still returns the caller's map.
							Map<String, Object> map = new HashMap<String, Object>();
							JSONObject surveyObject = jsonArray.optJSONObject(i);
							map.put("CREATETIME", surveyObject.optString("CREATETIME"));
							// A SURVEY_DATE that fails to parse is shown as received, and the
							// row still reaches the view.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
							String surveyDate = surveyObject.optString("SURVEY_DATE");
							try {
								// yyyy-MM-dd keeps only the leading date, so any trailing time is
								// dropped from the shown value.
								map.put("SURVEY_DATE", format.format(format.parse(surveyDate)));
							} catch (ParseException pe) {
								map.put("SURVEY_DATE", surveyDate);
							}
							map.put("ID", surveyObject.optString("ID"));
							map.put("DATE_", surveyObject.optString("DATE_"));
							
							// A missing STATE reads as 0 and takes the else branch.
							int state = surveyObject.optInt("STATE");
							map.put("STATE", state);
							// With SURVEY_NUM 5, STATE 1 gives 5人报名, and any other STATE gives
							// 可报名5人.
							if (state == 1) {
								map.put("SURVEY_NUM", surveyObject.optString("SURVEY_NUM")+"人报名");
							}else  {
								map.put("SURVEY_NUM", "可报名"+surveyObject.optString("SURVEY_NUM")+"人");
							}
							list.add(map);
						}
						mView.refreshAdapter(list);
					}
				} catch (Exception e) {
					// An exception on any row drops the whole list, so nothing partial reaches the
					// view.
					e.printStackTrace();
				}
				
				mView.dismissDialog();
			}
			
		}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				mView.showToast(mContext.getResources().getString(R.string.timeOut));
				mView.dismissDialog();
			}
			
		}){
				protected Map<String, String> getParams() {
					// The caller's map is posted as form fields.
					return  map;
				}
			};
			
		Utils.setTimeOutTag(request,mActivity);
		requestQueue.add(request);
	}

}
