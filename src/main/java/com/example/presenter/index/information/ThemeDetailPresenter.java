/*
 * Loads a theme page and sends follow requests for it. getData reads a header object and an
 * article list from data.objectParam. It packs the header fields, plus totalPage, into one map and
 * passes that map with the list to refreshAdapter. followMultiStorey posts a follow change. On
 * success it echoes the sent is_follow value to the view; on state "200027" it opens
 * LoginActivity. Both methods share requestQueue and end every reply or error by dismissing the
 * dialog and calling onFinishFreshAndLoad.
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
import com.example.iview.index.information.IThemeDetailView;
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

public class ThemeDetailPresenter extends BasePresenter<IThemeDetailView> {

    /**
     * setRequestQueue runs once here, before either request method queues through requestQueue.
     */
    public ThemeDetailPresenter(IThemeDetailView iView, Context context, Activity activity) {
        super(iView, context, activity);
        setRequestQueue();
    }

    /**
     * map is the POST form body and must carry currentPage as integer text, which the callback
     * parses with parseInt.
     */
    public void getData(final Map<String, String> map) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.exampleapp.example/information/getFlashPage.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Integer.parseInt(map.get("currentPage").toString());
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                        // The header map always contains totalPage (0 when absent). The header
                        // keys are added only when objectParam.data is present.
                        Map<String, Object> advertMap = new HashMap<String, Object>();
                        advertMap.put("totalPage", jsonObject.optJSONObject("data").optInt("totalPage"));
                        // On success, both data and data.objectParam must exist, because the
                        // chained optJSONObject calls return null for missing keys.
                        JSONObject jsonObjectParam = jsonObject.optJSONObject("data").optJSONObject("objectParam").optJSONObject("data");
                        if (jsonObjectParam != null && !TextUtils.isEmpty(jsonObjectParam.toString())) {
                            // IS_FOLLOW is read as an int and defaults to 0 when absent; the other
                            // header fields default to "".
                            advertMap.put("IS_FOLLOW", jsonObjectParam.optInt("IS_FOLLOW"));
                            advertMap.put("MS_ID", jsonObjectParam.optString("MS_ID"));
                            advertMap.put("MS_IMG", jsonObjectParam.optString("MS_IMG"));
                            advertMap.put("MS_TITLE", jsonObjectParam.optString("MS_TITLE"));
                            advertMap.put("FOLLOW_NUMBER", jsonObjectParam.optString("FOLLOW_NUMBER"));
                            advertMap.put("MS_INTRODUCE", jsonObjectParam.optString("MS_INTRODUCE"));
                        }

                        // The articles come from the same objectParam, under list.
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONObject("objectParam").optJSONArray("list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                Map<String, Object> hotLifeMap = new HashMap<String, Object>();
                                String releaseTime = jsonObject1.optString("release_time");
                                hotLifeMap.put("article_content", jsonObject1.optString("article_content"));
                                // Only release_time is converted, through parseToString with
                                // yyyy-MM-dd; the other fields are copied as strings.
                                hotLifeMap.put("release_time", DateUtils.parseToString(releaseTime, "yyyy-MM-dd"));
                                hotLifeMap.put("article_img", jsonObject1.optString("article_img"));
                                hotLifeMap.put("article_title", jsonObject1.optString("article_title"));
                                hotLifeMap.put("article_outline", jsonObject1.optString("article_outline"));
                                hotLifeMap.put("flash_id", jsonObject1.optString("flash_id"));
                                hotLifeMap.put("type_one", jsonObject1.optString("type_one"));
                                hotLifeMap.put("view_actual", jsonObject1.optString("view_actual"));
                                hotLifeMap.put("is_top", jsonObject1.optString("is_top"));
                                list.add(hotLifeMap);
                            }
                        }
                        // The header map and the list go to the view together; the list may be
                        // empty.
                        mView.refreshAdapter(list, advertMap);
                    } else {
                        mView.showToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the dialog is still dismissed below.
                    e.printStackTrace();
                }
                mView.dismissDialog();
                mView.onFinishFreshAndLoad();
            }
        }, new Response.ErrorListener() {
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
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

    /**
     * map must contain is_follow as integer text and is also the POST body. The dialog shown here
     * is closed on every callback path.
     */
    public void followMultiStorey(final Map<String, String> map) {
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.exampleapp.example/information/followMultiStorey.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String state = jsonObject.optString("state");
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        Map<String, Object> map1 = new HashMap<String, Object>();
                        // The view receives the is_follow value that was sent, not one read from
                        // the reply, and only once the server returns "100000".
                        map1.put("is_follow", Integer.parseInt(map.get("is_follow").toString()));
                        mView.refreshFollow(map1);
                    } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                        //没有登录
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        // After the toast, LoginActivity is started from mContext; the dialog is
                        // still dismissed after the try block.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Any other state shows the reply's info text.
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
                // A Volley failure shows the timeOut string, and refreshFollow is not called.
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
