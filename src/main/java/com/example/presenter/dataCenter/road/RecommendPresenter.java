/*
 * Fetches the road-show recommendation page in one POST. It splits the reply into three lists of
 * string maps (carousel, live and selected), a list of carousel cover URLs and a phone string, and
 * passes all of them to the view in a single refreshAdapter call. The constructor calls
 * setRequestQueue from the base class, and getListDatas then posts on requestQueue. A loading
 * dialog opens when the call starts and is closed on every outcome: in the finally block after a
 * response, or in the error listener. Replies with a state other than the success code show the
 * server's info text instead of refreshing.
 */
package com.example.presenter.dataCenter.road;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendPresenter extends BasePresenter<RecommendPresenter.IRecommendView> {

    public RecommendPresenter(IRecommendView mView, Context mContext,
                              Activity mActivity) {
        super(mView, mContext, mActivity);
        setRequestQueue();
    }

    public interface IRecommendView extends IBaseView {
        /**
         * Arguments are positional: getListDatas passes carousel, live, selected, cover URLs and
         * phone in that order, so the second slot receives the live entries.
         */
        void refreshAdapter(List<Map<String, Object>> clist,
                            List<Map<String, Object>> slist,
                            List<Map<String, Object>> mlist,
                            List<String> listImg, String phone);
    }

    // 获取推荐列表数据
    public void getListDatas() {
        // Each path below dismisses this dialog once: the finally block on any response, or the
        // error listener on a failed request.
        mView.showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.roadshow-app.example/roadShow/roadShowRecommend.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String state = obj.optString("state");
                    // A missing state (optString gives an empty string) or any code other than the
                    // success code falls to the else branch and shows the info text.
                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                        // data and its carousel, live and selected objects are used without null
                        // checks. If one is absent, optJSONObject returns null and the next call
                        // throws NullPointerException. The catch only prints it, so the view gets
                        // neither a refresh nor a toast.
                        JSONObject objData = obj.optJSONObject("data");

                        // 轮播图
                        JSONObject objCar = objData.optJSONObject("carousel");
                        JSONArray objPc = objCar.optJSONArray("objectParam");
                        List<Map<String, Object>> cList = new ArrayList<>();
                        // Filled in the same loop as cList, so index i in both lists refers to the
                        // same carousel entry.
                        List<String> cImg = new ArrayList<>();
                        // 直播
                        JSONObject objLi = objData.optJSONObject("live");
                        JSONArray objPl = objLi.optJSONArray("objectParam");
                        List<Map<String, Object>> lList = new ArrayList<>();

                        // 精选
                        JSONObject objMag = objData.optJSONObject("selected");
                        JSONArray objPm = objMag.optJSONArray("objectParam");
                        List<Map<String, Object>> mList = new ArrayList<>();

                        // optString yields an empty string when phone is absent, so the view never
                        // receives null here.
                        String phone = objData.optString("phone");
                        for (int i = 0; i < objPc.length(); i++) {
                            JSONObject objpo = objPc.optJSONObject(i);
                            Map<String, Object> cm = new HashMap<>();
                            // 轮播图
                            cm.put("logo", objpo.optString("logo"));
                            cm.put("end_time", objpo.optString("end_time"));
                            cm.put("institutions_name",
                                    objpo.optString("institutions_name"));
                            cm.put("institutions_short",
                                    objpo.optString("institutions_short"));
                            cm.put("road_show_profile",
                                    objpo.optString("road_show_profile"));
                            cm.put("road_show_title",
                                    objpo.optString("road_show_title"));
                            cm.put("star_time", objpo.optString("star_time"));
                            cm.put("road_show_cover",
                                    objpo.optString("road_show_cover"));
                            cm.put("live_status",
                                    objpo.optString("live_status"));
                            cm.put("browsing_volume",
                                    objpo.optString("browsing_volume"));
                            cm.put("id", objpo.optString("id"));
                            cList.add(cm);
                            cImg.add(objpo.optString("road_show_cover"));
                        }

                        for (int i = 0; i < objPl.length(); i++) {
                            JSONObject objpo = objPl.optJSONObject(i);

                            String s_time = objpo.optString("star_time");
                            String e_time = objpo.optString("end_time");
                            // The start time is parsed twice: once with seconds to build the day
                            // part, and once with minutes to take HH:mm. The end time gives only
                            // HH:mm. The resulting time value reads as the formatted day, a space,
                            // start HH:mm, a hyphen and end HH:mm, for example the day followed by
                            // 09:30-11:00.
                            String s = DateUtils.format(DateUtils.parse(s_time,
                                            "yyyy-MM-dd HH:mm:ss"), "yyyy年MM月dd日")
                                    + " ";
                            String s1 = DateUtils.format(DateUtils.parse(s_time, "yyyy-MM-dd HH:mm"), "HH:mm");
                            String e = DateUtils.format(DateUtils.parse(e_time, "yyyy-MM-dd HH:mm"), "HH:mm");

                            // Live entries have no live_status key, unlike carousel entries, and
                            // add the derived time value.
                            Map<String, Object> lm = new HashMap<>();
                            // 直播
                            lm.put("logo", objpo.optString("logo"));
                            lm.put("id", objpo.optString("id"));
                            lm.put("end_time", objpo.optString("end_time"));
                            lm.put("institutions_name",
                                    objpo.optString("institutions_name"));
                            lm.put("institutions_short",
                                    objpo.optString("institutions_short"));
                            lm.put("road_show_profile",
                                    objpo.optString("road_show_profile"));
                            lm.put("road_show_title",
                                    objpo.optString("road_show_title"));
                            lm.put("star_time", objpo.optString("star_time"));
                            lm.put("road_show_cover",
                                    objpo.optString("road_show_cover"));
                            lm.put("browsing_volume",
                                    objpo.optString("browsing_volume"));
                            lm.put("time", s + s1 + "-" + e);
                            lList.add(lm);
                        }

                        for (int i = 0; i < objPm.length(); i++) {
                            JSONObject objpo = objPm.optJSONObject(i);
                            Map<String, Object> mm = new HashMap<>();
                            // 精选
                            mm.put("logo", objpo.optString("logo"));
                            mm.put("end_time", objpo.optString("end_time"));
                            mm.put("institutions_name",
                                    objpo.optString("institutions_name"));
                            mm.put("institutions_short",
                                    objpo.optString("institutions_short"));
                            mm.put("road_show_profile",
                                    objpo.optString("road_show_profile"));
                            mm.put("road_show_title",
                                    objpo.optString("road_show_title"));
                            mm.put("star_time", objpo.optString("star_time"));
                            mm.put("road_show_cover",
                                    objpo.optString("road_show_cover"));
                            mm.put("browsing_volume",
                                    objpo.optString("browsing_volume"));
                            mm.put("id", objpo.optString("id"));
                            // Selected entries derive time from end_time alone, passed to
                            // DateUtils.parseToString with the yyyy-MM-dd pattern.
                            String endTime = objpo.optString("end_time");
                            String time = DateUtils.parseToString(endTime, "yyyy-MM-dd");
                            mm.put("time", time);
                            mList.add(mm);
                        }
                        // Reached only after all three arrays are processed. An exception in any
                        // loop skips this refresh entirely.
                        mView.refreshAdapter(cList, lList, mList, cImg, phone);
                    } else {
                        mView.showToast(obj.optString("info"));
                    }
                } catch (Exception e) {
                    // Unlike the error listener, this shows no toast. The finally block still
                    // closes the dialog.
                    e.printStackTrace();
                } finally {
                    mView.dismissDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, not only a timeout, shows the timeOut string.
                mView.showToast(mContext.getResources().getString(
                        R.string.timeOut));
                mView.dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> item = new HashMap<>();
                // This is the only form field sent. The endpoint gets no caller-supplied
                // parameters.
                item.put("mobileType", "ad");
                return item;
            }
        };
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }

}
