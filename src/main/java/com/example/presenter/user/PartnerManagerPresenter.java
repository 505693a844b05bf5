/*
 * Drives a partner list screen against several endpoints. getDatas loads one page into row maps
 * plus a page count, delete tells the view which row position to drop once the server accepts,
 * cancelTop and confirmTop post to their endpoints, and addRoadShowInviter only reports the
 * server's message. Each call POSTs the caller's map unchanged through the request queue set up in
 * the constructor. Each reply is branched on "state" the same way: "100000" is handled per method,
 * "200027" shows a toast and opens LoginActivity, and anything else toasts "info". getDatas,
 * delete and addRoadShowInviter wrap the request in the progress dialog, while the two top methods
 * show none.
 */
package com.example.presenter.user;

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
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerManagerPresenter extends BasePresenter<PartnerManagerPresenter.IPartnerManagerView> {
    public PartnerManagerPresenter(IPartnerManagerView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    /**
     * Each reply yields a new list holding only that reply's rows, and this presenter keeps no
     * rows between calls.
     */
    public void getDatas(final Map<String,String> params) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app.example/roadShowAuth/get.html" , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---GUJINBAO---TAG---", "onResponse: mobileWallet"+response );
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        JSONObject data=jsonObject.optJSONObject("data");
                        // optInt yields 0 when "totalPage" is missing or not numeric, so the view
                        // sees 0 pages rather than an error. A missing "data" object instead
                        // throws, and the view is not refreshed.
                        int totalPage=data.optInt("totalPage");
                        JSONArray list=data.optJSONArray("list");
                        List<Map<String,Object>>lists=new ArrayList<>();
                        // A null or empty "list" still reaches refreshAdapter as an empty list.
                        if (list!=null&&list.length()>0){
                            for (int i = 0; i <list.length() ; i++) {
                                // optJSONObject returns null for an entry that is not an object.
                                // The following optString then throws, and the catch abandons the
                                // whole page.
                                JSONObject jsonObject1=list.optJSONObject(i);
                                Map<String,Object> map=new HashMap<>();
                                map.put("companyLogo",jsonObject1.optString("companyLogo"));
                                map.put("name",jsonObject1.optString("name"));
                                map.put("position",jsonObject1.optString("position"));
                                map.put("companyAbbreName",jsonObject1.optString("companyAbbreName"));
                                // The numeric fields are stored as Integer (0 when absent) and the
                                // rest as String ("" when absent), so the view must cast each key
                                // accordingly. For example, the entry {"name":"A","top":1} becomes
                                // name "A", top 1, position "" and type 0.
                                map.put("type",jsonObject1.optInt("type"));
                                map.put("companyNature",jsonObject1.optInt("companyNature"));
                                map.put("ispersonal",jsonObject1.optInt("ispersonal"));
                                map.put("top",jsonObject1.optInt("top"));
                                map.put("id",jsonObject1.optString("id"));
                                map.put("userId",jsonObject1.optString("userId"));
                                lists.add(map);
                            }
                        }
                        // Called even when the list is empty, together with the page count parsed
                        // above.
                        mView.refreshAdapter(lists,totalPage);
                    }else if (!TextUtils.isEmpty(state)&&state.equals("200027")){
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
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
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * Expects params to carry a "position" key, and that same map, position included, is also
     * posted to the server.
     */
    public void delete(final Map<String, String> params) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app.example/roadShowAuth/delPartner.html" , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---GUJINBAO---TAG---", "onResponse: delPartner"+response );
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        // The row index comes from the request map, not the reply: with
                        // {"position":"3"}, the view gets refreshAdapter(3). A missing or
                        // non-numeric position makes parseInt throw, so the catch only prints the
                        // stack trace while finally still closes the dialog.
                        mView.refreshAdapter(Integer.parseInt(params.get("position")));
                    }else if (!TextUtils.isEmpty(state)&&state.equals("200027")){
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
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
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * Runs without the progress dialog, so neither listener calls dismissDialog.
     */
    public void cancelTop(final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app.example/roadShowAuth/cancelTop.html" , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        // On success, the list is reloaded by reusing this same map as the
                        // parameters for getDatas, so the map must also hold whatever the list
                        // request needs. That reload shows its own dialog.
                        getDatas(params);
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
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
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
     * Like cancelTop, it shows no dialog. Unlike cancelTop, a success triggers no reload, so the
     * view is left as it was.
     */
    public void confirmTop(final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app.example/roadShowAuth/confirmTop.html" , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        // success needs no further action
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
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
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
     * The success branch and the generic branch both toast the server's "info", so only "200027"
     * behaves differently.
     */
    public void addRoadShowInviter(final Map<String, String> params) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://www.app.example/roadShow/addRoadShowInviter.html" , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String state=jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state)&&state.equals("100000")){
                        mView.showToast(jsonObject.optString("info"));
                    }else if (!TextUtils.isEmpty(state)&&state.equals("200027")){
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent=new Intent(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the dialog opened at the start on every listener path, including a
                    // parse failure.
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
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest,mActivity);
        requestQueue.add(stringRequest);
    }


    public interface IPartnerManagerView extends IBaseView {
        /**
         * Receives the rows built by getDatas and the page count, which is 0 when the reply has no
         * usable "totalPage".
         */
        public void refreshAdapter(List<Map<String,Object>> lists,int totalpage);
        /**
         * Takes the index parsed from the "position" request parameter after a successful delete.
         */
        public void refreshAdapter(int i);
    }
}
