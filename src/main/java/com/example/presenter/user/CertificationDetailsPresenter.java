/*
 * Fetches one authentication record for the view. getDatas shows a progress dialog, POSTs the
 * caller's map to the isToAuth endpoint through the request queue that the constructor sets up,
 * and passes the nested "auth" object to refreshAdapter as a JSON string. Every reply path,
 * including the error listener, ends by dismissing the dialog, so each showDialog is paired with a
 * dismissDialog.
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
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.Map;

import org.json.JSONObject;

public class CertificationDetailsPresenter extends BasePresenter<CertificationDetailsPresenter.ICertificationDetailsView>{
    public CertificationDetailsPresenter(ICertificationDetailsView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    public void getDatas(final Map<String, String> params) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app.example/roadShowAuth/isToAuth.html"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    // Only state "100000" is parsed. "200027" shows the nologin toast and starts
                    // LoginActivity, and any other state, including a missing one (optString gives
                    // ""), shows the server's "info" text.
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        JSONObject gjbData=jsonObject.optJSONObject("gjbData");
                        // If "gjbData" or "auth" is absent, optJSONObject returns null and the
                        // next call throws. The catch swallows it, so the view is left unchanged
                        // while finally still closes the dialog.
                        JSONObject auth=gjbData.optJSONObject("auth");
                        mView.refreshAdapter(auth.toString());
                    }else if (!TextUtils.isEmpty(state)&&state.equals("200027")){
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The finally block runs after a parse failure too, so the dialog is not left
                    // open after a reply.
                    mView.dismissDialog();
                }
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
                // Volley sends this map as the POST form body, and the caller's own map is
                // returned rather than a new one.
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }

    public interface ICertificationDetailsView extends IBaseView {

        /**
         * Receives the "auth" object serialized with JSONObject.toString, so the view must parse
         * it back into JSON.
         */
        public void refreshAdapter(String data);
    }
}
