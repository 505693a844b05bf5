/*
 * Fetches the survey list and passes it to the survey center view as one map per survey. The
 * public method shows a dialog, posts the caller's map as form fields, then reads the gjbData.map
 * array. It copies selected fields as strings and fills an empty city with the province. No state
 * code is checked, and the dialog is dismissed after parsing or on a Volley error.
 */
package com.example.presenter.survey;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.survey.ISurveyCenterView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调研
 */
public class SurveyCenterPresenter extends BasePresenter<ISurveyCenterView> {

    public SurveyCenterPresenter(ISurveyCenterView view, Context context, Activity activity) {
        super(view, context, activity);
        // Called once here, before insertSurveyMechanism can add to requestQueue.
        setRequestQueue();
    }

    // 调研列表
    public void insertSurveyMechanism(final Map<String, String> parameter) {
        // Opened before sending; both listeners close it.
        mView.showDialog();
        String url = "https://www.survey-service.example/surveyMechanism/querySurveyMechanismList.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // No state check comes first: any reply is read straight from gjbData
                            // as a list.
                            JSONObject jsonObjectData = jsonObject.optJSONObject("gjbData");
                            JSONArray jsonArray = jsonObjectData.optJSONArray("map");
                            List<Map<String, Object>> list = new ArrayList<>();
                            // A missing or empty map array leaves list empty, and refreshAdapter
                            // is still called with it, so the view gets no rows.
                            if(jsonArray != null && jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    JSONObject jsonObjectTemp = jsonArray.optJSONObject(i);
                                    // optString turns numbers into text and missing keys into "",
                                    // so every value in this map is a String.
                                    map.put("id", jsonObjectTemp.optString("MID"));
                                    map.put("SECURITYNAME", jsonObjectTemp.optString("SECURITYNAME"));
                                    map.put("SECURITYCODE", jsonObjectTemp.optString("SECURITYCODE"));
                                    String surveyCity = jsonObjectTemp.optString("SURVEY_CITY");
                                    // Example: SURVEY_CITY "" with SURVEY_PROVINCE "P" stores "P"
                                    // under SURVEY_CITY; if both are empty the value stays "".
                                    if(TextUtils.isEmpty(surveyCity)){
                                        surveyCity = jsonObjectTemp.optString("SURVEY_PROVINCE");
                                    }
                                    map.put("SURVEY_CITY", surveyCity);
                                    map.put("YMD", jsonObjectTemp.optString("YMD"));
                                    map.put("STATE", jsonObjectTemp.optString("STATE"));
                                    map.put("QUOTA", jsonObjectTemp.optString("QUOTA"));
                                    map.put("sListSize", jsonObjectTemp.optString("sListSize"));
                                    map.put("MY", jsonObjectTemp.optString("MY"));
                                    list.add(map);
                                }
                            }
                            mView.refreshAdapter(list);
                        } catch (Exception e) {
                            // An exception here skips refreshAdapter, and the dialog is still
                            // dismissed below.
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes on both paths.
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whatever its cause, shows the timeOut string resource.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded POST body.
                return parameter;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
