/*
 * Fetches the top stock data for a board screen in two chained steps. A GET obtains a token, and
 * its listener then queues a POST whose form parameters are the caller's map with that token
 * added. The parsed stock list goes to refreshTop. No dialog is shown. Failures in either step
 * show the timeOut text: the token step uses mView.showToast and the data step uses ToastUtil.
 */
package com.example.presenter.quotes;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 三板
 */
public class ThreeBoardPresenter extends BasePresenter<ThreeBoardPresenter.IThreeBoardView> {

    public ThreeBoardPresenter(IThreeBoardView iHuShenView, Context context, Activity activity) {
        super(iHuShenView, context, activity);
        setRequestQueue();
    }

    /** 精华数据：先取token，再请求行情数据 */
    public void getTopDatas(final Map<String,String> map) {

        // A GET that already carries mobileType in the URL, so there is no form body to supply.
        String topUrl = "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad";

        StringRequest request = new StringRequest(Request.Method.GET, topUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when data is absent, so the second request is never queued
                    // and the catch shows the toast.
                    final String token = jsonObject.getString("data");
                    final String url = "https://gw.yundzh.com/stkdata";

                    // Built inside the token listener so that it starts only after a token has
                    // been parsed.
                    StringRequest request1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                Gson gson = new Gson();
                                MarketTopContent topContent = gson.fromJson(s, MarketTopContent.class);
                                // A null result or missing data throws and is caught, so
                                // refreshTop is skipped and a toast is shown instead.
                                List<MarketTopRepDataStkData> stkList = topContent.getData().getRepDataStkData();

                                mView.refreshTop(stkList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Parse failures in this step toast through ToastUtil rather than
                                // the view.
                                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                                    ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Adds the token to the caller's own map, so it stays there after the
                            // call and is replaced on the next one.
                            map.put("token", token);

                            return map;
                        }
                    };

                    Utils.setTimeOutTag(request1, mActivity);
                    //把请求添加到请求队列
                    requestQueue.add(request1);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Token parse failures report through the view, using the activity's
                    // resources.
                    mView.showToast(mActivity.getResources().getString(R.string.timeOut));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                //超时，网络繁忙dialog消失
                mView.showToast(mActivity.getResources().getString(R.string.timeOut));
            }
        });
        // Only the token request is queued here; the data request is queued from the token
        // request's listener.
        Utils.setTimeOutTag(request, mActivity);
        //把请求添加到请求队列
        requestQueue.add(request);
    }

    /**
     * refreshTop is the only view callback; it receives the stock list parsed from the second
     * request.
     */
    public interface IThreeBoardView extends IBaseView {
        //刷新精华
        void refreshTop(List<MarketTopRepDataStkData> topDatas);
    }
}
