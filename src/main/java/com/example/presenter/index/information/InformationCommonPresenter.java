/*
 * Fetches a page of news items with Volley, POSTing the caller's map to the flash-page endpoint,
 * and formats each item's release time for display. getData reads data.totalPage and the
 * data.objectParam array, turns each item into a map of strings, and passes the list with the page
 * total to refreshAdapter. A release time that compareDateWithNow accepts is shown relative, as 最新
 * or a count of hours; any other time is shown as its yyyy-MM-dd date. A not-logged-in reply
 * switches the view to its no-data state instead of opening login. Every reply and network error
 * ends with the dialog closed and refresh or load-more finished.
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
import com.example.iview.index.information.IInformationCommonView;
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

/**
 * 自选资讯
 */
public class InformationCommonPresenter extends BasePresenter<IInformationCommonView> {

    public InformationCommonPresenter(IInformationCommonView iInformationCommonView, Context context, Activity activity) {
        super(iInformationCommonView, context, activity);
        setRequestQueue();
    }

    /**
     * The map is only the form body here; no page number is read from it.
     */
    public void getData(final Map<String, String> map) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.app.example/information/getFlashPage.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                int totalPage = jsonObject.optJSONObject("data").optInt("totalPage");
                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("objectParam");
                                List<Map<String, Object>> mapList = new ArrayList<>();
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.optJSONObject(i);
                                        Map<String, Object> newsItem = new HashMap<>();
                                        String release_time = json.optString("release_time");//发布时间
                                        // An empty release_time skips formatting and stays empty.
                                        if (!TextUtils.isEmpty(release_time)) {
                                            // When compareDateWithNow returns true the time
                                            // becomes a relative label; otherwise only its
                                            // yyyy-MM-dd date is kept.
                                            if (DateUtils.compareDateWithNow(release_time, "yyyy-MM-dd")) {
                                                //历史分钟小于60代表最新,反之代表xx小时前
                                                long diff;
                                                long minutes;
                                                diff = DateUtils.dateToUnixTimestamp() - DateUtils.dateToUnixTimestamp(release_time);
                                                // The difference is divided by 1000, 60 and 60, so a
                                                // millisecond difference becomes truncated whole
                                                // hours: 7,200,000 gives 2, labelled 2小时前, and
                                                // 5,399,999 gives 1. Any difference under 3,600,000
                                                // gives 0 or less and the label 最新. That includes a
                                                // negative difference for a later time, such as
                                                // -7,200,000 giving -2.
                                                minutes = diff / 1000 / 60 / 60;
                                                if (minutes < 1) {
                                                    release_time = "最新";
                                                } else {
                                                    release_time = minutes + "小时前";
                                                }
                                            } else {
                                                release_time = DateUtils.parseToString(release_time, "yyyy-MM-dd");//发布时间（年月日）
                                            }
                                        }
                                        newsItem.put("article_content", json.optString("article_content"));//快讯内容
                                        // If formatting left release_time empty, the raw value is
                                        // read again, so a non-empty raw time is kept when
                                        // formatting yields nothing.
                                        if (TextUtils.isEmpty(release_time)) {
                                            release_time = json.optString("release_time");
                                            newsItem.put("release_time", release_time);
                                        } else {
                                            newsItem.put("release_time", release_time);
                                        }
                                        newsItem.put("article_img", json.optString("article_img"));//快讯图片
                                        newsItem.put("article_title", json.optString("article_title"));//快讯标题
                                        newsItem.put("article_outline", json.optString("article_outline"));//快讯摘要
                                        newsItem.put("flash_id", json.optString("flash_id"));//快讯id
                                        newsItem.put("type_one", json.optString("type_one"));//类型id
                                        newsItem.put("type_two", json.optString("type_two"));//类型名称
                                        newsItem.put("view_actual", json.optString("view_actual"));///浏览次数
                                        mapList.add(newsItem);
                                    }
                                }
                                // The list goes to the view with the page total, and is empty when
                                // the array is missing or empty.
                                mView.refreshAdapter(mapList, totalPage);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // State 200027 puts the view into its no-data state with a login
                                // prompt rather than starting LoginActivity.
                                mView.refreshAsNoData("请先登录再获取自选资讯");
                            } else {
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, with no toast; the cleanup below
                            // still runs.
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                        mView.onFinishFreshAndLoad();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure or timeout shows the timeOut string and then does the
                        // same cleanup as a reply.
                        mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        mView.dismissDialog();
                        mView.onFinishFreshAndLoad();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
