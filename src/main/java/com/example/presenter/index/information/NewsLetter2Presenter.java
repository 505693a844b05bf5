/*
 * Fetches a page of news-letter items whose data.objectParam is a flat array. Each item's release
 * time is split into a date part and a time part, and its dependent_flashs become a nested list of
 * maps. getData queues a Volley POST. The success callback records the request's type_two, builds
 * the list and hands it, with totalPage, to the view. Both callbacks end by dismissing the dialog
 * and finishing refresh and load. Every item keeps its own date and time; it is not compared with
 * the item before it.
 */
package com.example.presenter.index.information;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.INewsLetterView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsLetter2Presenter extends BasePresenter<INewsLetterView> {
    /**
     * Empty until the first reply is handled; after that it holds the type_two sent with the most
     * recently answered request.
     */
    private String type_two = "";

    public NewsLetter2Presenter(INewsLetterView iView, Context context, Activity activity) {
        super(iView, context, activity);
        setRequestQueue();
    }

    /** The type_two of the request whose reply is being handed to the view. */
    public String getType_two() {
        return type_two;
    }

    /**
     * map must contain a type_two entry, which the callback reads with toString. The same map is
     * sent as the POST form body.
     */
    public void getData(final Map<String, String> map) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.exampleapp.example/information/getFlashPage.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // This is assigned when the reply arrives, not when the request is sent, so it
                    // matches the list passed to refreshAdapter in this same callback.
                    type_two = map.get("type_two").toString();
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.optString("state");
                    // The list is created before the state check but is only handed to the view on
                    // success.
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        int totalPage = jsonObject.optJSONObject("data").optInt("totalPage");
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("objectParam");
                        // A missing or empty objectParam array still reaches refreshAdapter, with
                        // an empty list.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                Map<String, Object> newsLetterMap = new HashMap<String, Object>();
                                String releaseTime = jsonObject1.optString("release_time");
                                String time_hh = "", time_yy = "";
                                if (!TextUtils.isEmpty(releaseTime)) {
                                    // release_time is parsed with yyyy-MM-dd HH:mm and formatted
                                    // back as HH:mm; for example, a value ending in 09:30 gives
                                    // time_hh "09:30". time_yy comes from parseToString with
                                    // yyyy-MM-dd. Items without release_time keep both as "".
                                    time_hh = DateUtils.format(DateUtils.parse(releaseTime, "yyyy-MM-dd HH:mm"), "HH:mm");
                                    time_yy = DateUtils.parseToString(releaseTime, "yyyy-MM-dd");
                                }
                                newsLetterMap.put("time_yy", time_yy);
                                newsLetterMap.put("time_hh", time_hh);
                                // Logs only the date part; the log does not affect the map.
                                Log.e("---EXAMPLEAPP---TAG---", "onResponse: ----release_time:" + time_yy);

                                newsLetterMap.put("article_content", jsonObject1.optString("article_content"));
                                newsLetterMap.put("article_img", jsonObject1.optString("article_img"));
                                newsLetterMap.put("article_title", jsonObject1.optString("article_title"));
                                newsLetterMap.put("article_outline", jsonObject1.optString("article_outline"));
                                newsLetterMap.put("flash_id", jsonObject1.optString("flash_id"));
                                newsLetterMap.put("type_one", jsonObject1.optString("type_one"));
                                newsLetterMap.put("type_two", jsonObject1.optString("type_two"));

                                // Related flashes keep four fields each. An absent or empty array
                                // still stores an empty list, so the dependent_flashs key is
                                // always present.
                                JSONArray subArray = jsonObject1.optJSONArray("dependent_flashs");
                                List<Map<String, Object>> subList = new ArrayList<>();
                                if (subArray != null && subArray.length() > 0) {
                                    for (int j = 0; j < subArray.length(); j++) {
                                        JSONObject subObject = subArray.optJSONObject(j);
                                        Map<String, Object> subMap = new HashMap<>();
                                        subMap.put("article_title", subObject.optString("article_title"));
                                        subMap.put("flash_id", subObject.optString("flash_id"));
                                        subMap.put("article_img", subObject.optString("article_img"));
                                        subMap.put("article_content", subObject.optString("article_content"));
                                        subList.add(subMap);
                                    }
                                }
                                newsLetterMap.put("dependent_flashs", subList);
                                list.add(newsLetterMap);
                            }

                        }
                        // Reached on every success, even when the list is empty.
                        mView.refreshAdapter(list, totalPage);
                    } else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the view is still released by the two
                    // calls below.
                    e.printStackTrace();
                }
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley error shows the timeOut string and releases the dialog and refresh
                // state just as a reply does.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
