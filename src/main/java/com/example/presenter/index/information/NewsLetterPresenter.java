/*
 * Fetches paged news-letter items and labels each one with a date and a time, showing each only
 * when it differs from the item before. The fields time_yy and time_hh carry the last item's real
 * values from one reply to the next, so a later page continues comparing from the last item of the
 * previous page. They are cleared when page 1 is requested or when type_two changes. Because this
 * state is shared, the blanking depends on the order in which replies are handled.
 */
package com.example.presenter.index.information;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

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

public class NewsLetterPresenter extends BasePresenter<INewsLetterView> {
    /**
     * Date and time of the last item processed, kept between replies. Inside the loop they briefly
     * hold the values to display before being reset to the item's real values.
     */
    private String time_yy = "";
    private String time_hh = "";
    /**
     * type_two of the last handled reply, compared with the next request's value to detect a
     * change of list.
     */
    private String type_two = "";

    public NewsLetterPresenter(INewsLetterView iView, Context context, Activity activity) {
        super(iView, context, activity);
        setRequestQueue();
    }

    /** The type_two of the request whose reply is being handed to the view. */
    public String getType_two() {
        return type_two;
    }

    /**
     * map must carry currentPage as integer text and a type_two entry. A non-numeric currentPage
     * throws NumberFormatException, which the JSONException catch does not handle.
     */
    public void getData(final Map<String, String> map) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.exampleapp.example/information/getFlashPage.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // Restarting at page 1, or switching type_two, clears the carried values, so
                    // the first item of the new list shows both its date and its time.
                    if (Integer.parseInt(map.get("currentPage").toString()) == 1 || !type_two.equals(map.get("type_two").toString())) {
                        time_yy = "";
                        time_hh = "";
                    }
                    type_two = map.get("type_two").toString();
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.optString("state");
                    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        int totalPage = jsonObject.optJSONObject("data").optInt("totalPage");
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("objectParam");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                Map<String, Object> newsLetterMap = new HashMap<String, Object>();
                                String releaseTime = jsonObject1.optString("release_time");
                                // These locals shadow the fields of the same names, which is why
                                // the fields are reached through NewsLetterPresenter.this.
                                String time_hh = "", time_yy = "";
                                if (!TextUtils.isEmpty(releaseTime)) {
                                    time_hh = DateUtils.format(DateUtils.parse(releaseTime, "yyyy-MM-dd HH:mm"), "HH:mm");
                                    time_yy = DateUtils.parseToString(releaseTime, "yyyy-MM-dd");
                                    // Only show the date/time when it differs from the previous item
                                    if (!time_yy.equals(NewsLetterPresenter.this.time_yy)) {
                                        NewsLetterPresenter.this.time_yy = time_yy;
                                        NewsLetterPresenter.this.time_hh = "";
                                    } else {
                                        NewsLetterPresenter.this.time_yy = "";
                                    }
                                    // The time is compared with the previous item's real time,
                                    // which the date branch may have cleared.
                                    if (!time_hh.equals(NewsLetterPresenter.this.time_hh)) {
                                        NewsLetterPresenter.this.time_hh = time_hh;
                                    } else {
                                        NewsLetterPresenter.this.time_hh = "";
                                    }
                                }
                                // When release_time is empty, the branch above is skipped and the
                                // fields still hold the previous item's values when they are
                                // stored here.
                                newsLetterMap.put("time_yy", NewsLetterPresenter.this.time_yy);
                                newsLetterMap.put("time_hh", NewsLetterPresenter.this.time_hh);
                                // The fields are set back to this item's real date and time, so
                                // the next item is compared against them rather than the blanked
                                // display values.
                                NewsLetterPresenter.this.time_hh = time_hh;
                                NewsLetterPresenter.this.time_yy = time_yy;

                                newsLetterMap.put("article_content", jsonObject1.optString("article_content"));
                                newsLetterMap.put("article_img", jsonObject1.optString("article_img"));
                                newsLetterMap.put("article_title", jsonObject1.optString("article_title"));
                                newsLetterMap.put("article_outline", jsonObject1.optString("article_outline"));
                                newsLetterMap.put("flash_id", jsonObject1.optString("flash_id"));
                                newsLetterMap.put("type_one", jsonObject1.optString("type_one"));
                                newsLetterMap.put("type_two", jsonObject1.optString("type_two"));

                                // Related flashes keep four fields each; an absent array stores an
                                // empty list.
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
                        // Called on success even when no items arrived.
                        mView.refreshAdapter(list, totalPage);
                    } else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the carried fields may already have been
                    // reset above.
                    e.printStackTrace();
                }
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A Volley failure leaves time_yy, time_hh and type_two untouched and shows the
                // timeOut string.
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
