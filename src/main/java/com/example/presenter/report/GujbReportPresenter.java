/*
 * Drives a report screen through three POST calls that share one request queue and take the
 * caller's map as form fields. getData fetches the report, fires getUserInfo with the same map as
 * soon as a reply arrives, and then flattens the nested reply into one map for refreshAdapter.
 * getUserInfo shows no dialog and only stores the user id in the public userId field; because it
 * completes on its own schedule, userId may still be empty when refreshAdapter runs.
 * beanConsumption posts a charge and reports success through paySuccess. getData and
 * beanConsumption send the user to LoginActivity when the state is "200027".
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
import com.example.entity.userinfo.MyDetailInformationContent;
import com.example.entity.userinfo.MyDetailInformationData;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IGujbReportView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GujbReportPresenter extends BasePresenter<IGujbReportView> {

    /**
     * Stays empty until a getUserInfo reply with state "100000" arrives; each later successful
     * reply overwrites it.
     */
    public String userId = "";

    public GujbReportPresenter(IGujbReportView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    /**
     * 获取报告内容
     */
    public void getData(final Map<String, String> map) {

        // The error listener, the non-success branches and the JSONException path close this
        // dialog; the success branch calls refreshAdapter without closing it here.
        mView.showDialog();
        String url = "https://www.stockapp.example/enterpriseScore/reportTool.html";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Runs for every reply that reaches this listener, before the body is
                            // parsed or its state checked, so the user-info request goes out even
                            // when the report reply is an error.
                            getUserInfo(map);

                            JSONObject object = new JSONObject(response);

                            String state = object.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {

                                Map<String, Object> result = new HashMap<>();
                                JSONObject gjbData = object.optJSONObject("gjbData");
                                JSONArray yList = gjbData.optJSONArray("yList");
                                // A missing or empty yList leaves yListObject null; the
                                // JSONException thrown below sends control to the catch, which
                                // only closes the dialog.
                                JSONObject yListObject = yList == null ? null : yList.optJSONObject(0);
                                if (yListObject == null) {
                                    throw new JSONException("yList is empty");
                                }
                                String SECURITYCODE = yListObject.optString("SECURITYCODE");
                                String SECURITYNAME = yListObject.optString("SECURITYNAME");
                                String balance = gjbData.optString("balance");
                                String recharge = gjbData.optString("recharge");
                                String YEAR = yListObject.optString("YEAR");
                                JSONObject dMap = gjbData.optJSONObject("dMap");
                                JSONObject infoMap = gjbData.optJSONObject("infoMap");
                                // optString gives an empty string for an absent key, which the
                                // isEmpty checks below keep as "".
                                String jzc = dMap.optString("jzc");
                                String jlr = dMap.optString("jlr");
                                String zrl = dMap.optString("zrl");
                                String sy = dMap.optString("sy");
                                String close = dMap.optString("close");
                                String zzc = dMap.optString("zzc");
                                String TOTAL_RATE = gjbData.optString("TOTAL_RATE");
                                // optInt yields 0 for an absent or non-numeric value, and the map
                                // later stores 0 as -1, so a missing key and an explicit 0 both
                                // reach the view as -1.
                                int isOptional = gjbData.optInt("isOptional");

                                // These stay empty strings when infoMap is absent.
                                String SUBLEVEL = "", MARKETCOUNT = "", YIJI = "", ERJI = "";
                                // A present JSONObject prints at least "{}", so the second test
                                // never excludes it; an empty infoMap simply yields "" from each
                                // optString.
                                if (infoMap != null && !TextUtils.isEmpty(infoMap.toString())) {
                                    SUBLEVEL = infoMap.optString("SUBLEVEL");
                                    MARKETCOUNT = infoMap.optString("MARKETCOUNT");
                                    YIJI = infoMap.optString("YIJI");
                                    ERJI = infoMap.optString("ERJI");
                                }

                                // Every string entry is stored as non-null text; a reply without
                                // "balance" puts "" under "balance".
                                result.put("balance", TextUtils.isEmpty(balance) ? "" : balance);
                                result.put("recharge", TextUtils.isEmpty(recharge) ? "" : recharge);
                                result.put("SECURITYCODE", TextUtils.isEmpty(SECURITYCODE) ? "" : SECURITYCODE);
                                result.put("SECURITYNAME", TextUtils.isEmpty(SECURITYNAME) ? "" : SECURITYNAME);
                                result.put("YEAR", TextUtils.isEmpty(YEAR) ? "" : YEAR);
                                result.put("jzc", TextUtils.isEmpty(jzc) ? "" : jzc);
                                result.put("jlr", TextUtils.isEmpty(jlr) ? "" : jlr);
                                result.put("zrl", TextUtils.isEmpty(zrl) ? "" : zrl);
                                result.put("sy", TextUtils.isEmpty(sy) ? "" : sy);
                                result.put("close", TextUtils.isEmpty(close) ? "" : close);
                                result.put("zzc", TextUtils.isEmpty(zzc) ? "" : zzc);
                                result.put("TOTAL_RATE", TextUtils.isEmpty(TOTAL_RATE) ? "" : TOTAL_RATE);
                                result.put("isOptional", isOptional == 0 ? -1 : isOptional);
                                result.put("SUBLEVEL", TextUtils.isEmpty(SUBLEVEL) ? "" : SUBLEVEL);
                                result.put("MARKETCOUNT", TextUtils.isEmpty(MARKETCOUNT) ? "" : MARKETCOUNT);
                                result.put("YIJI", TextUtils.isEmpty(YIJI) ? "" : YIJI);
                                result.put("ERJI", TextUtils.isEmpty(ERJI) ? "" : ERJI);

                                if (mView != null && result != null) {
                                    mView.refreshAdapter(result);
                                }
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // Shows a message with an icon and starts LoginActivity from the
                                // presenter's context; no report reaches the view.
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                mView.dismissDialog();
                            } else {
                                mView.dismissDialog();
                                // Shows the server's "info" text after closing the dialog.
                                mView.showToast(object.optString("info"));
                            }

                        } catch (JSONException e) {
                            // Malformed JSON and the empty yList case end here: the dialog closes
                            // but no message is shown.
                            e.printStackTrace();
                            mView.dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error is reported with the same timeOut string.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is the POST body; getUserInfo reuses the same instance for its
                // own request.
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final Map<String, String> map) {
        String url = "https://www.stockapp.example/userinfo/getUserInfo.html";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String state = object.optString("state");
                            // Any other state, or an unparsable reply, leaves userId as it was.
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                MyDetailInformationContent myDetailInformationContent = new Gson().fromJson(response, MyDetailInformationContent.class);
                                // Only the first entry of the data list is read, and userId takes
                                // its USER_ID.
                                MyDetailInformationData myDetailInformationData = myDetailInformationContent.getData().get(0);
                                userId = myDetailInformationData.getUSER_ID();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure here shows a toast but touches no dialog, because this request never
                // opened one.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The signature allows AuthFailureError as Volley's getParams does, but the body
                // only returns the map.
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 鼓金饼扣除接口
     */
    public void beanConsumption(final Map<String, String> map) {

        // On success the dialog is left open and paySuccess(true) is called; every other outcome
        // closes it here.
        mView.showDialog();
        String url = "https://www.stockapp.example/UserBean/beanConsumption.html";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("---STOCKAPP---TAG---", "onResponse: beanConsumption" + response);
                            JSONObject object = new JSONObject(response);
                            String state = object.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                // paySuccess is only called with true; failures go through the
                                // toast and login branches instead.
                                mView.paySuccess(true);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // Same login redirect as in getData, closing the dialog
                                // afterwards.
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                mView.dismissDialog();
                            } else {
                                // Shows the server's "info" text for any state other than the two
                                // handled above.
                                mView.showToast(object.optString("info"));
                                mView.dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON closes the dialog without any
                            // message.
                            mView.dismissDialog();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the timeOut text and close the dialog, as in getData.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

}
