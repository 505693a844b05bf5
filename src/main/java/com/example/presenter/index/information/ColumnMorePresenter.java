/*
 * Lists columns page by page and toggles following one of them. Both methods POST the caller's map
 * with Volley and map the JSON reply for IColumnMoreView. getData turns each entry of
 * data.list.objectParam into a map of follow flag, id, image, title and follower count. It hands
 * those rows to refreshAdapter together with a page total and the requested page number.
 * followMultiStorey reports success by rebuilding is_follow, position and the follower count from
 * its own request map. Every reply and network error ends with the dialog closed and refresh or
 * load-more finished.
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
import com.example.iview.index.information.IColumnMoreView;
import com.example.presenter.BasePresenter;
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
 * 专栏列表
 */
public class ColumnMorePresenter extends BasePresenter<IColumnMoreView> {

    /**
     * setRequestQueue runs here, before either request method can queue a request.
     */
    public ColumnMorePresenter(IColumnMoreView iColumnMoreView, Context context, Activity activity) {
        super(iColumnMoreView, context, activity);
        setRequestQueue();
    }

    /**
     * The map must carry a numeric currentPage. It is parsed before the body and returned to the
     * view with the rows.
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
                                // Rows and the page total both sit under data.list: the rows in
                                // its objectParam array, and the page total in its count field.
                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONObject("list").optJSONArray("objectParam");
                                // The count field is what the view receives as totalPage; optInt
                                // turns an absent count into 0.
                                int totalPage = jsonObject.optJSONObject("data").optJSONObject("list").optInt("count");
                                // With no rows, an empty list still goes to refreshAdapter along
                                // with totalPage and currentPage.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                        Map<String, Object> mapItem = new HashMap<>();
                                        // IS_FOLLOW is the only int field in a row; when absent it
                                        // defaults to 0, the not-followed value per its comment.
                                        mapItem.put("IS_FOLLOW", jsonObject1.optInt("IS_FOLLOW"));//1代表已关注0代表未关注
                                        mapItem.put("MS_ID", jsonObject1.optString("MS_ID"));//id
                                        mapItem.put("MS_IMG", jsonObject1.optString("MS_IMG"));//图片
                                        mapItem.put("MS_TITLE", jsonObject1.optString("MS_TITLE"));//名称
                                        mapItem.put("FOLLOW_NUMBER", jsonObject1.optString("FOLLOW_NUMBER"));//关注数
                                        mapList.add(mapItem);
                                    }
                                }
                                // currentPage here is the value the caller requested, not one read
                                // from the reply.
                                mView.refreshAdapter(mapList, totalPage, currentPage);
                            } else {
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged, with no toast; the cleanup after
                            // the try still runs.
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
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * The map is sent whole as the form body. It must also hold numeric is_follow, position and
     * FOLLOW_NUMBER, since on success all three are parsed from it rather than from the reply.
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
                                // followMap renames FOLLOW_NUMBER to follow_number and carries
                                // position with the new state. For example, is_follow 1, position
                                // 3 and FOLLOW_NUMBER 20 give is_follow=1, position=3,
                                // follow_number=20.
                                Map<String, Object> followMap = new HashMap<>();
                                followMap.put("is_follow", Integer.parseInt(map.get("is_follow").toString()));
                                followMap.put("position", Integer.parseInt(map.get("position").toString()));
                                followMap.put("follow_number", Integer.parseInt(map.get("FOLLOW_NUMBER").toString()));
                                mView.refreshFollow(followMap);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                mView.showToast(jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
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
                // Logs the full parameter map at error level each time Volley asks for the form
                // body.
                Log.e("---APP---TAG---", "getParams:主题--- " + map.toString());
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }
}
