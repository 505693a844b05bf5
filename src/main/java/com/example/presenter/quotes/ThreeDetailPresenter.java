/*
 * Loads the stock list for one block query and hands it to the view. getListDatas URL-encodes the
 * map's "str" entry into the query string and posts the whole map as form fields through the
 * presenter's request queue. It parses the reply with Gson into MarketContent and passes the data
 * list, with the map's "orderby" and "desc" values, to refreshAdapter. A loading dialog is shown
 * before the request and dismissed whether the request succeeds or fails.
 */
package com.example.presenter.quotes;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.market.MarketContent;
import com.example.entity.market.MarketData;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ThreeDetailPresenter extends BasePresenter<ThreeDetailPresenter.IThreeDetailView> {

    public ThreeDetailPresenter(IThreeDetailView mView, Context mContext, Activity mActivity) {
        super(mView, mContext, mActivity);
        // Prepares the request queue in the constructor, before getListDatas can enqueue anything.
        setRequestQueue();
    }

    /**
     * 查询个股列表数据
     */
    public void getListDatas(final Map<String, String> map) {
        mView.showDialog();
        String str = map.get("str");
        try {
            // Space becomes "+", so "a b" is sent as "a+b"; if encoding throws, the value is kept
            // unencoded.
            str = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String download_url = "https://www.stockapp.example/dzhStockDetails/stockDateails.html?gql=block=" + str;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, download_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Removes every backslash-quote pair before parsing, so escaped quotes
                            // vanish rather than reach Gson; a\"b becomes ab.
                            String replace = response.replace("\\\"", "");
                            MarketContent entity = new Gson().fromJson(replace, MarketContent.class);
                            List<MarketData> list = entity.getData();
                            mView.refreshAdapter(list, map.get("orderby"), map.get("desc"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        } finally {
                            // The finally block closes the dialog on both the success and failure
                            // paths of this listener.
                            Log.e("---STOCKAPP---TAG---", "onResponse: ------");
                            mView.dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The same map is the POST body, so "str", "orderby" and "desc" also go out as
                // form fields.
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    public interface IThreeDetailView extends IBaseView {
        /**
         * orderby and desc are passed through unchanged from the request map.
         */
        void refreshAdapter(List<MarketData> list, String orderby, String desc);
    }

}
