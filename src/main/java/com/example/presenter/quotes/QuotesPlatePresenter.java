/*
 * Loads plate groups for a screen. getListDatas shows the dialog and posts only mobileType=ad to a
 * fixed address. For state "100000", each entry of data becomes a map holding its PLATE name and a
 * plateList of at most six item maps. Each item map holds the item's NAME, CODE and ZhangFu, plus
 * four fields from its nested lzg object under lzg-prefixed keys. Other states show the reply's
 * info, parse exceptions are only logged, and the dialog closes on every path.
 */
package com.example.presenter.quotes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.R;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 板块
 */
public class QuotesPlatePresenter extends BasePresenter<QuotesPlatePresenter.IQuotesPlateView> {

    public QuotesPlatePresenter(IQuotesPlateView iHuShenView, Context context, Activity activity) {
        super(iHuShenView, context, activity);
        setRequestQueue();
    }

    /**
     * 获取列表数据
     */
    public void getListDatas() {

        mView.showDialog();
        String url = "https://www.stockapp.example/PlateData/selectPlate.html";

        StringRequest stringRequest =
                new StringRequest(
                        Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String state = jsonObject.optString("state");
                                    // Only this exact state string leads to the group list; an
                                    // absent state is empty and takes the info branch.
                                    if (!TextUtils.isEmpty(state) && state.equals("100000")) {

                                        // A missing data array gives null, so the length call
                                        // throws and the catch logs it without refreshing the
                                        // view.
                                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                                        List<Map<String, Object>> datas = new ArrayList<>();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject obj = jsonArray.optJSONObject(i);
                                            Map<String, Object> map = new HashMap<>();
                                            // Filled below and stored under plateList, so each
                                            // group map mixes a String value with a List value,
                                            // hence the Object values.
                                            List<Map<String, Object>> plateList1 = new ArrayList<>();
                                            map.put("PLATE", obj.optString("PLATE"));

                                            // A group without a plateList array yields null, and
                                            // the length call throws, discarding every group.
                                            JSONArray plateListArray = obj.optJSONArray("plateList");
                                            // 每个板块最多取6条
                                            int length = 6;
                                            // Caps the items per group: 9 entries give a length of
                                            // 6, 4 entries give 4, and an empty array gives 0 and
                                            // an empty plateList.
                                            if (plateListArray.length() > 6) {
                                                length = 6;
                                            } else {
                                                length = plateListArray.length();
                                            }
                                            // Takes the first entries in reply order and drops the
                                            // rest.
                                            for (int i1 = 0; i1 < length; i1++) {
                                                JSONObject obj1 = plateListArray.optJSONObject(i1);
                                                Map<String, Object> map1 = new HashMap<>();
                                                map1.put("NAME", obj1.optString("NAME"));
                                                map1.put("CODE", obj1.optString("CODE"));
                                                map1.put("ZhangFu", obj1.optString("ZhangFu"));

                                                // Each item needs an lzg object; when it is absent,
                                                // lzg is null and the next line throws.
                                                JSONObject lzg = obj1.optJSONObject("lzg");
                                                // The lzg fields get an lzg prefix so they don't
                                                // collide with the item's own ZhangFu key in the
                                                // same map.
                                                map1.put("lzgObj",lzg.optString("Obj"));
                                                map1.put("lzgZhangFu",lzg.optString("ZhangFu"));
                                                map1.put("lzgZuiXinJia",lzg.optString("ZuiXinJia"));
                                                map1.put("lzgZhongWenJianCheng",lzg.optString("ZhongWenJianCheng"));

                                                plateList1.add(map1);
                                            }
                                            map.put("plateList", plateList1);

                                            datas.add(map);
                                        }

                                        // An empty data array still refreshes the view, with an
                                        // empty list.
                                        mView.refreshAdapter(datas);
                                    } else {
                                        mView.showToast(jsonObject.optString("info"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Only logs the exception, so a malformed reply leaves the
                                    // list unchanged and shows no toast.
                                    Log.e("---STOCKAPP---TAG---", "onResponse: "+e.toString());
                                } finally {
                                    mView.dismissDialog();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {

                                //超时，网络繁忙dialog消失
                                mView.showToast(mContext.getResources().getString(R.string.timeOut));
                                mView.dismissDialog();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // A new map is built on each call, so the body always carries just the
                        // mobileType entry.
                        Map<String, String> map = new HashMap<>();
                        map.put("mobileType", "ad");

                        return map;
                    }
                };

        Utils.setTimeOutTag(stringRequest, mActivity);
        //把请求添加到请求队列
        requestQueue.add(stringRequest);
    }

    /**
     * Each map passed here holds PLATE as a string and plateList as a list of item maps.
     */
    public interface IQuotesPlateView extends IBaseView {

        void refreshAdapter(List<Map<String, Object>> datas);

    }
}
