/*
 * Posts a caller-supplied parameter map to a remote survey endpoint with Volley and turns the JSON
 * reply into rows for a view. The constructor prepares the request queue through the base class
 * before getQuestions can add to it. getQuestions shows a progress dialog. The response listener
 * then either hands a list of maps to the view, opens the login screen, or toasts the server's
 * info text, and both the response and error listeners close the dialog.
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
import com.example.iview.secretary.ISurveyQuestionView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyQuestionPresenter extends BasePresenter<ISurveyQuestionView> {
    /**
     * setRequestQueue must run here so that requestQueue exists by the time getQuestions adds its
     * request.
     */
    public SurveyQuestionPresenter(ISurveyQuestionView baseView, Context context, Activity activity) {
        super(baseView, context, activity);
        setRequestQueue();
    }

    /**
     * The map is sent unchanged as the POST form body through getParams, and it is final so the
     * anonymous request subclass can capture it.
     */
    public void getQuestions(final Map<String, String> map) {
        mView.showDialog();
        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.surveyhost.example/secretaries/getQuestions.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                   try{
                       Log.e("---GUJINBAO---TAG---", "onResponse: getQuestions"+response );
                       JSONObject job=new JSONObject(response);
                       String state=job.optString("state");
                       // Only state 100000 leads to parsing, while an empty or missing state falls
                       // through to the last branch and toasts info.
                       if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                           JSONArray jsonArray=job.optJSONArray("data");
                           List<Map<String,Object>> listData=new ArrayList<>();
                           // If data is absent, optJSONArray returns null and length() throws, and
                           // the catch below swallows it, so the view is not refreshed but the
                           // dialog still closes.
                           for (int i=0;i<jsonArray.length();i++){
                               JSONObject job2=jsonArray.optJSONObject(i);
                               // optString yields an empty string for a missing field, so every
                               // key is present in each row.
                               Map<String,Object> map=new HashMap<>();
                                String answer =job2.optString("ANSWER");
                                map.put("QUESTION",job2.optString("QUESTION"));
                                map.put("ANSWER",answer);
                                map.put("ANSWERNAME",job2.optString("ANSWERNAME"));
                                map.put("USER_NAME",job2.optString("USER_NAME"));
                                map.put("UPDATETIME",job2.optString("UPDATETIME"));
                                map.put("ANSWER",job2.optString("ANSWER"));
                                map.put("USER_TX",job2.optString("USER_TX"));
                                map.put("USER_NAME",job2.optString("USER_NAME"));
                                map.put("QID",job2.optString("QID"));
                                listData.add(map);
                           }
                           // An empty data array still reaches the view, as an empty list.
                           mView.refreshAdapter(listData);
                       }else if (!TextUtils.isEmpty(state)&&state.equals("200027")){
                           // not logged in: send the user to the login screen
                           ToastUtil.showTwo(mContext,R.string.nologin,R.drawable.tishi);
                           Intent intent=new Intent(mContext,LoginActivity.class);
                           mContext.startActivity(intent);
                       }else{
                           mView.showToast(job.optString("info"));
                       }
                   }catch (Exception e){
                       Log.e("---GUJINBAO---TAG---", "onResponse: eeee"+e.toString() );
                        e.printStackTrace();
                   }
                // This sits outside the try so the dialog closes even when parsing throws.
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure shows this same timeout message.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        // The timeout and tag are applied before queuing, because the request may start as soon as
        // it is added.
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }

}
