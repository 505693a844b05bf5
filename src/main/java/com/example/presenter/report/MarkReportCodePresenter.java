/*
 * Looks up a name for a security code and checks whether a valuation can proceed, both through
 * Volley. getBrokerByCode chains two requests. A GET fetches a token, and its listener builds and
 * queues a POST to a second host with that token added to the caller's map. The reply is parsed
 * with Gson down to the first name found and passed to refreshAdapter. judge2Valuation posts the
 * map to a scoring endpoint and hands the resulting boolean to getState. Only judge2Valuation
 * shows and dismisses a dialog.
 */
package com.example.presenter.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.MarketSouContent;
import com.example.entity.market.MarketSouJieGuo;
import com.example.entity.market.MarketSouRepDataJianPanBaoShuChu;
import com.example.entity.market.MarketSouShuJu;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.report.IMarkReportCodeView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkReportCodePresenter extends BasePresenter<IMarkReportCodeView>{
    public MarkReportCodePresenter(IMarkReportCodeView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        // setRequestQueue must run before either method queues a request.
        setRequestQueue();
    }

    /**
     * The caller's map is used as the second request's body, and "token" is written into it when
     * that body is built, so the caller sees the map change. Nothing is sent to the second host
     * until the token request succeeds.
     */
    public void getBrokerByCode(Map<String, String> map){
        StringRequest tokenRequest = new StringRequest(
                Request.Method.GET,
                "https://www.appserver.example/quickreport/getToken.html?mobileType=ad",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseObject=new JSONObject(response);
                            // getString throws when "data" is missing. The second request is then
                            // never sent, and the view shows the time-out toast.
                            String data=responseObject.getString("data");
                            // Built inside the token listener because it needs the token, which
                            // only exists once the first reply arrives.
                            StringRequest stringRequest = new StringRequest(
                                    Request.Method.POST,
                                    "https://gw.yundzh.com/kbspirit",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                // Any exception here, such as malformed JSON or a
                                                // null from getData(), falls to the catch, which
                                                // reports an empty name.
                                                MarketSouContent mContent = new Gson().fromJson(response.toString(), MarketSouContent.class);
                                                List<MarketSouRepDataJianPanBaoShuChu> dataList = mContent.getData().getRepDataJianPanBaoShuChu();
                                                String managerName="";
                                                // Takes the first element at each of three nested
                                                // levels. Any null or empty list on the way leaves
                                                // managerName as "".
                                                if (dataList!=null&&dataList.size()>0){
                                                    List<MarketSouJieGuo> jieGuoList=dataList.get(0).getJieGuo();
                                                    if (jieGuoList!=null&&jieGuoList.size()>0){
                                                        List<MarketSouShuJu> shuJuList=jieGuoList.get(0).getShuJu();
                                                        if (shuJuList!=null&&shuJuList.size()>0){
                                                            managerName=shuJuList.get(0).getMingCheng();
                                                        }
                                                    }
                                                }
                                                // Called once per reply of the second request, with
                                                // either the name found or "".
                                                mView.refreshAdapter(managerName);
                                            } catch (Exception e) {
                                                mView.refreshAdapter("");

                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                // Failures of the second request are dropped: no toast is shown
                                // and refreshAdapter is not called.
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            }){
                                @Override
                                protected Map<String, String> getParams() {
                                    // Puts the token into the caller's map each time the body is
                                    // read, overwriting any earlier "token" entry.
                                    map.put("token",data);
                                    return map;
                                }
                            };
                            Utils.setTimeOutTag(stringRequest, mActivity);
                            requestQueue.add(stringRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the token reply is not JSON or lacks "data". The user
                            // sees the same time-out text as for a network error.
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
            }
        });
        Utils.setTimeOutTag(tokenRequest, mActivity);
        requestQueue.add(tokenRequest);
    }

    /**
     * Posts to the same endpoint as IntelligentReportPresenter.judge2Valuation. Unlike that
     * method, getState is called only on state "100000", and all other states give the view no
     * callback.
     */
    public void judge2Valuation(final Map<String, String> map) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.appserver.example/enterpriseScore/judge2Valuation.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonOBJ = new JSONObject(response);
                            String state = jsonOBJ.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                JSONObject data = jsonOBJ.optJSONObject("gjbData");
                                // optBoolean yields false when gjbData.state is missing or cannot
                                // be read as a boolean. The map must hold securitycode for the
                                // call below.
                                boolean stateValue = data.optBoolean("state");
                                mView.getState(stateValue, map.get("securitycode").toString());
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }else{
                                // Any state other than the two handled above shows the server's
                                // info text.
                                ToastUtil.showTwo(mContext, jsonOBJ.optString("info"), R.drawable.tishi);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Dismissed after every reply, parsed or not. The JSONException path
                        // itself only prints the stack trace.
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
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
