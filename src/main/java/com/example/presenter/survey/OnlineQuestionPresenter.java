/*
 * Loads the question-and-answer list for a survey and hands it to the view. The public method
 * opens a progress dialog and posts the caller's map as form fields through Volley. On the reply
 * it reshapes and filters each JSON item into a map, then calls refreshAdapter with the list and a
 * flag. A state marked not-logged-in opens LoginActivity, and any other non-success state shows
 * the reply's info text. Every listener path ends by dismissing the dialog.
 */
package com.example.presenter.survey;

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
import com.example.iview.survey.IOnlineQuestionView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线提问
 */
public class OnlineQuestionPresenter extends BasePresenter<IOnlineQuestionView> {

    public OnlineQuestionPresenter(IOnlineQuestionView view, Context context, Activity activity) {
        super(view, context, activity);
        // Called once here, before querySurveyQuestionsList can add anything to requestQueue.
        setRequestQueue();
    }

    // 查询调研提问建议列表
    public void querySurveyQuestionsList(final Map<String, String> parameter) {
        // Opened before the request is sent; the success listener and the error listener both
        // close it.
        mView.showDialog();
        String url = "https://www.survey-service.example/surveyMechanism/querySurveyQuestionsList.html";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("---APP---TAG---", "onResponse: querySurveyQuestionsList" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            // Only the state code the inline comment marks as success reaches the
                            // parsing below; an empty or missing state falls through to the info
                            // toast.
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {// 接口调用成功
                                JSONObject jsonObjectData = jsonObject.optJSONObject("gjbData");
                                JSONArray jsonArray = jsonObjectData.optJSONArray("list");
                                // Set to true when at least one kept item is a type-1 question
                                // with no answer, and never reset inside the loop.
                                boolean isMy = false; // 是否有我的未回答提问
                                List<Map<String, Object>> answerList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObjectTemp = jsonArray.optJSONObject(i);
                                    Map<String, Object> map = new HashMap<>();
                                    // optInt gives 0 for a missing TYPE or ISPUBLIC, so such an
                                    // item counts as non-type-1 and is kept only when ISPUBLIC is
                                    // 1.
                                    int type = jsonObjectTemp.optInt("TYPE");
                                    int isPublic = jsonObjectTemp.optInt("ISPUBLIC");
                                    String answer = jsonObjectTemp.optString("ANSWER");
                                    int parentId = 1;
                                    // Example: TYPE 1 with ANSWER "" gets parentId 0 and sets
                                    // isMy; TYPE 1 with an answer, or any other TYPE, keeps
                                    // parentId 1.
                                    if (type == 1 && TextUtils.isEmpty(answer)) {
                                        parentId = 0;
                                        isMy = true;
                                    }
                                    map.put("parentId", parentId);
                                    map.put("QUESTION", jsonObjectTemp.optString("QUESTION"));
                                    map.put("ANSWER", answer);
                                    map.put("type", type);
                                    map.put("ANSWERNAME", jsonObjectTemp.optString("ANSWERNAME"));
                                    map.put("USER_NAME", jsonObjectTemp.optString("USER_NAME"));
                                    map.put("UPDATETIME", jsonObjectTemp.optString("UPDATETIME"));
                                    map.put("ANSWER", jsonObjectTemp.optString("ANSWER"));
                                    map.put("USER_IMG", jsonObjectTemp.optString("USER_IMG"));
                                    // Type-1 items are always kept, and other items only when
                                    // public; for example TYPE 2 with ISPUBLIC 0 is dropped, while
                                    // TYPE 2 with ISPUBLIC 1 is kept.
                                    if (type == 1) {
                                        answerList.add(map);
                                    } else {
                                        if (isPublic == 1) {
                                            answerList.add(map);
                                        }
                                    }
                                }
                                // A present but empty list array still reaches here, giving the
                                // view an empty list and isMy false.
                                mView.refreshAdapter(answerList, isMy);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // The login screen is started from the stored context, and the
                                // dialog is still closed after this branch.
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                // 未登录，跳转到登录页面
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing skips refreshAdapter but still falls
                            // through to dismissDialog below.
                            Log.e("---APP---TAG---", "onResponse: eeee" + e.toString());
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
                // Volley sends this map as the form-encoded POST body, so the caller's keys become
                // the request fields.
                return parameter;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        // Once queued, Volley delivers the reply to the listeners above on the main thread.
        requestQueue.add(stringRequest);
    }
}
