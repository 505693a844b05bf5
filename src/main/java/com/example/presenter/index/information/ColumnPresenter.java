/*
 * Builds the column home feed and toggles following a featured column. Both methods POST the
 * caller's map with Volley and map the JSON reply for IColumnView. getData produces one flat list
 * whose rows are told apart by a type key: 1 section header, 2 featured column, 3 article, 4
 * empty-section placeholder. Page 1 carries both headers, the featured columns from data.bigShot
 * and the first articles; later pages carry only article rows. followMultiStorey passes is_follow,
 * position and the follower count from its request map to refreshFollow on success. Each reply or
 * network error ends with the dialog closed and refresh or load-more finished.
 */
package com.example.presenter.index.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.IColumnView;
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
 * 专栏
 */
public class ColumnPresenter extends BasePresenter<IColumnView> {

    public ColumnPresenter(IColumnView iColumnView, Context context, Activity activity) {
        super(iColumnView, context, activity);
        setRequestQueue();
    }

    /**
     * The map must hold a numeric currentPage, which decides whether headers and featured columns
     * are added. The map is also logged and sent as the form body.
     */
    public void getData(final Map<String, String> map) {
        mView.showDialog();
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://www.app.example/information/getMultiStoreyPage.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            int currentPage = Integer.parseInt(map.get("currentPage").toString());
                            JSONObject jsonObject = new JSONObject(s);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                List<Map<String, Object>> mapList = new ArrayList<>();
                                // The page total comes from data.flashPages.totalPage, the same
                                // object that holds the articles, and it is read on every page.
                                int totalPage = jsonObject.optJSONObject("data").optJSONObject("flashPages").optInt("totalPage");

                                // On page 1 the featured section goes first: a header with more
                                // set to 1, then the featured column rows.
                                if (currentPage == 1) {
                                    Map<String, Object> map1 = new HashMap<>();
                                    map1.put("type", 1);//头部(推荐大咖)
                                    map1.put("title", "推荐大咖");
                                    map1.put("more", 1);//1显示更多, 0不显示
                                    mapList.add(map1);

                                    // data.bigShot is read only on page 1, so featured columns
                                    // never appear on later pages. Each entry becomes one type-2
                                    // row; a missing or empty array gives a single type-4
                                    // placeholder instead.
                                    JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("bigShot");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                            Map<String, Object> Map2 = new HashMap<>();
                                            Map2.put("type", 2);//推荐大咖
                                            Map2.put("IS_FOLLOW", jsonObject1.optInt("IS_FOLLOW"));//1代表已关注0代表未关注
                                            Map2.put("MS_ID", jsonObject1.optString("MS_ID"));//id
                                            Map2.put("MS_IMG", jsonObject1.optString("MS_IMG"));//图片
                                            Map2.put("MS_TITLE", jsonObject1.optString("MS_TITLE"));//名称
                                            Map2.put("FOLLOW_NUMBER", jsonObject1.optString("FOLLOW_NUMBER"));//关注数
                                            mapList.add(Map2);
                                        }
                                    } else {
                                        Map<String, Object> Map3 = new HashMap<>();
                                        Map3.put("type", 4);//暂无推荐大咖
                                        Map3.put("title", "暂无推荐大咖");
                                        mapList.add(Map3);
                                    }
                                }

                                // This second page-1 check comes after the featured section so the
                                // articles header follows it. Swapping the blocks would put the
                                // articles header above the featured columns. This header has more
                                // set to 0.
                                if (currentPage == 1) {
                                    Map<String, Object> map4 = new HashMap<>();
                                    map4.put("type", 1);//头部(最新文章)
                                    map4.put("title", "最新文章");
                                    map4.put("more", 0);
                                    mapList.add(map4);
                                }

                                // Articles come from data.flashPages.objectParam and are added on
                                // every page as type-3 rows after any headers. For example, page 1
                                // with two featured columns and no articles gives types 1, 2, 2,
                                // 1, 4, and page 2 with three articles gives 3, 3, 3.
                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONObject("flashPages").optJSONArray("objectParam");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        Map<String, Object> Map5 = new HashMap<>();
                                        String release_time = jsonObject1.optString("release_time");//发布时间
                                        Map5.put("article_content", jsonObject1.optString("article_content"));//快讯内容
                                        Map5.put("release_time", DateUtils.parseToString(release_time, "yyyy-MM-dd"));//发布时间（年月日）

                                        Map5.put("article_img", jsonObject1.optString("article_img"));//快讯图片
                                        Map5.put("article_title", jsonObject1.optString("article_title"));//快讯标题
                                        Map5.put("article_outline", jsonObject1.optString("article_outline"));//快讯摘要
                                        Map5.put("flash_id", jsonObject1.optString("flash_id"));//快讯id
                                        Map5.put("type_one", jsonObject1.optString("type_one"));//类型id
                                        Map5.put("type_two", jsonObject1.optString("type_two"));//类型名称
                                        Map5.put("view_actual", jsonObject1.optString("view_actual"));///浏览次数
                                        Map5.put("ms_title", jsonObject1.optString("ms_title"));//专栏名称
                                        Map5.put("ms_id", jsonObject1.optString("ms_id"));//专栏id
                                        Map5.put("type", 3);//最新文章
                                        mapList.add(Map5);
                                    }
                                } else {
                                    // Past page 1 an empty article array adds nothing, so a later
                                    // page can yield an empty list.
                                    if (currentPage == 1) {
                                        Map<String, Object> Map6 = new HashMap<>();
                                        Map6.put("type", 4);//暂无最新文章
                                        Map6.put("title", "暂无最新文章");
                                        mapList.add(Map6);
                                    }
                                }
                                // Only the page total is passed with the rows; unlike the column
                                // list presenter, the requested page number is not.
                                mView.refreshAdapter(mapList, totalPage);
                            } else {
                                // A non-success state shows the server's info text and skips
                                // refreshAdapter.
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, with no toast, and refreshAdapter is
                            // not called.
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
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
                Log.e("---APP---TAG---", "getParams:主题--- " + map.toString());
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * The map must hold numeric is_follow, position and FOLLOW_NUMBER. The whole map is posted and
     * logged, and on success those three are parsed from it, not from the reply.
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
                                Map<String, Object> followMap = new HashMap<>();
                                followMap.put("is_follow", Integer.parseInt(map.get("is_follow").toString()));
                                followMap.put("position", Integer.parseInt(map.get("position").toString()));
                                // Here the follower count goes under followCount; for example,
                                // FOLLOW_NUMBER 12 becomes followCount=12, alongside is_follow and
                                // position.
                                followMap.put("followCount", Integer.parseInt(map.get("FOLLOW_NUMBER").toString()));
                                mView.refreshFollow(followMap);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the cleanup below still runs.
                            e.printStackTrace();
                        }
                        mView.dismissDialog();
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
                // The parameter map is written to the log at error level whenever the form body is
                // built.
                Log.e("---APP---TAG---", "getParams:主题--- " + map.toString());
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
