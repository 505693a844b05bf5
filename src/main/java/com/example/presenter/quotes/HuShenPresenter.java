/*
 * Fetches quote data for a list screen and a top strip through Volley string requests, then passes
 * the parsed results to the attached view. getListDatas builds its URL from the map's "str" entry
 * and posts the whole map as form parameters. It strips escaped quotes from the reply, parses it
 * with Gson, and hands the list to refreshAdapter together with the map's orderby and desc values.
 * getTopDatas chains two requests: a GET fetches a token, and only that request's success listener
 * builds and queues the POST, whose parameters are the caller's map plus the token. Each failure
 * path shows the timeOut string text instead of throwing.
 */
package com.example.presenter.quotes;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.MarketContent;
import com.example.entity.market.MarketData;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HuShenPresenter extends BasePresenter<HuShenPresenter.IHuShenView> {

    /**
     * Hands the view, context and activity to the base presenter; the request methods below use
     * them through the inherited mView, mContext and mActivity.
     */
    public HuShenPresenter(
            IHuShenView iHuShenView, Context context, Activity activity) {
        super(iHuShenView, context, activity);
        setRequestQueue();
    }

    /**
     * 获取列表数据
     */
    public void getListDatas(final Map<String, String> map, boolean hasDialog) {

        // Both listeners call dismissDialog even when hasDialog is false, so the view gets a
        // dismiss with no dialog showing.
        if (hasDialog) {
            mView.showDialog();
        }

        // The "str" entry also stays in the map, so getParams sends it again as a form parameter.
        String gql = map.get("str");
        //对gql参数进行编码
        try {
            // Percent-encodes the value for the query string, so a space becomes + and = becomes
            // %3D; if encoding throws, the catch leaves gql unchanged.
            gql = URLEncoder.encode(gql, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encoded value follows a literal block=, so the gql query parameter reads block=
        // followed by the value.
        String url = "https://www.stockapp.example/dzhStockDetails/stockDateails.html?gql=block=" + gql;

        // The request is a POST, so the map goes into the form body through getParams while gql
        // travels in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Removes every backslash-quote pair before parsing, so a body
                            // containing "a\"b" is parsed as "ab".
                            response = response.replace("\\\"","");
                            //json处理
                            Gson gson = new Gson();
                            MarketContent marketContent = gson.fromJson(response, MarketContent.class);
                            // An empty body makes Gson return null, so this throws; the catch
                            // reports it and the view is not refreshed.
                            List<MarketData> marketDatas = marketContent.getData();
                            //刷新适配器数据

                            mView.refreshAdapter(marketDatas, map.get("orderby"), map.get("desc"));

                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        } finally {
                            // The finally block closes the dialog whether the refresh succeeded or
                            // the catch showed the toast.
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
                // Volley calls this while building the POST body; it returns the caller's map as
                // it is, so every entry is sent, including str, orderby and desc.
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, mActivity);
        //把请求添加到请求队列
        requestQueue.add(stringRequest);
    }

    /** 精华数据：先取token，再请求行情数据 */
    public void getTopDatas(final Map<String,String> map) {

        // The token request is a GET with mobileType already in the URL, so it carries no form
        // body. This method shows no dialog, and none of its listeners dismiss one.
        String topUrl = "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad";

        StringRequest request = new StringRequest(Request.Method.GET, topUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws when data is missing, so the second request is never built
                    // and the outer catch shows the toast.
                    final String token = jsonObject.getString("data");
                    final String url = "https://gw.yundzh.com/stkdata";

                    // This request is built and queued inside the token listener, so the market
                    // request never starts before a token exists.
                    StringRequest request1 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            try {
                                Gson gson = new Gson();
                                MarketTopContent topContent = gson.fromJson(s, MarketTopContent.class);
                                // A null result or missing data throws here and is reported, so
                                // refreshTop is not called.
                                List<MarketTopRepDataStkData> stkList = topContent.getData().getRepDataStkData();

                                mView.refreshTop(stkList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {

                            // Network errors on the second request go through ToastUtil, while
                            // token-step errors use mView.showToast.
                            ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // Writes the token into the caller's own map, so the caller sees a
                            // token entry afterwards, and a later call overwrites it.
                            map.put("token", token);

                            return map;
                        }
                    };

                    Utils.setTimeOutTag(request1, mActivity);
                    //把请求添加到请求队列
                    requestQueue.add(request1);

                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showToast(mContext.getResources().getString(R.string.timeOut));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                //超时，网络繁忙dialog消失
                mView.showToast(mActivity.getResources().getString(R.string.timeOut));
            }
        });
        // Only the token request is queued here; the market request is queued from the token
        // request's listener.
        Utils.setTimeOutTag(request, mActivity);
        //把请求添加到请求队列
        requestQueue.add(request);

    }

    /**
     * View contract: refreshTop receives the stock list from getTopDatas, and refreshAdapter
     * receives the list from getListDatas with the orderby and desc values echoed from the request
     * map.
     */
    public interface IHuShenView extends IBaseView {


        void refreshTop(List<MarketTopRepDataStkData> topDatas);

        /**
         * 刷新适配器
         *
         * @param marketDatas List<MarketData>数据集合
         */
        void refreshAdapter(List<MarketData> marketDatas, String orderby, String desc);
    }


}
