/*
 * Fetches the user's survey data and deletes a survey entry through Volley POST requests, passing
 * the results to an ISurveyMineView. queryMyDataList turns five server arrays into one flat list
 * of maps in a fixed section order. Each section is a header row followed by its item rows, or by
 * one placeholder row when it has no items, and the list goes to refreshAdapter.
 * deleteSurveyEnterpriseById reports success back with the list position it was given. Both
 * methods open the view's dialog before queuing and close it in both the success and the error
 * listener, and both send a state "200027" reply to LoginActivity.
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
import com.example.iview.survey.ISurveyMineView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyMinePresenter extends BasePresenter<ISurveyMineView> {


    /**
     * The request queue is prepared here in the constructor, so both query methods, which add to
     * requestQueue, can run as soon as the presenter exists.
     */
    public SurveyMinePresenter(ISurveyMineView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    /**
     * Posts params unchanged and, on state "100000", builds a flat row list for the view. A row's
     * parentId gives its kind: "0" is a section header with a title, "1" is a survey row whose
     * numeric type from 0 to 3 names its section, "2" is a question row, and "3" is a placeholder
     * for an empty section. All five sections always appear, so a successful reply yields at least
     * ten rows. For example, two items in mList and none elsewhere gives 1+2 plus 4×2, which is
     * eleven rows.
     */
    public void queryMyDataList(final Map<String, String> params) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.survey-app.example/surveyMechanism/queryMyDataList.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object throws here and ends in the catch,
                            // so the view keeps its previous list.
                            JSONObject resultObj = new JSONObject(response);
                            String state = resultObj
                                    .optString("state");
                            // A reply without state gets "" from optString, skips both code checks
                            // and ends in the info toast.
                            if (!TextUtils.isEmpty(state)
                                    && state.equals("100000")) {
                                // If gjbData is absent, optJSONObject returns null and the next
                                // line throws. The catch below shows the time-out toast, so the
                                // view keeps its old list and the dialog closes.
                                JSONObject jsonObject = resultObj
                                        .optJSONObject("gjbData");
                                // Rows are collected locally and handed over only at the end, so a
                                // failure midway never shows a half-built list.
                                List<Map<String, Object>> mList = new ArrayList<>();
                                JSONArray mJsonArray = jsonObject.optJSONArray("mList");
                                // map is reused as a variable for every row, but a new HashMap is
                                // made before each add, so no two rows share one map.
                                Map<String, Object> map = null;
                                map = new HashMap<>();
                                map.put("title", "我发起的邀约");
                                map.put("parentId", "0");
                                mList.add(map);
                                //邀约调研数据
                                if (mJsonArray != null && mJsonArray.length() > 0) {
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        map = new HashMap<>();
                                        JSONObject object = mJsonArray.optJSONObject(i);
                                        // parentId "1" with type 0 marks the rows of this first
                                        // section.
                                        map.put("parentId", "1");
                                        map.put("type", 0);//0标示我发起的邀约
                                        map.put("SECURITYNAME", object.optString("SECURITYNAME"));
                                        map.put("SECURITYCODE", object.optString("SECURITYCODE"));
                                        map.put("SURVEY_CITY", object.optString("SURVEY_CITY"));
                                        map.put("id", object.optString("MID"));
                                        // Dates go through parse and then format, so only the
                                        // yyyy-MM-dd part reaches the view. parse reads the
                                        // leading date and ignores any trailing time text, and
                                        // format writes it back without that text. Default parsing
                                        // is lenient, so a month value of 13 rolls into January of
                                        // the next year. An empty or non-date value throws
                                        // ParseException, which sends the whole reply to the catch
                                        // and its time-out toast.
                                        String dstr1 = object.optString("SURVEY_DATE");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = sdf1.parse(dstr1);
                                        String dstr2 = sdf1.format(date);
                                        map.put("SURVEY_DATE", dstr2);
                                        // Only rows in this first section carry COUNT, and a
                                        // missing value becomes "0", so the key is never empty.
                                        String mCOUNT = object.optString("COUNT");
                                        if (TextUtils.isEmpty(mCOUNT)) {
                                            mCOUNT = "0";
                                        }
                                        map.put("COUNT", mCOUNT);
                                        mList.add(map);
                                    }
                                } else {
                                    map = new HashMap<>();
                                    map.put("parentId", "3");
                                    mList.add(map);
                                }
                                // The second section uses type 1 and has no COUNT. Otherwise its
                                // rows have the same keys and the same date handling as the first.
                                JSONArray mNotJsonArray = jsonObject.optJSONArray("mNotList");
                                map = new HashMap<>();
                                map.put("title", "待参加的调研");
                                map.put("parentId", "0");
                                mList.add(map);
                                //邀约调研数据
                                if (mNotJsonArray != null && mNotJsonArray.length() > 0) {
                                    for (int i = 0; i < mNotJsonArray.length(); i++) {
                                        map = new HashMap<>();
                                        JSONObject object = mNotJsonArray.optJSONObject(i);
                                        map.put("parentId", "1");
                                        map.put("type", 1);//1标示未完成的邀约
                                        map.put("SECURITYNAME", object.optString("SECURITYNAME"));
                                        map.put("SECURITYCODE", object.optString("SECURITYCODE"));
                                        map.put("SURVEY_CITY", object.optString("SURVEY_CITY"));
                                        map.put("id", object.optString("MID"));
                                        String dstr1 = object.optString("SURVEY_DATE");
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = sdf1.parse(dstr1);
                                        String dstr2 = sdf1.format(date);
                                        map.put("SURVEY_DATE", dstr2);
                                        mList.add(map);
                                    }
                                } else {
                                    map = new HashMap<>();
                                    map.put("parentId", "3");
                                    mList.add(map);
                                }
                                // The third section takes its id from EID instead of MID and puts
                                // no SURVEY_CITY key in its rows.
                                JSONArray mEJsonArray = jsonObject.optJSONArray("eList");
                                map = new HashMap<>();
                                map.put("title", "预约中的调研");
                                map.put("parentId", "0");
                                mList.add(map);
                                //预约调研数据
                                if (mEJsonArray != null && mEJsonArray.length() > 0) {
                                    for (int i = 0; i < mEJsonArray.length(); i++) {
                                        map = new HashMap<>();
                                        JSONObject object = mEJsonArray.optJSONObject(i);
                                        map.put("parentId", "1");
                                        map.put("type", 2);//2标示预约中的调研
                                        map.put("SECURITYNAME", object.optString("SECURITYNAME"));
                                        map.put("SECURITYCODE", object.optString("SECURITYCODE"));
                                        String dstr1 = object.optString("SURVEY_DATE");
                                        map.put("id", object.optString("EID"));
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = sdf1.parse(dstr1);
                                        String dstr2 = sdf1.format(date);
                                        map.put("SURVEY_DATE", dstr2);
                                        mList.add(map);
                                    }
                                } else {
                                    map = new HashMap<>();
                                    map.put("parentId", "3");
                                    mList.add(map);
                                }

                                // The fourth section uses type 3, also keeps REASON, and takes its
                                // id from EID.
                                JSONArray mNOEJsonArray = jsonObject.optJSONArray("eNotList");
                                map = new HashMap<>();
                                map.put("title", "被拒绝的调研申请");
                                map.put("parentId", "0");
                                mList.add(map);
                                //预约调研数据
                                if (mNOEJsonArray != null && mNOEJsonArray.length() > 0) {
                                    for (int i = 0; i < mNOEJsonArray.length(); i++) {
                                        map = new HashMap<>();
                                        JSONObject object = mNOEJsonArray.optJSONObject(i);
                                        map.put("parentId", "1");
                                        map.put("type", 3);//3标示被拒绝的调研申请
                                        map.put("SECURITYNAME", object.optString("SECURITYNAME"));
                                        map.put("SECURITYCODE", object.optString("SECURITYCODE"));
                                        String dstr1 = object.optString("SURVEY_DATE");
                                        map.put("SURVEY_CITY", object.optString("SURVEY_CITY"));
                                        map.put("REASON", object.optString("REASON"));
                                        map.put("id", object.optString("EID"));
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = sdf1.parse(dstr1);
                                        String dstr2 = sdf1.format(date);
                                        map.put("SURVEY_DATE", dstr2);
                                        mList.add(map);
                                    }
                                } else {
                                    map = new HashMap<>();
                                    map.put("parentId", "3");
                                    mList.add(map);
                                }


                                // The last section holds questions: its rows use parentId "2",
                                // carry no type, and take their date from UPDATETIME instead of
                                // SURVEY_DATE.
                                JSONArray mQJsonArray = jsonObject.optJSONArray("qList");
                                map = new HashMap<>();
                                map.put("title", "我的提问");
                                map.put("parentId", "0");
                                mList.add(map);
                                //我的提问数据
                                if (mQJsonArray != null && mQJsonArray.length() > 0) {
                                    for (int i = 0; i < mQJsonArray.length(); i++) {
                                        map = new HashMap<>();
                                        JSONObject object = mQJsonArray.optJSONObject(i);
                                        map.put("parentId", "2");
                                        map.put("SECURITYNAME", object.optString("SECURITYNAME"));
                                        map.put("SECURITYCODE", object.optString("SECURITYCODE"));
                                        map.put("QUESTION", object.optString("QUESTION"));
                                        map.put("ANSWERNAME", object.optString("ANSWERNAME"));
                                        map.put("ANSWER", object.optString("ANSWER"));
                                        String dstr1 = object.optString("UPDATETIME");
                                        map.put("id", object.optString("QID"));
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = sdf1.parse(dstr1);
                                        String dstr2 = sdf1.format(date);
                                        map.put("UPDATETIME", dstr2);
                                        mList.add(map);
                                    }
                                } else {
                                    map = new HashMap<>();
                                    map.put("parentId", "3");
                                    mList.add(map);
                                }
                                // refreshAdapter runs only after all five sections are built, and
                                // any exception before this point skips it.
                                mView.refreshAdapter(mList);
                            } else if (!TextUtils.isEmpty(state)
                                    && state.equals("200027")) {// 用户不存在
                                // This branch and the final else leave the view's list as it was.
                                // Here a not-logged-in toast is shown and LoginActivity is started
                                // from mContext.
                                ToastUtil.showTwo(mContext, R.string.nologin,
                                        R.drawable.tishi);
                                Intent intent = new Intent(
                                        mContext,
                                        LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                mView.showToast(
                                        resultObj.optString("info"));
                            }
                        } catch (Exception e) {
                            // Any exception lands here after the dialog was opened, including a
                            // ParseException from a date or a null gjbData, so the dismiss call
                            // below still runs.
                            Log.e("---SURVEYAPP---TAG---", "onResponse:Exception " + e.toString());
                            e.printStackTrace();
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        }
                        // Runs after success, the login redirect, the info toast and a caught
                        // exception alike, closing the dialog opened at the start.
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and Volley timeouts show the same time-out text as a parse
                // failure, and the dialog is closed here because the success listener does not
                // run.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the caller's map as the form body, with no parameters added.
                return params;
            }
        };
        // Applied to the request before it is queued, as it is for every request in these
        // presenters.
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * Posts params and, on state "100000", calls refreshDetele with the same position so the view
     * can remove that row. The position is captured when the method is called and the server reply
     * does not change it.
     */
    public void deleteSurveyEnterpriseById(final Map<String, String> params, final int position) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.survey-app.example/surveyMechanism/deleteSurveyEnterpriseById.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Logs the raw body before it is parsed.
                            Log.e("---SURVEYAPP---TAG---", "onResponse: deleteSurveyEnterpriseById" + response);
                            JSONObject resultObj = new JSONObject(response);
                            String state = resultObj
                                    .optString("state");
                            if (!TextUtils.isEmpty(state)
                                    && state.equals("100000")) {
                                mView.refreshDetele(position);
                            } else if (!TextUtils.isEmpty(state)
                                    && state.equals("200027")) {// 用户不存在
                                ToastUtil.showTwo(mContext, R.string.nologin,
                                        R.drawable.tishi);
                                Intent intent = new Intent(
                                        mContext,
                                        LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                mView.showToast(
                                        resultObj.optString("info"));
                            }
                        } catch (Exception e) {
                            // Unlike queryMyDataList, a malformed body here only prints the stack
                            // trace. The user sees no message, only the dialog closing.
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed delete request leaves the view's rows as they were and shows the
                // time-out text.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

}
