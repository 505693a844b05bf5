/*
 * Loads a list of plate rows for a view. getListDatas shows the dialog, posts the caller's map as
 * form parameters, and turns the JSON reply into one map of strings per row. Only a reply whose
 * state equals "100000" reaches refreshAdapter. Other states show the reply's info text, and any
 * exception during parsing shows the timeOut text. The dialog closes on every outcome, either in
 * finally or in the error listener.
 */
package com.example.presenter.quotes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlateMorePresenter extends BasePresenter<PlateMorePresenter.IPlateMoreView> {

    public PlateMorePresenter(IPlateMoreView iHuShenView, Context context, Activity activity) {
        super(iHuShenView, context, activity);
        setRequestQueue();
    }

    /**
     * 获取列表数据
     */
    public void getListDatas(final Map<String, String> map) {

        mView.showDialog();
        String url = "https://www.stockapp.example/PlateData/selectTwoPlate.html";
        // Logs the fixed URL at error level on each call.
        Log.e("---STOCKAPP---TAG---", "getListDatas:urlurlurlurlurl---- "+url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives an empty string when state is absent, so the check
                            // fails and the info branch runs.
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {

                                // optJSONArray returns null when data is absent or is not an
                                // array; the length call then throws and the catch shows the
                                // timeOut toast.
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                List<Map<String, Object>> datas = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // An element that is not an object yields null here and throws
                                    // on the next optString, which drops the whole list.
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    // This per-row map shadows the request map only inside the
                                    // loop; getParams still returns the caller's map.
                                    Map<String, Object> map = new HashMap<>();
                                    // Each field is copied under its own name, and missing ones
                                    // become empty strings, so every row map holds all eleven
                                    // keys.
                                    map.put("XiaDieJiaShu", obj.optString("XiaDieJiaShu"));
                                    map.put("ShangZhangJiaShu", obj.optString("ShangZhangJiaShu"));
                                    map.put("ZiJinJingE", obj.optString("ZiJinJingE"));
                                    map.put("LingZhangGuCode", obj.optString("LingZhangGuCode"));
                                    map.put("PingPanJiaShu", obj.optString("PingPanJiaShu"));
                                    map.put("ZhangFu", obj.optString("ZhangFu"));
                                    map.put("HuanShou", obj.optString("HuanShou"));
                                    map.put("LingZhangGuName", obj.optString("LingZhangGuName"));
                                    map.put("ZhongWenJianCheng", obj.optString("ZhongWenJianCheng"));
                                    map.put("code", obj.optString("code"));
                                    map.put("RiZhangFu5", obj.optString("RiZhangFu5"));

                                    datas.add(map);
                                }


                                // An empty data array still reaches this call and refreshes the
                                // view with an empty list.
                                mView.refreshAdapter(datas);

                            } else {
                                // info is shown as it is; when it is absent, optString makes the
                                // toast text empty.
                                mView.showToast(jsonObject.optString("info"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        } finally {
                            mView.dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                //超时，网络繁忙dialog消失
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Logs the full parameter map each time Volley builds the body.
                Log.e("---STOCKAPP---TAG---", "getParams: " + map.toString());
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, mActivity);
        //把请求添加到请求队列
        requestQueue.add(stringRequest);
    }

    /**
     * Receives one map per row, keyed by the reply's field names, with string values.
     */
    public interface IPlateMoreView extends IBaseView {
        void refreshAdapter(List<Map<String, Object>> datas);
    }

}
