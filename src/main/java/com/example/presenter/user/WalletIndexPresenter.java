/*
 * Loads a wallet summary and its entry list in one POST. mobileWallet shows a dialog, sends the
 * caller's map, and on state "100000" passes refreshData a header map of "totalPage" and "bean"
 * plus one map per list entry. On every path, including a parse failure and a network error, the
 * dialog is dismissed and onRefreshComplete is called.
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
import com.example.iview.user.IWalletIndexView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletIndexPresenter extends BasePresenter<IWalletIndexView>{

    public WalletIndexPresenter(IWalletIndexView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    public void mobileWallet(final Map<String, String> params) {
        mView.showDialog();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,"https://www.app.example/UserBean/mobileWallet.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        JSONObject data=jsonObject.optJSONObject("data");
                        Map<String,Object> map=new HashMap<>();
                        // Both header values are kept as strings via optString, so a numeric
                        // totalPage of 5 arrives as "5" and a missing one as "".
                        map.put("totalPage",data.optString("totalPage"));
                        map.put("bean",data.optString("bean"));
                        JSONArray list=data.optJSONArray("list");
                        List<Map<String,Object>>lists=new ArrayList<>();
                        // A missing or empty "list" gives refreshData an empty list, with the
                        // header map still filled.
                        if(list!=null&&list.length()>0){
                            for (int i=0,length=list.length();i<length;i++){
                                JSONObject jsonObject1=list.optJSONObject(i);
                                Map<String,Object> map1=new HashMap<>();
                                // Every entry field is read with optString, so each value is a
                                // String and absent keys become "".
                                map1.put("ID",jsonObject1.optString("ID"));
                                map1.put("TYPE",jsonObject1.optString("TYPE"));
                                map1.put("BEAN",jsonObject1.optString("BEAN"));
                                map1.put("XIANGXI",jsonObject1.optString("XIANGXI"));
                                map1.put("TIME",jsonObject1.optString("TIME"));
                                map1.put("NEIRONG_IDORURL",jsonObject1.optString("NEIRONG_IDORURL"));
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
                    // A parse failure, such as a missing "data" object, shows the same timeout
                    // text that the error listener uses.
                    mView.showToast(mContext.getResources().getString(R.string.timeOut));
                }
                // These calls come after the try/catch rather than in finally. The catch does not
                // rethrow, so they still run after a parse failure.
                mView.dismissDialog();
                mView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error listener makes the same two closing calls, with onRefreshComplete
                // first.
                mView.onRefreshComplete();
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
}
