/*
 * Loads stock lists in two ways and hands both to the same refreshAdapter as MarketMoreData lists.
 * getListDatas builds its URL from the map's "str" entry, posts the map, strips escaped quotes and
 * lets Gson map the reply. getListBoardDatas posts the map to a fixed address, checks the state
 * field and builds each MarketMoreData by hand from named JSON fields. Both methods show the
 * dialog first and dismiss it in finally or in the error listener. Both turn parse exceptions into
 * the timeOut toast.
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
import com.example.entity.market.MarketMoreContent;
import com.example.entity.market.MarketMoreData;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotesMorePresenter extends BasePresenter<QuotesMorePresenter.IQuotesMoreView> {

    public QuotesMorePresenter(
            IQuotesMoreView iHuShenView, Context context, Activity activity) {
        super(iHuShenView, context, activity);
        setRequestQueue();
    }

    /**
     * 获取列表数据
     */
    public void getListDatas(final Map<String, String> map) {

        mView.showDialog();

        // str stays in the map, so getParams posts it again in the body.
        String gql = map.get("str");
        //对gql参数进行编码
        try {
            // Percent-encodes the value, so a space becomes + and = becomes %3D; if encoding
            // throws, gql keeps its unencoded value.
            gql = URLEncoder.encode(gql, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value follows a literal block=, so the gql query parameter reads block= followed by
        // the encoded value.
        String url = "https://www.stockapp.example/dzhStockDetails/stockDateails.html?gql=block=" + gql;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Drops every backslash-quote pair before Gson parses the body, so
                            // "a\"b" becomes "ab".
                            response = response.replace("\\\"","");
                            //json处理
                            Gson gson = new Gson();
                            MarketMoreContent moreContent = gson.fromJson(response, MarketMoreContent.class);
                            // A null parse result from an empty body throws here; the catch
                            // shows the time-out toast and no refresh happens.
                            List<MarketMoreData> moreData = moreContent.getData();
                            //刷新适配器数据

                            mView.refreshAdapter(moreData);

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
                // The whole caller map is the form body, so str travels both in the URL and in the
                // body.
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, mActivity);
        //把请求添加到请求队列
        requestQueue.add(stringRequest);
    }

    /**
     * 获取列表数据
     */
    public void getListBoardDatas(final Map<String, String> map) {

        // Shows the dialog before queueing; both listeners close it whatever the result.
        mView.showDialog();
        // Unlike getListDatas, the address here is fixed, and the map only supplies form
        // parameters.
        String url = "https://www.stockapp.example/PlateData/selectChengFengGu.html";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            //json处理
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing state gives an empty string and leads to the info toast,
                            // not the list.
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {

                                // A missing or non-array data field yields null, so the length
                                // call throws and the catch shows the timeOut toast.
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                List<MarketMoreData> marketDatas = new ArrayList<>();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);

                                    // Fields are copied one by one, and the reply's code field
                                    // goes into setObj; missing keys become empty strings.
                                    MarketMoreData data = new MarketMoreData();
                                    data.setZhongWenJianCheng(obj.optString("ZhongWenJianCheng"));
                                    data.setObj(obj.optString("code"));
                                    data.setZuiXinJia(obj.optString("ZuiXinJia"));
                                    data.setZhangFu(obj.optString("ZhangFu"));
                                    data.setZhangDie(obj.optString("ZhangDie"));
                                    data.setZuoShou(obj.optString("ZuoShou"));
                                    data.setChengJiaoLiang(obj.optString("ChengJiaoLiang"));
                                    data.setChengJiaoE(obj.optString("ChengJiaoE"));
                                    data.setZuiGaoJia(obj.optString("ZuiGaoJia"));
                                    data.setZuiDiJia(obj.optString("ZuiDiJia"));

                                    marketDatas.add(data);
                                }

                                //刷新适配器数据

                                mView.refreshAdapter(marketDatas);

                            }else {
                                // Shows the reply's info text, or an empty toast when info is
                                // absent.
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
                // Logs the full parameter map at error level each time the body is built.
                Log.e("---STOCKAPP---TAG---", "getParams: "+ map.toString());
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, mActivity);
        //把请求添加到请求队列
        requestQueue.add(stringRequest);
    }

    /**
     * Both load methods deliver MarketMoreData lists through this one method.
     */
    public interface IQuotesMoreView extends IBaseView {

        /**
         * 刷新适配器
         */
        void refreshAdapter(List<MarketMoreData> moreDatas);
    }
}
