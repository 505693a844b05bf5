/*
 * Home screen presenter that sends Volley string requests to fixed endpoints, parses the JSON
 * replies with Gson or org.json, and either passes the results to the view through the IIndexView
 * callbacks or starts another activity. The constructor calls setRequestQueue before any method
 * can add to requestQueue, and every request is passed to Utils.setTimeOutTag before it is queued.
 * The only state shared between calls is mDataToken: getToken stores it and chains getSanbData,
 * and getKData reads it to decide whether a token must be fetched first. Parse failures are
 * printed and dropped, so the view is simply not refreshed.
 */
package com.example.presenter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.index.IndexContent;
import com.example.entity.index.IndexData;
import com.example.entity.market.sk.TimesEntity;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.iview.IBaseView;
import com.example.presenter.BasePresenter;
import com.example.util.DateUtils;
import com.example.util.MenuClassUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class IndexNewPresenter extends BasePresenter<IndexNewPresenter.IIndexView> {

    /**
     * Data token that only getToken's success listener sets, and getKData reads. It stays null
     * until the first token reply parses, so until then every getKData call starts a fresh
     * getToken.
     */
    private String mDataToken;

    /**
     * The view, context and activity go to BasePresenter, and the callbacks below use them as
     * mView, mContext and mActivity.
     */
    public IndexNewPresenter(IIndexView indexView, Context context, Activity activity) {
        super(indexView, context, activity);
        setRequestQueue();
    }


    /**
     * 获取首页数据
     */
    public void getData() {
        // GET with no parameters. The body is mapped onto IndexContent, and only its data part
        // reaches refreshData.
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.app-server.example/sy/mobileHomePageNew.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    IndexContent indexData = gson.fromJson(response, IndexContent.class);
                    mView.refreshData(indexData.getData());

                } catch (Exception e) {
                    // A malformed body, or one that Gson maps to null, ends here and the view
                    // keeps its old data.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only this request reports network failures and timeouts to the user, with a
                // toast. The other requests ignore them or pass no error listener.
                ToastUtil.showTwo(mActivity, R.string.timeOut, R.drawable.tishi);
            }
        });
        // Every request in this class gets this call before requestQueue.add, so it must stay
        // ahead of the add in any new request.
        Utils.setTimeOutTag(request, mActivity);
        requestQueue.add(request);
    }


    /**
     * 获取配置菜单
     */
    public void getMenuData(final String jsessionid) {
        // POST whose form fields come from the getParams override below. The reply is turned into
        // a list of maps keyed NAME, ICON, CLASSNAME and ID for refresMenuData.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/AppCaiDang/newSelectSyCaiDang.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray throws when the data key is missing, so that case goes
                            // to the catch and the menu stays as it was.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty data array skips the whole block, so refresMenuData is not
                            // called at all, not even with the trailing "more" entry.
                            if (jsonArray != null && jsonArray.length()>0) {
                                List<Map<String, Object>> menuList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Map<String, Object> itemMap = new HashMap<>();
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    itemMap.put("NAME", object.optString("TITLENAME"));
                                    itemMap.put("ICON", object.optString("ICONIMAGENAME"));
                                    itemMap.put("CLASSNAME", object.optString("CLASSNAME_AD"));
                                    itemMap.put("ID",object.optString("ID"));

                                    // An entry is kept only while fewer than 9 are kept and its
                                    // CLASSNAME_AD is among MenuClassUtil.getAllMenu(). With 12
                                    // known entries, only the first 9 in server order survive.
                                    // Entries with unknown class names are skipped and do not
                                    // count toward the limit.
                                    if(menuList.size()< 9 && MenuClassUtil.getAllMenu().contains(object.optString("CLASSNAME_AD"))){
                                        menuList.add(itemMap);
                                    }
                                }
                                // The fixed "更多" entry is always appended last, after filtering.
                                // The list therefore holds between 1 and 10 maps, even when every
                                // server entry was filtered out.
                                Map<String, Object> itemMap = new HashMap<>();
                                itemMap.put("NAME", "更多");
                                itemMap.put("ICON", "ic_gd");
                                itemMap.put("CLASSNAME", "com.example.gujb_mobile.manager.ManagerActivity");
                                itemMap.put("ID","1000");
                                menuList.add(itemMap);
                                mView.refresMenuData(menuList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Menu request errors are ignored, so the view keeps whatever menu it already shows.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so App.mDeviceId is read at send
                // time, not when getMenuData is called.
                Map<String, String> params = new HashMap<>();
                params.put("mobileType", "ad");
                params.put("jsessionid", jsessionid);
                params.put("sheBeiId", App.mDeviceId);
                params.put("bangBengId", "42");
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * 登录控制(appIsLogin接口)
     */
    public void isLogin(final String jsessionid, final int type, final String className) {

        // POST that checks the session. It navigates only when type is 1; for any other type the
        // reply is parsed and discarded.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/userinfo/appIsLogin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives an empty string for a missing state, and that falls
                            // into the LoginActivity branch.
                            String state = jsonObject.optString("state");

                            if (type == 1) {
                                Intent intent = new Intent();
                                // Only the literal state "101101" opens the caller's className.
                                // Any other state, including an empty one, opens LoginActivity
                                // instead.
                                if ("101101".equals(state)) {
                                    intent.setClassName(mContext, className);

                                    // Two target classes get extras before launch.
                                    // MarketSearchActivity gets indexSous, and
                                    // ShareholderQueryActivity gets a url with the caller's
                                    // jsessionid appended, plus a title. Any other class gets
                                    // none.
                                    if ("com.example.gujb_mobile.market.MarketSearchActivity".equals(className)) {
                                        intent.putExtra("indexSous", "REPORTQYGZ");
                                    } else if ("com.example.gujb_mobile.dataCenter.ShareholderQueryActivity".equals(className)) {
                                        intent.putExtra("url", "https://www.app-server.example/strategyStock/lack_stock.html?jsessionid=" + jsessionid);
                                        intent.putExtra("title", "共享数据");
                                    }

                                } else {
                                    intent.setClass(mContext, LoginActivity.class);

                                }
                                // Runs for both branches, so with type 1 exactly one activity is
                                // started per parsed reply.
                                mContext.startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("jsessionid", jsessionid);
                params.put("mobileType", "ad");
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * 智能信披验证是否签署(证券投资顾问)
     */
    public void yanZhengQsOrAdmin(final String jsessionid) {
        // POST that sends mobileType and jsessionid and routes by the reply's state code. It
        // passes a null error listener, so network failures produce no user feedback here.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/newZhiNengXinPi/yanZhengQsOrAdmin.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Intent intent;
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when state is missing. That goes to the
                            // JSONException catch, so nothing is started or shown.
                            String state = jsonObject.getString("state");
                            // Routing table: "200027" opens LoginActivity; "200153", "200137" or
                            // "2001522" open RegisterActivity; "100000" opens
                            // SupervisionCenterActivity; any other state shows an alert with the
                            // reply's info text.
                            if ("200027".equals(state)) {
                                intent = new Intent(mActivity, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else if ("200153".equals(state) || "200137".equals(state) || "2001522".equals(state)) {

                                //信批证券投顾未签署或非管理员
                                intent = new Intent(mActivity, RegisterActivity.class);
                                // mSecreOrSuper true with type 0 marks this flow.
                                // secretariesJurisdictionIntercept opens the same RegisterActivity
                                // with false and 1, so the two extras must change together.
                                intent.putExtra("mSecreOrSuper", true);
                                intent.putExtra("type", 0);
                                mContext.startActivity(intent);
                            } else if ("100000".equals(state)) {
                                //已签署
                                intent = new Intent(mActivity, SupervisionCenterActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                //提示
                                Utils.creatAlertDialog(mActivity, jsonObject.getString("info"));
                            }

                        } catch (JSONException e) {
                            // Only JSONException is caught here, including a missing info key in
                            // the alert branch. That case also ends with no dialog.
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("mobileType", "ad");
                param.put("jsessionid", jsessionid);
                return param;

            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);

    }


    /**
     * 智能信披验证是否签署(董秘董办)
     */
    public void secretariesJurisdictionIntercept(final String jsessionid) {
        // Same shape as yanZhengQsOrAdmin, but only "200153" and "200137" lead to
        // RegisterActivity. Success opens SecretaryCenterActivity, and "2001522" falls through to
        // the alert.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/secretaries/secretariesJurisdictionIntercept.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Intent intent;
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing state throws here, so no navigation and no alert follow.
                            String state = jsonObject.getString("state");
                            if ("200027".equals(state)) {
                                intent = new Intent(mActivity, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else if ("200153".equals(state) || "200137".equals(state)) {
                                //信批董秘董办未签署
                                intent = new Intent(mActivity, RegisterActivity.class);
                                // mSecreOrSuper false with type 1 tells RegisterActivity it was
                                // reached from this flow rather than from yanZhengQsOrAdmin.
                                intent.putExtra("mSecreOrSuper", false);
                                intent.putExtra("type", 1);
                                mContext.startActivity(intent);
                            } else if ("100000".equals(state)) {
                                //已签署
                                intent = new Intent(mActivity, SecretaryCenterActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                //提示
                                Utils.creatAlertDialog(mActivity, jsonObject.getString("info"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("mobileType", "ad");
                param.put("jsessionid", jsessionid);
                return param;

            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);

    }


    /**
     * 获取数据中心token，成功后请求指数数据
     */
    public void getToken() {
        // mobileType is carried in the query string and no form parameters are sent. A null error
        // listener means a failed token fetch is silent, and mDataToken stays as it was.
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/quickreport/getToken.html?mobileType=ad",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The token is stored before chaining, so later getKData calls reuse
                            // it. If data is missing, getString throws, and neither the field nor
                            // the quote request is touched.
                            mDataToken = jsonObject.getString("data");
                            // Chained here, so one getToken call always ends in one getSanbData
                            // request when a token was read.
                            getSanbData(mDataToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
        Utils.setTimeOutTag(strRequest, mActivity);
        requestQueue.add(strRequest);
    }

    /**
     * 获取指数最新价及涨幅
     */
    public void getSanbData(final String dataToken) {
        // POST to the quote gateway. The reply is mapped onto MarketTopContent, and its
        // RepDataStkData list goes to refreshSanbData.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            MarketTopContent marketTopContent = gson.fromJson(response, MarketTopContent.class);
                            // A reply with no data part throws NullPointerException here. It is
                            // caught below, and refreshSanbData is not called.
                            List<MarketTopRepDataStkData> stkDataList = marketTopContent.getData().getRepDataStkData();
                            mView.refreshSanbData(stkDataList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // Four fixed object codes, comma separated, and two field names form the query, so
                // the view always receives quotes for the same set.
                map.put("obj", "SO899002,SO899001,SZ399001,SH000001");
                map.put("field", "ZuiXinJia,ZhangFu");
                // The token comes from the argument, not from mDataToken, so getToken can pass the
                // value it just read.
                map.put("token", dataToken);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * 获取 K线数据
     * type
     * 0:代码包含899001
     * 1:其他代码
     */
    public void getKData(final String code) {

        // Each K request also refreshes the quotes. With no token yet, getToken runs and chains
        // getSanbData; otherwise the cached token is reused. These requests run alongside the K
        // request, and their replies can arrive in either order.
        if (TextUtils.isEmpty(mDataToken)) {
            getToken();
        } else {
            getSanbData(mDataToken);
        }


        // POST for the series of one code. The same contains("899001") test picks both the type
        // parameter and the way rows are parsed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/quickreport/getK.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            List list = new ArrayList<TimesEntity>();
                            JSONObject jsonObject = new JSONObject(response);
                            // The rows sit deep inside data.JsonTbl. Each row is an array whose
                            // element 0 is a timestamp. Any missing level throws, and the whole
                            // reply is dropped.
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data").getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getJSONObject(1).getJSONArray("data");
                            double zuoShou = 0;
                            // The previous close is read from element 6 of the first array on the
                            // same path, and only for codes without "899001". For those codes
                            // zuoShou stays 0 and is passed to the view as 0.
                            if (!code.contains("899001")) {
                                //昨收
                                zuoShou = jsonObject.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data").getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getDouble(6);
                            }

                            // The last row's timestamp decides the flag. An empty row array makes
                            // this getJSONArray(-1) call throw, so nothing is sent to the view.
                            String reportDate = jsonArray.getJSONArray(jsonArray.length() - 1).getInt(0) + "";
                            String realm = Utils.TimeStamp2Date(reportDate, "HH:mm");
                            //是否休市
                            boolean isWeekend = false;
                            // compareTo equal to 0 is plain string equality. A last row at "15:00"
                            // sets isWeekend, while "14:58" leaves it false.
                            if (realm.compareTo("15:00") == 0) {
                                isWeekend = true;
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONArray js = jsonArray.getJSONArray(i);
                                if (code.contains("899001")) {
                                    // For 899001 codes every row is kept with a yyyy-MM-dd label,
                                    // and elements 2, 5 and 6 are rounded through checkDecimalsRk.
                                    list.add(new TimesEntity(Utils.TimeStamp2Date(js.getInt(0) + "", "yyyy-MM-dd"), Utils.checkDecimalsRk(js.optDouble(2), "rk"), Utils.checkDecimalsRk(js.optDouble(5), "rk"), Utils.checkDecimalsRk(js.optDouble(6), "rk"), 0));
                                } else {
                                    String realm_s = Utils.TimeStamp2Date(js.getInt(0) + "", "HH:mm");

                                    // Zero-padded HH:mm strings compare in time order, so "09:25"
                                    // is dropped while "09:30" and "13:00" are kept.
                                    if (realm_s.compareTo("09:30") >= 0) {
                                        // A row whose element 1 is 0 uses zuoShou in its place. A
                                        // missing element gives optDouble NaN, which is not equal
                                        // to 0, so that row takes the else branch.
                                        if (js.optDouble(1) == 0) {
                                            list.add(new TimesEntity(Utils.TimeStamp2Date(js.getInt(0) + "", "HH:mm"), Utils.checkDecimalsRk(zuoShou, "rk"), Utils.checkDecimalsRk(js.optDouble(2), "rk"), Utils.checkDecimalsRk(js.optDouble(3), "rk"), 0));
                                        } else {
                                            list.add(new TimesEntity(Utils.TimeStamp2Date(js.getInt(0) + "", "HH:mm"), Utils.checkDecimalsRk(js.optDouble(1), "rk"), Utils.checkDecimalsRk(js.optDouble(2), "rk"), Utils.checkDecimalsRk(js.optDouble(3), "rk"), 0));
                                        }
                                    }
                                }
                            }
                            // The list, the previous close and the flag are delivered together. A
                            // list can be empty when every row fell before "09:30".
                            mView.refreshGetKData(list, zuoShou, isWeekend);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("obj", code);

                // Must match the contains("899001") checks in the listener, or the row layout
                // parsed above would not fit the type requested.
                if (code.contains("899001")) {
                    map.put("type", "0");
                } else {
                    map.put("type", "1");
                }
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * 获取头条新闻
     */
    public void getKcbData() {
        // POST for a page of news items. Results are delivered only when state equals "100000";
        // other states are ignored silently.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-server.example/information/getFlashPage.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                List<Map<String, Object>> kckDataList = new ArrayList<>();
                                // optJSONObject returns null for a missing data or objectParam,
                                // and the next call then throws and is caught. A missing list
                                // instead yields null and an empty result.
                                JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONObject("objectParam").optJSONArray("list");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // A non-object element gives null here, so the put calls
                                        // throw and the whole batch is dropped, not just that
                                        // item.
                                        JSONObject jsonItem = jsonArray.optJSONObject(i);
                                        Map<String, Object> itemMap = new HashMap<>();

                                        String time = jsonItem.optString("release_time");

                                        itemMap.put("article_content", jsonItem.optString("article_content"));
                                        // release_time is reformatted to yyyy-MM-dd. The other
                                        // fields are copied as strings, with optString giving an
                                        // empty string for missing keys.
                                        itemMap.put("release_time", DateUtils.parseToString(time, "yyyy-MM-dd"));
                                        itemMap.put("article_img", jsonItem.optString("article_img"));
                                        itemMap.put("article_title", jsonItem.optString("article_title"));
                                        itemMap.put("article_outline", jsonItem.optString("article_outline"));
                                        itemMap.put("flash_id", jsonItem.optString("flash_id"));
                                        itemMap.put("type_one", jsonItem.optString("type_one"));
                                        itemMap.put("view_actual", jsonItem.optString("view_actual"));
                                        itemMap.put("is_top", jsonItem.optString("is_top"));
                                        kckDataList.add(itemMap);
                                    }
                                }
                                // Called even when the list is absent or empty, so the view can
                                // clear its news with an empty list.
                                mView.refreshKcbKData(kckDataList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null) {
            @Override
            protected Map<String, String> getParams() {
                // The category filter and page size are fixed literals. Only mobileType matches
                // the other requests.
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("type_one", "6");
                map.put("type_two", "1546500759145002");
                map.put("jsessionid", "");
                map.put("pageSize", "3");
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * View contract: each callback is fed by exactly one request method here, namely getData,
     * getMenuData, getSanbData, getKData and getKcbData in declaration order.
     */
    public interface IIndexView extends IBaseView {

        //刷新下拉刷新数据
        void refreshData(IndexData indexData);

        //刷新配置菜单数据
        void refresMenuData(List<Map<String, Object>> menuData);

        //刷新指数数据
        void refreshSanbData(List<MarketTopRepDataStkData> stkDataList);

        //刷新K线数据
        void refreshGetKData(List<TimesEntity> getKData, double zuoshou, boolean isWeekend);

        //刷新头条新闻数据
        void refreshKcbKData(List<Map<String, Object>> kckDataList);
    }
}
