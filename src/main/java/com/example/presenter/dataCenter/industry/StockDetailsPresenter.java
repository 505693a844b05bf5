/*
 * Loads a page of stock rows by POSTing the caller's map. It copies a fixed set of string fields
 * from each element of data.list into a row map and numbers the rows by their index. The reply's
 * totalPage goes into a separate map that is passed alongside the rows. A dialog is shown at the
 * start; on success and on a network error alike, the dialog is dismissed and onFinishFreshAndLoad
 * is called.
 */
package com.example.presenter.dataCenter.industry;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.IStockDetailView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockDetailsPresenter extends BasePresenter<IStockDetailView> {

    public StockDetailsPresenter(IStockDetailView view, Context context,
                                 Activity activity) {
        super(view, context, activity);
        setRequestQueue();
    }

    public void getData(final Map<String, String> map) {
        mView.showDialog();
        final String url = "https://api.example/IntelligenceResearchReportData/cxhyxf.html";
        StringRequest request = new StringRequest(Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = (new JSONObject(response))
                                    .optJSONObject("data");
                            // This local map shadows the parameter only inside onResponse;
                            // getParams still returns the caller's map.
                            Map<String, Object> map = new HashMap<String, Object>();
                            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                            // getInt throws when totalPage is missing or not numeric, and a null
                            // data object fails here too; either way refreshAdapter is skipped.
                            map.put("totalPage", obj.getInt("totalPage"));
                            JSONArray array = obj.optJSONArray("list");
                            // A missing or empty list still reaches refreshAdapter, as an empty
                            // list together with the totalPage map.
                            if (null != array && array.length() > 0) {
                                JSONObject item;
                                for (int i = 0; i < array.length(); i++) {
                                    Map<String, Object> itemMap = new HashMap<String, Object>();
                                    item = array.optJSONObject(i);
                                    itemMap.put("SECURITYNAME",
                                            item.optString("SECURITYNAME"));
                                    // RN is the zero-based position within this reply, not a value
                                    // from the server: the third element gets RN 2, and each new
                                    // page starts again at 0.
                                    itemMap.put("RN", i);
                                    itemMap.put("CODE", item.optString("CODE"));
                                    // optString returns an empty string for absent keys, so every
                                    // row carries all of these keys.
                                    itemMap.put("KCFJCXSYJLR",
                                            item.optString("KCFJCXSYJLR"));
                                    itemMap.put("YYSRTTM",
                                            item.optString("YYSRTTM"));
                                    itemMap.put("EPSJB",
                                            item.optString("EPSJB"));
                                    itemMap.put("BPS", item.optString("BPS"));
                                    itemMap.put("ZSZ", item.optString("ZSZ"));
                                    itemMap.put("NEW", item.optString("NEW"));
                                    itemMap.put("ISSUEPRICE",
                                            item.optString("ISSUEPRICE"));
                                    itemMap.put("COUNT",
                                            item.optString("COUNT"));
                                    itemMap.put("CHG", item.optString("CHG"));
                                    itemMap.put("TRANSFER_TYPE",
                                            item.optString("TRANSFER_TYPE"));
                                    itemMap.put("SUBLEVEL",
                                            item.optString("SUBLEVEL"));
                                    list.add(itemMap);
                                }
                            }
                            mView.refreshAdapter(list,
                                    map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These calls come after the try block, so the view leaves its loading
                        // state even when parsing fails.
                        mView.dismissDialog();
                        mView.onFinishFreshAndLoad();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(
                        R.string.timeOut));
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The caller's map is sent unchanged as the POST form fields.
                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
