/*
 * Fetches one page of flash articles by POSTing the caller's parameters, then turns the JSON reply
 * into two lists of maps for the view: one of articles and one of banners. getData shows the
 * dialog and queues a Volley request. Later, either the reply callback or the error callback feeds
 * the view, and both end by dismissing the dialog and calling onFinishFreshAndLoad. A state of
 * "100000" means success; any other state shows the reply's info text as a toast.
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
import com.example.iview.index.information.IMajorInformationView;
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

public class MajorInformationPresenter extends BasePresenter<IMajorInformationView> {

    /**
     * setRequestQueue runs once here, before getData can add anything to requestQueue.
     */
    public MajorInformationPresenter(IMajorInformationView iView, Context context, Activity activity) {
        super(iView, context, activity);
        setRequestQueue();
    }

    /**
     * The same map is the POST form body, returned by getParams, so its keys are the server's
     * query fields. The dialog shown here is closed on every callback path.
     */
    public void getData(final Map<String, String> map) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.exampleapp.example/information/getFlashPage.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        // optInt yields 0 when totalPage is absent, but the reply must carry a
                        // data object, because optJSONObject returns null for a missing key.
                        int totalPage = jsonObject.optJSONObject("data").optInt("totalPage");
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        Map<String, Object> advertMap = null;
                        JSONObject jsonObjectParam = jsonObject.optJSONObject("data").optJSONObject("objectParam");
                        // Without an objectParam object, refreshAdapter is not called at all,
                        // though the dialog is still dismissed after the try block.
                        if (jsonObjectParam != null && !TextUtils.isEmpty(jsonObjectParam.toString())) {
                            // 既要获取banner，又要获取list
                            JSONArray jsonArray = jsonObjectParam.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    Map<String, Object> hotLifeMap = new HashMap<String, Object>();
                                    String releaseTime = jsonObject1.optString("release_time");
                                    // A non-empty release time becomes "今天" (today) when
                                    // compareDateWithNow returns true; otherwise it becomes the
                                    // result of parseToString with the yyyy-MM-dd pattern.
                                    if (!TextUtils.isEmpty(releaseTime)) {
                                        if (DateUtils.compareDateWithNow(releaseTime, "yyyy-MM-dd")) {
                                            releaseTime = "今天";
                                        } else {
                                            releaseTime = DateUtils.parseToString(releaseTime, "yyyy-MM-dd");
                                        }
                                    }
                                    // If that conversion leaves an empty string, the raw
                                    // release_time text is restored. An item with no release_time
                                    // at all ends up with an empty string.
                                    if (TextUtils.isEmpty(releaseTime)) {
                                        releaseTime = jsonObject1.optString("release_time");
                                    }
                                    hotLifeMap.put("release_time", releaseTime);
                                    hotLifeMap.put("article_content", jsonObject1.optString("article_content"));
                                    hotLifeMap.put("article_img", jsonObject1.optString("article_img"));
                                    hotLifeMap.put("article_title", jsonObject1.optString("article_title"));
                                    hotLifeMap.put("article_outline", jsonObject1.optString("article_outline"));
                                    hotLifeMap.put("flash_id", jsonObject1.optString("flash_id"));
                                    hotLifeMap.put("type_one", jsonObject1.optString("type_one"));
                                    hotLifeMap.put("type_two", jsonObject1.optString("type_two"));
                                    hotLifeMap.put("view_actual", jsonObject1.optString("view_actual"));
                                    // industry_one is filled from the type_one field, so both keys
                                    // hold the same value.
                                    hotLifeMap.put("industry_one", jsonObject1.optString("type_one"));
                                    list.add(hotLifeMap);
                                }
                            }
                            JSONArray bannerJsonArray = jsonObjectParam.optJSONArray("banners");
                            List<Map<String, Object>> bannerList = new ArrayList<Map<String, Object>>();
                            if (bannerJsonArray != null && bannerJsonArray.length() > 0) {
                                for (int j = 0; j < bannerJsonArray.length(); j++) {
                                    JSONObject bannerObject = bannerJsonArray.optJSONObject(j);
                                    // A new map is created for each banner, so every entry in
                                    // bannerList is a separate object even though advertMap is
                                    // declared outside the loop.
                                    advertMap = new HashMap<String, Object>();
                                    advertMap.put("article_title", bannerObject.optString("article_title"));
                                    advertMap.put("flash_id", bannerObject.optString("flash_id"));
                                    advertMap.put("article_img", bannerObject.optString("article_img"));
                                    advertMap.put("article_content", bannerObject.optString("article_content"));
                                    bannerList.add(advertMap);
                                }
                            }
                            // Either list may be empty. totalPage is passed through unchanged from
                            // data.
                            mView.refreshAdapter(list, bannerList, totalPage);
                        }
                    } else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure is reported with the timeOut string resource, whatever its
                // cause.
                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the body of the POST.
                return map;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }
}
