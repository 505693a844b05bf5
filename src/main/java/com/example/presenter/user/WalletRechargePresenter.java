/*
 * Handles the recharge screen with two POSTs. getRechargeData fetches the balance, the fee total
 * and the list of discount options. unifiedorder asks the WXPay endpoint for an order and hands
 * refreshPay six string fields from the reply. Both methods show the progress dialog first and
 * dismiss it after the try/catch or in the error listener, and both answer "200027" with a toast
 * and LoginActivity. The order map reaches the view only when the outer state is "100000" and the
 * inner "result_code" is "SUCCESS".
 */
package com.example.presenter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.user.IWalletRechargeView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletRechargePresenter extends BasePresenter<IWalletRechargeView> {
    public WalletRechargePresenter(IWalletRechargeView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    /**
     * The caller's map is posted as is, and this method adds nothing to it.
     */
    public void unifiedorder(final Map<String,String> params){
        mView.showDialog();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://www.app.example/WXPay/unifiedorder.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String state =jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        JSONObject data=jsonObject.optJSONObject("data");
                        // optString gives "" when result_code is missing, which falls through to
                        // the failure toast below.
                        String result_code = data.optString("result_code");
                        //根据返回的信息调用支付接口
                        if (!TextUtils.isEmpty(result_code) && "SUCCESS".equals(result_code)){
                            //把后台返回的信息显示到视图
                            String appid = String.valueOf(data.opt("appid"));
                            // Each value is read with opt and converted with String.valueOf. A
                            // numeric timestamp of 123 becomes "123", while a missing key yields
                            // null and therefore the text "null" rather than "".
                            String partnerId = String.valueOf(data.opt("partnerid"));
                            String prepayId = String.valueOf(data.opt("prepayid"));
                            String nonce_str = String.valueOf(data.opt("noncestr"));
                            String sign = String.valueOf(data.opt("sign"));
                            String timestamp = String.valueOf(data.opt("timestamp"));
                            // The keys use the reply's own names ("partnerid", "noncestr", and so
                            // on), not the local variable names, so the view must read them with
                            // that spelling.
                            Map<String,Object> order=new HashMap<>();
                            order.put("appid",appid);
                            order.put("partnerid",partnerId);
                            order.put("prepayid",prepayId);
                            order.put("noncestr",nonce_str);
                            order.put("sign",sign);
                            order.put("timestamp",timestamp);
                            mView.refreshPay(order);
                        }else{
                            // Reached when result_code is anything but "SUCCESS", including
                            // absent. The view gets this fixed text rather than the server's
                            // "info".
                            mView.showToast("下单失败");
                        }
                    }else if (!TextUtils.isEmpty(state)&&state.equals("200027")){
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    // A missing "data" object or malformed JSON lands here. Nothing is shown to
                    // the user, but the dialog is still dismissed below.
                    e.printStackTrace();
                }
                // Placed after the try/catch, so it runs whether or not parsing succeeded.
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 获取充值数据
     * @param params
     */
    public void getRechargeData(final Map<String,String> params){
        mView.showDialog();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://www.app.example/WXPay/getRechargeData.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        // With state "100000" but no "data" object, the next line throws and the
                        // catch skips refreshData entirely.
                        JSONObject data=jsonObject.optJSONObject("data");
                        Map<String,Object> map=new HashMap<>();
                        // Header values are kept as strings, and a missing key gives "".
                        map.put("balance",data.optString("balance"));
                        map.put("totalFee",data.optString("totalFee"));
                        JSONArray discountList=data.optJSONArray("discountList");
                        List<Map<String,Object>>lists=new ArrayList<>();
                        // A null or empty discountList still calls refreshData with an empty list,
                        // so the view gets the balance either way.
                        if (discountList!=null&&discountList.length()>0){
                            for (int i=0,length=discountList.length();i<length;i++){
                                JSONObject jsonObject1=discountList.optJSONObject(i);
                                Map<String,Object> map1=new HashMap<>();
                                // Each discount entry becomes a map of four strings under the
                                // reply's upper-case keys. For example, {"RID":7,"DISCOUNT":0.9}
                                // gives RID "7" and DISCOUNT "0.9", with TOTAL_FEE and GJBBEAN set
                                // to "".
                                map1.put("RID",jsonObject1.optString("RID"));
                                map1.put("TOTAL_FEE",jsonObject1.optString("TOTAL_FEE"));
                                map1.put("GJBBEAN",jsonObject1.optString("GJBBEAN"));
                                map1.put("DISCOUNT",jsonObject1.optString("DISCOUNT"));
                                lists.add(map1);
                            }
                        }
                        mView.refreshData(map,lists);
                    }else if (!TextUtils.isEmpty(state)&&state.equals("200027")){
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same closing step as in unifiedorder: it runs after both a successful parse and
                // a caught exception.
                mView.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Volley posts this map as the form body of the request.
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }
}
