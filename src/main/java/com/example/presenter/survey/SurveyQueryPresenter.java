/*
 * Sends typed text to a search service and submits a survey entry, both through Volley requests
 * whose results go to an ISurveyQueryView. getCodeList chains two calls: a GET fetches a token
 * from the data field, and only its success listener builds and queues the POST that carries that
 * token with the search text. Each result group in the parsed reply is then pushed to
 * refreshAdapter in turn. insertSurveyEnterprise posts the caller's map and calls refreshSubmit on
 * state "100000". Only insertSurveyEnterprise opens and closes the view's dialog.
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
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.survey.ISurveyQueryView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 调研查询中间层实现
 */
public class SurveyQueryPresenter extends BasePresenter<ISurveyQueryView> {

    /**
     * As in SurveyMinePresenter, requestQueue is prepared here, before any method can queue a
     * request.
     */
    public SurveyQueryPresenter(ISurveyQueryView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }


    /**
     * No dialog is shown for this search, so a failure appears only as the time-out toast. Every
     * call fetches a fresh token before searching, and contentText is captured and sent as input
     * in the second request.
     */
    public void getCodeList(final String contentText) {
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.survey-app.example/quickreport/getToken.html?mobileType=ad",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resultObj = new JSONObject(response);
                            // getString throws when "data" is missing, so the second request is
                            // never queued; the catch below shows the timeout message.
                            final String mToken = resultObj.getString("data");
                            try {
                                // The second request is created inside the first listener, so it
                                // cannot start until mToken is known.
                                StringRequest request = new StringRequest(Request.Method.POST,
                                        "https://gw.yundzh.com/kbspirit",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {

                                                    Gson gson = new Gson();
                                                    // A null data object or result list throws inside
                                                    // this try; the view is not refreshed and the
                                                    // catch shows the timeout message.
                                                    MarketSouContent content = gson.fromJson(response.toString(), MarketSouContent.class);
                                                    List<MarketSouRepDataJianPanBaoShuChu> repDataJianPanBaoShuChus = content
                                                            .getData().getRepDataJianPanBaoShuChu();
                                                    // refreshAdapter is called once per result group, in
                                                    // reply order. A reply with two entries that each
                                                    // hold three groups gives the view six separate
                                                    // calls.
                                                    for (MarketSouRepDataJianPanBaoShuChu repDataJianPanBaoShuChu : repDataJianPanBaoShuChus) {
                                                        List<MarketSouJieGuo> mJieGuos = repDataJianPanBaoShuChu
                                                                .getJieGuo();
                                                        for (MarketSouJieGuo mJieGuo : mJieGuos) {
                                                            mView.refreshAdapter(mJieGuo.getShuJu());
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    mView.showToast(mContext.getResources().getString(R.string.timeOut));
                                                } catch (Error r) {
                                                    mView.showToast(mContext.getResources().getString(R.string.timeOut));
                                                }
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        mView.showToast(mContext.getResources().getString(R.string.timeOut));
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // The map is rebuilt on every getParams call, with count,
                                        // type and market fixed and only token and input varying.
                                        Map<String, String> params = new HashMap<String, String>();
                                        // POST请求参数
                                        params.put("count", "10");
                                        params.put("type", "0");
                                        params.put("market", "SO");
                                        params.put("token", mToken);
                                        params.put("input", contentText);

                                        return params;
                                    }

                                };
                                Utils.setTimeOutTag(request, mActivity);
                                requestQueue.add(request);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                            }
                        } catch (Exception e) {
                            // Reached when the token body is not JSON or lacks data, so the search
                            // is never attempted.
                            e.printStackTrace();
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        } catch (Error r) {
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The token request itself failed, so the search request is never created.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
            }
        });
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * Posts the caller's map. On state "100000" it calls refreshSubmit, and on state "200027" it
     * shows the not-logged-in toast and opens LoginActivity. Any other state shows the server's
     * info text.
     */
    public void insertSurveyEnterprise(final Map<String, String> params) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.survey-app.example/surveyMechanism/insertSurveyQuestions.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("---SURVEYAPP---TAG---", "response: insertSurveyQuestions" + response.toString());
                            JSONObject resultObj = new JSONObject(response);
                            String state = resultObj
                                    .optString("state");
                            if (!TextUtils.isEmpty(state)
                                    && state.equals("100000")) {
                                mView.refreshSubmit();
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
                            // A malformed body is only printed and the user gets no message, but
                            // the dialog still closes on the next line.
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The full parameter map is logged each time Volley asks for the body.
                Log.e("---SURVEYAPP---TAG---", "getParams: "+params.toString() );
                return params;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
