/*
 * Loads one column's page and toggles following it. Both methods POST the caller's parameter map
 * with Volley and turn the JSON reply into plain maps for IColumnDetailView. getData builds a
 * header map and one map per article, and hands both to the view in a single refreshAdapter call;
 * the header holds the page total plus the column's follow flag, image, title, follower count and
 * introduction. followMultiStorey sends the follow change and, on success, passes the requested
 * is_follow back to the view. Both methods open the view's dialog first, and both close it and end
 * refresh or load-more after a reply, a caught parse error or a network error.
 */
package com.example.presenter.index.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.IColumnDetailView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专栏详情
 */
public class ColumnDetailPresenter extends BasePresenter<IColumnDetailView> {

    /**
     * setRequestQueue runs here, once per presenter, before either request method can add to
     * requestQueue.
     */
    public ColumnDetailPresenter(IColumnDetailView iColumnDetailView, Context context, Activity activity) {
        super(iColumnDetailView, context, activity);
        setRequestQueue();
    }

    /**
     * The map is both the POST form body and the source of currentPage. currentPage is parsed
     * before the body, so the map must hold a numeric currentPage; a missing or non-numeric value
     * throws before any JSON is read.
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
                            int currentPage = Integer.parseInt(map.get("currentPage").toString());
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.optString("state");
                            // Only state 100000 counts as success; any other state, including an
                            // empty one, goes to the info toast below.
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                // optInt yields 0 when totalPage is absent. The header map is
                                // built even when the article list is empty, so every successful
                                // reply carries the page total to the view.
                                int totalPage = jsonObject.optJSONObject("data").optInt("totalPage");
                                List<Map<String, Object>> mapList = new ArrayList<>();

                                Map<String, Object> headerMap = new HashMap<>();//头部
                                headerMap.put("totalPage", totalPage);//总页数

                                // Header fields come from data.objectParam.data. If that object is
                                // absent, headerMap holds only totalPage and the view gets no
                                // column fields.
                                JSONObject headerObj = jsonObject.optJSONObject("data").optJSONObject("objectParam").optJSONObject("data");
                                if (headerObj != null && !TextUtils.isEmpty(headerObj.toString())) {
                                    // IS_FOLLOW is the only int in the header, and optInt gives 0
                                    // when it is absent. The other header fields are strings and
                                    // fall back to optString's default when a key is missing.
                                    headerMap.put("IS_FOLLOW", headerObj.optInt("IS_FOLLOW"));//1代表已关注0代表未关注
                                    headerMap.put("MS_ID", headerObj.optString("MS_ID"));//专栏id
                                    headerMap.put("MS_IMG", headerObj.optString("MS_IMG"));//专栏图标
                                    headerMap.put("MS_TITLE", headerObj.optString("MS_TITLE"));//专栏名称
                                    headerMap.put("FOLLOW_NUMBER", headerObj.optString("FOLLOW_NUMBER"));//关注人数
                                    headerMap.put("MS_INTRODUCE", headerObj.optString("MS_INTRODUCE"));//专栏描述
                                }

                                // A missing or empty list leaves mapList empty, and that empty
                                // list is still passed to refreshAdapter.
                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONObject("objectParam").optJSONArray("list");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        Map<String, Object> mapItem = new HashMap<>();
                                        String release_time = jsonObject1.optString("release_time");//发布时间
                                        mapItem.put("article_content", jsonObject1.optString("article_content"));//快讯内容
                                        mapItem.put("release_time", DateUtils.parseToString(release_time, "yyyy-MM-dd"));//发布时间（年月日）

                                        mapItem.put("article_img", jsonObject1.optString("article_img"));//快讯图片
                                        mapItem.put("article_title", jsonObject1.optString("article_title"));//快讯标题
                                        mapItem.put("article_outline", jsonObject1.optString("article_outline"));//快讯摘要
                                        mapItem.put("flash_id", jsonObject1.optString("flash_id"));//快讯id
                                        mapItem.put("type_one", jsonObject1.optString("type_one"));//类型id
                                        mapItem.put("view_actual", jsonObject1.optString("view_actual"));//浏览数
                                        mapItem.put("is_top", jsonObject1.optString("is_top"));//是否置顶

                                        mapList.add(mapItem);
                                    }
                                }
                                mView.refreshAdapter(mapList, headerMap);
                            } else {
                                // On a non-success state the server's info text is shown and
                                // refreshAdapter is not called, so the view keeps its rows.
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and shown with the same text as a request
                            // error; control still falls through so the dialog is closed and
                            // refresh or load-more ends.
                            e.printStackTrace();
                            mView.showToast(mContext.getResources().getString(R.string.timeOut));
                        }
                        // These two calls run after the success branch, the info toast and a
                        // caught JSONException alike, so the dialog closes and refresh or
                        // load-more ends once a reply arrives.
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
        // setTimeOutTag receives the request and the activity before add, so anything it sets on
        // the request is in place when the queue dispatches it.
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a follow or unfollow for the column. The map needs a numeric is_follow; on success
     * that value is parsed from the request, not the reply, and passed to refreshFollow.
     */
    public void followMultiStorey(final Map<String, String> map) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.app.example/information/followMultiStorey.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                mView.refreshFollow(Integer.parseInt(map.get("is_follow").toString()));
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged here, with no toast as getData would
                            // show, but the cleanup below still runs.
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
                        // onFinishFreshAndLoad is called after a follow request too, the same
                        // cleanup getData does.
                        mView.onFinishFreshAndLoad();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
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
