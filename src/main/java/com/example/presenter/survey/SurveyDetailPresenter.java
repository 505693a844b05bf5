/*
 * Fetches one survey's details and its sign-up rows and passes them to the detail view in two
 * steps. The public method posts the caller's map as form fields to the same list endpoint the
 * survey center uses. It reads the first element of gjbData.map as the survey and gjbData.info for
 * its industry, then calls refreshData with a flat map. It next turns that survey's sList array
 * into row maps for refreshAdapter. A progress dialog spans the request and is closed on every
 * listener path.
 */
package com.example.presenter.survey;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.survey.ISurveyDetailView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调研详情
 */
public class SurveyDetailPresenter extends BasePresenter<ISurveyDetailView> {

    public SurveyDetailPresenter(ISurveyDetailView view, Context context, Activity activity) {
        super(view, context, activity);
        // Called once here, before insertSurveyMechanism can add to requestQueue.
        setRequestQueue();
    }

    // 调研详情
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
                            JSONObject jsonObjectData = jsonObject.optJSONObject("gjbData");
                            // INDUSTRY comes from this info object, while every other detail field
                            // comes from the first survey entry.
                            JSONObject jsonObjectInfo = jsonObjectData.optJSONObject("info");
                            JSONArray jsonArray = jsonObjectData.optJSONArray("map");
                            Map<String, Object> map = new HashMap<>();
                            // Only index 0 is read; any further entries in map are ignored.
                            JSONObject jsonObjectTemp = jsonArray.optJSONObject(0);
                            map.put("id", jsonObjectTemp.optString("MID"));
                            map.put("INDUSTRY", jsonObjectInfo.optString("INDUSTRY"));
                            map.put("SECURITYNAME", jsonObjectTemp.optString("SECURITYNAME"));
                            map.put("SECURITYCODE", jsonObjectTemp.optString("SECURITYCODE"));
                            map.put("SURVEY_CITY", jsonObjectTemp.optString("SURVEY_CITY"));
                            map.put("YMD", jsonObjectTemp.optString("YMD"));
                            map.put("STATE", jsonObjectTemp.optString("STATE"));
                            map.put("SURVEY_CITY", jsonObjectTemp.optString("SURVEY_CITY"));
                            // City and province are both passed on as received, with no fallback
                            // from one to the other here.
                            map.put("SURVEY_PROVINCE", jsonObjectTemp.optString("SURVEY_PROVINCE"));
                            map.put("QUOTA", jsonObjectTemp.optString("QUOTA"));
                            map.put("sListSize", jsonObjectTemp.optString("sListSize"));
                            map.put("SURVEY_STARTTIME", jsonObjectTemp.optString("SURVEY_STARTTIME"));
                            map.put("SURVEY_ENDTIME", jsonObjectTemp.optString("SURVEY_ENDTIME"));
                            map.put("SURVEY_ADDRESS", jsonObjectTemp.optString("SURVEY_ADDRESS"));
                            map.put("RECEPTIONTEL", jsonObjectTemp.optString("RECEPTIONTEL"));
                            map.put("RECEPTIONNAME", jsonObjectTemp.optString("RECEPTIONNAME"));
                            map.put("INTRODUCTION", jsonObjectTemp.optString("INTRODUCTION"));
                            map.put("BECAREFUL", jsonObjectTemp.optString("BECAREFUL"));
                            map.put("SCHEDULING", jsonObjectTemp.optString("SCHEDULING"));
                            map.put("MY", jsonObjectTemp.optString("MY"));
                            // optInt yields 0 when isOptional is absent or not numeric; all other
                            // fields are strings, "" when absent.
                            map.put("isOptional", jsonObjectTemp.optInt("isOptional"));

                            // Sent before sList is read, so the header data has already reached
                            // the view if reading the rows then throws.
                            mView.refreshData(map);
                            JSONArray jsonArray1 = jsonObjectTemp.optJSONArray("sList");
                            List<Map<String, Object>> list = new ArrayList<>();
                            // Example: an sList of three sign-ups produces three row maps in the
                            // same order.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                Map<String, Object> map1 = new HashMap<>();
                                JSONObject jsonObjectTemp1 = jsonArray1.optJSONObject(i);
                                map1.put("CREATETIME", jsonObjectTemp1.optString("CREATETIME"));
                                map1.put("USERCOMPANY", jsonObjectTemp1.optString("USERCOMPANY"));
                                map1.put("USERTEL", jsonObjectTemp1.optString("USERTEL"));
                                // MY is read from the survey object, not from the row, so every
                                // row carries the survey's value.
                                map1.put("MY", jsonObjectTemp.optString("MY"));
                                list.add(map1);
                            }
                            // Not reached if any step above throws.
                            mView.refreshAdapter(list);
                        } catch (Exception e) {
                            // The exception is only printed, and the dialog is still dismissed
                            // below.
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog closes whether parsing
                        // succeeded or threw.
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
        // Once queued, Volley delivers the reply to the listeners above on the main thread.
        requestQueue.add(stringRequest);
    }
}
