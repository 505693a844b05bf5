/*
 * Posts caller-supplied filter fields to the by-type road-show list endpoint and turns
 * data.data.objectParam into a list of string maps for the view's refreshAdapter. Each map copies
 * the raw JSON fields and adds a time value derived from end_time. A loading dialog covers the
 * request and is closed after a response in finally, or in the error listener. Refusals from the
 * server show its info text, while parse failures and network errors both show the timeOut string.
 */
package com.example.presenter.dataCenter.road;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路演展示
 */
public class RoadListPresenter extends BasePresenter<RoadListPresenter.IRoadListView> {

    public RoadListPresenter(IRoadListView mView, Context mContext,
                             Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    public interface IRoadListView extends IBaseView {
        /**
         * Receives one map per road show, keyed by the JSON field names plus time.
         */
        void refreshAdapter(List<Map<String, Object>> lList);
    }

    // 按类型获取路演列表
    public void getListDatas(final Map<String, String> parmam) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.roadshow-app.example/roadShow/roadShowListByType.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Logs the full raw response at error level on every reply.
                    Log.e("---ROADSHOW---TAG---", "onResponse: roadShowListByType" + response);
                    JSONObject obj = new JSONObject(response);
                    String state = obj.optString("state");
                    // A missing or non-success state shows the server's info text and does not
                    // call refreshAdapter.
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        JSONObject objData = obj.optJSONObject("data");
                        // The list is nested twice as data.data.objectParam. A missing level
                        // throws, and an error toast is shown.
                        JSONObject objCar = objData.optJSONObject("data");
                        JSONArray objPc = objCar.optJSONArray("objectParam");
                        List<Map<String, Object>> lList = new ArrayList<>();
                        // An empty objectParam array still calls refreshAdapter, with an empty
                        // list.
                        for (int i = 0; i < objPc.length(); i++) {
                            // optJSONObject returns null for a non-object element. The following
                            // optString then throws, which drops the whole list and shows the
                            // timeOut toast.
                            JSONObject objpo = objPc.optJSONObject(i);
                            Map<String, Object> m = new HashMap<>();
                            m.put("logo", objpo.optString("logo"));
                            m.put("end_time", objpo.optString("end_time"));
                            m.put("institutions_name",
                                    objpo.optString("institutions_name"));
                            m.put("institutions_short",
                                    objpo.optString("institutions_short"));
                            m.put("road_show_profile",
                                    objpo.optString("road_show_profile"));
                            m.put("road_show_title",
                                    objpo.optString("road_show_title"));
                            m.put("star_time", objpo.optString("star_time"));
                            m.put("live_status",
                                    objpo.optString("live_status"));
                            m.put("road_show_cover",
                                    objpo.optString("road_show_cover"));
                            m.put("id",
                                    objpo.optString("id"));
                            m.put("browsing_volume", objpo.optString("browsing_volume"));
                            // time is end_time passed through DateUtils.parseToString with the
                            // yyyy-MM-dd pattern; star_time plays no part in it.
                            String time = objpo.optString("end_time");
                            String s = DateUtils.parseToString(time, "yyyy-MM-dd");
                            m.put("time", s);
                            lList.add(m);
                        }
                        mView.refreshAdapter(lList);
                    } else {
                        mView.showToast(obj.optString("info"));
                    }
                } catch (Exception e) {
                    // Parse failures are logged and reported. The finally block still closes the dialog.
                    e.printStackTrace();
                    mView.showToast(mContext.getResources().getString(
                            R.string.timeOut));
                } finally {
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(
                        R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map itself, so the fields sent are whatever it holds when
                // Volley reads the parameters.
                return parmam;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
