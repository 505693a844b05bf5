/*
 * Fetches a fixed list for a board screen. getListDatas shows the dialog and posts a body that
 * holds only mobileType=ad. When state is "100000", it reads the keChuangList array nested under
 * gjbData, keeps four string fields per entry, and passes the rows to refreshAdapter; other states
 * show the info text. Parse errors are only logged, with no toast, and the dialog closes on every
 * path.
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

public class QuotesBoardPresenter extends BasePresenter<QuotesBoardPresenter.IQuotesBoardView> {

    public QuotesBoardPresenter(IQuotesBoardView iHuShenView, Context context, Activity activity) {
        super(iHuShenView, context, activity);
        setRequestQueue();
    }

    /**
     * 获取列表数据
     */
    public void getListDatas() {

        mView.showDialog();
        String url = "https://www.stockapp.example/KeChuang/getKeChuangList.html";

        StringRequest stringRequest =
                new StringRequest(
                        Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // An absent state becomes an empty string here and fails the
                                    // check below.
                                    String state = jsonObject.optString("state");
                                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {

                                        // If gjbData is missing, optJSONObject returns null and
                                        // the next line throws; the catch only logs, so the view
                                        // gets no refresh, just the dialog closing.
                                        JSONObject gjbData = jsonObject.optJSONObject("gjbData");
                                        JSONArray jsonArray = gjbData.optJSONArray("keChuangList");
                                        List<Map<String, Object>> datas = new ArrayList<>();

                                        // Rows keep the reply order, and an empty array refreshes
                                        // the view with an empty list.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.optJSONObject(i);
                                            Map<String, Object> map = new HashMap<>();
                                            // Each row holds these four keys; fields absent from
                                            // the reply become empty strings through optString.
                                            map.put("SECURITYCODE", obj.optString("SECURITYCODE"));
                                            map.put("SECURITYNAME", obj.optString("SECURITYNAME"));
                                            map.put("MBREVENUE", obj.optString("MBREVENUE"));
                                            map.put("NETPROFIT", obj.optString("NETPROFIT"));

                                            datas.add(map);
                                        }

                                        mView.refreshAdapter(datas);
                                    } else {
                                        mView.showToast(jsonObject.optString("info"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Logs the exception text at error level; unlike the error
                                    // listener below, no toast is shown.
                                    Log.e("---STOCKAPP---TAG---", "onResponse: "+e.toString());
                                } finally {
                                    mView.dismissDialog();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                                //超时，网络繁忙dialog消失
                                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                                mView.dismissDialog();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // A new map is built on each call, so the body carries exactly the one
                        // mobileType entry.
                        Map<String, String> map = new HashMap<>();
                        map.put("mobileType", "ad");

                        return map;
                    }
                };

        Utils.setTimeOutTag(stringRequest, mActivity);
        //把请求添加到请求队列
        requestQueue.add(stringRequest);
    }

    /**
     * Receives one map per entry, holding the four copied fields as strings.
     */
    public interface IQuotesBoardView extends IBaseView {

        void refreshAdapter(List<Map<String, Object>> datas);

    }
}
