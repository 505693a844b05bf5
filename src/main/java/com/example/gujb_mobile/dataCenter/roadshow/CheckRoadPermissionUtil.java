package com.example.gujb_mobile.dataCenter.roadshow;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 观看路演前的权限判断：有参与权限时打开路演详情，没有时弹出身份认证引导
 */
public class CheckRoadPermissionUtil {

    private Context mContext;
    private RequestQueue requestQueue;

    public CheckRoadPermissionUtil(Context context, RequestQueue requestQueue) {
        this.mContext = context;
        this.requestQueue = requestQueue;
    }

    /**
     * 收藏列表(Fragment)调用
     */
    public void getPermission(Map<String, Object> params, Fragment fragment) {
        getPermission(params, fragment.getActivity());
    }

    /**
     * 判断当前用户能否参与路演
     * @param params 请求参数(mobileType、jsessionid 和路演条目的字段，含 id、标题、简介、封面)
     */
    public void getPermission(final Map<String, Object> params, final Activity activity) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.roadshow-host.example/roadShow/roadShowParticipantAccredited.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                int code = data.optInt("code");
                                if (code == 1) {//有参与权限，跳转路演详情
                                    Intent intent = new Intent(activity, RoadDetailActivity.class);
                                    // 收藏列表传 title，其他列表传 road_show_title
                                    Object title = params.get("title") != null ? params.get("title") : params.get("road_show_title");
                                    intent.putExtra("id", "" + params.get("id"));
                                    intent.putExtra("title", "" + title);
                                    intent.putExtra("road_show_profile", "" + params.get("road_show_profile"));
                                    intent.putExtra("road_show_cover", "" + params.get("road_show_cover"));
                                    activity.startActivity(intent);
                                } else {//弹出引导提示
                                    String msg = "尊敬的" + data.optString("user_name") + "，您好";
                                    VerificatedView.showDeleteDialog(activity, code, msg,
                                            "您暂无参与该路演的权限，请前往身份认证获取参与权限！");
                                }
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                                Intent login = new Intent(mContext, LoginActivity.class);
                                activity.startActivity(login);
                            } else {
                                ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    map.put(entry.getKey(), "" + entry.getValue());
                }
                return map;
            }
        };
        Utils.setTimeOutTag(request, activity);
        requestQueue.add(request);
    }
}
