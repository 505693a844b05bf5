/*
 * Drives the home screen: it sends Volley requests and turns their JSON replies into maps, lists
 * and calls on the IIndexView held in mView. Each public method builds one request, passes it
 * through Utils.setTimeOutTag with the activity and adds it to the requestQueue created in the
 * constructor; its listener parses the reply and pushes the result to the view. getToken stores a
 * data token in mDataToken and chains getSanb, and getIndexFenshi also calls getSanb with that
 * stored token, so getToken has to have answered first. isLogin leads to getAoutCodeImage or
 * initMenu depending on its type argument, and the two verification methods open different
 * activities according to the returned state. Parse failures are caught and printed, and the view
 * is left unchanged unless the method also calls refreshNomore.
 */
package com.example.presenter.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.entity.index.IndexContent;
import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexImage;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexObjectParam;
import com.example.entity.index.IndexQuoted;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.entity.market.sk.TimesEntity;
import com.example.entity.market.top.MarketTopContent;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.entity.registerentity.LoginRegisterEntity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.iview.index.IIndexView;
import com.example.presenter.BasePresenter;
import com.example.util.AuthCodeUtil;
import com.example.util.MenuClassUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页Presenter
 */
public class IndexPresenter extends BasePresenter<IIndexView> {
    /**
     * Data token from the last successful getToken reply. getIndexFenshi passes it to getSanb, so
     * it stays null until getToken's response has arrived.
     */
    private String mDataToken;
    /**
     * Context filled lazily by getResource from mActivity.getBaseContext() and used only for its
     * package name.
     */
    private Context ctx;

    public IndexPresenter(IIndexView iIndexView, Context context, Activity activity) {
        super(iIndexView, context, activity);
        // Creates requestQueue before any request method can add to it.
        setRequestQueue();
    }

    //首页刷新数据---------------------------------------------------------------------
    public void getToken() {
        // POST with no body parameters and no error listener. A failed call leaves mDataToken as
        // it was, and getSanb is never reached.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/quickreport/getToken.html?mobileType=ad",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The token is read from the string field data. A missing field throws
                            // JSONException, which is caught below, and the chain stops there.
                            mDataToken = jsonObject.getString("data");
                            // Chains the quote request at once, so the two index figures refresh
                            // with the fresh token.
                            getSanb(mDataToken);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                }, null);
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    //首页上证和创业板-------------------------------------------------------------
    public void getSanb(final String dataToken) {
        // No error listener is given, so a network failure produces no view call at all.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://gw.yundzh.com/stkdata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        try {
                            MarketTopContent marketTopContent = gson.fromJson(response, MarketTopContent.class);
                            // Entries are read by position: index 0 feeds the sb values and index
                            // 1 the cy values, in the order of the codes sent in obj. A reply with
                            // fewer than two entries throws IndexOutOfBoundsException, which the
                            // catch swallows, so refreshSanb is skipped.
                            List<MarketTopRepDataStkData> repDataStkData = marketTopContent.getData().getRepDataStkData();
                            String sb_ZuiXinJia = repDataStkData.get(0).getZuiXinJia();
                            String sb_ZhangFu = repDataStkData.get(0).getZhangFu();

                            String cy_ZuiXinJia = repDataStkData.get(1).getZuiXinJia();
                            String cy_ZhangFu = repDataStkData.get(1).getZhangFu();
                            String cy_ZhangDie = repDataStkData.get(1).getZhangDie();

                            // The cy values are stored under keys that start with cz, and
                            // refreshSanb must read these exact names. ZhangDie is requested for
                            // both codes but kept only for the second.
                            Map<String, Object> map = new HashMap<>();
                            map.put("sbZuiXinJia", sb_ZuiXinJia);
                            map.put("sbZhangFu", sb_ZhangFu);
                            map.put("czZuiXinJia", cy_ZuiXinJia);
                            map.put("czZhangFu", cy_ZhangFu);
                            map.put("czZhangDie", cy_ZhangDie);
                            mView.refreshSanb(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, null) {

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Both codes go in one request, separated by a comma, and the fields to return are
                // listed the same way.
                params.put("obj", "SO899002,SO899001");
                params.put("field", "ZuiXinJia,ZhangFu,ZhangDie");
                params.put("token", dataToken);
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    /**
     * Loads the whole home page in one GET and hands its lists and counts to refreshData.
     */
    public void getData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.stockapp.example/sy/mobileHomePageNew.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Gson gson = new Gson();
                            // Every getter on getData() is dereferenced without a null check. If
                            // the data block, FlashPage1 or FlashPage2 is absent, a
                            // NullPointerException lands in the catch and refreshData is skipped.
                            IndexContent indexContent = gson.fromJson(response.toString(), IndexContent.class);
                            List<IndexImage> imgs = indexContent.getData().getImgs();
                            List<IndexQuoted> indexQuoteds = indexContent.getData().getQuoted();
                            List<IndexDirectional> indexDirectionals = indexContent.getData().getDirectional();
                            List<IndexMarket> indexMarkets = indexContent.getData().getMarket();
                            List<IndexCovert> indexCoverts = indexContent.getData().getCovert();
                            List<QuotedJRTingPai> indexTingPai = indexContent.getData().getjRTingPais();

                            // FlashPage2 feeds informationList and FlashPage1 feeds indexKx.
                            List<IndexObjectParam> informationList = indexContent.getData().getFlashPage2().getObjectParam();
                            List<IndexObjectParam> indexKx = indexContent.getData().getFlashPage1().getObjectParam();
                            String jRTingPaicount = indexContent.getData().getjRTingPaiCount();
                            String niGpCount = indexContent.getData().getNiGpCount();
                            String totalCount = indexContent.getData().getTotalCount();
                            String mmtaCount = indexContent.getData().getMmtaCount();
                            String quotedCount = indexContent.getData().getQuotedCount();
                            String covertCount = indexContent.getData().getCovertCount();
                            String directionalCount = indexContent.getData().getDirectionalCount();
                            String marketCount = indexContent.getData().getMarketCount();


                            // The lists and count strings reach the view in one map, and
                            // refreshData must unpack it by these key names.
                            Map<String, Object> map = new HashMap<>();
                            map.put("imgs", imgs);
                            map.put("indexQuoteds", indexQuoteds);
                            map.put("directionals", indexDirectionals);
                            map.put("indexMarkets", indexMarkets);
                            map.put("indexCoverts", indexCoverts);
                            map.put("indexTingPai", indexTingPai);
                            map.put("informationList", informationList);
                            map.put("indexKx", indexKx);
                            map.put("jRTingPaicount", jRTingPaicount);
                            map.put("niGpCount", niGpCount);
                            map.put("totalCount", totalCount);
                            map.put("mmtaCount", mmtaCount);
                            map.put("quotedCount", quotedCount);
                            map.put("covertCount", covertCount);
                            map.put("directionalCount", directionalCount);
                            map.put("marketCount", marketCount);

                            mView.refreshData(map);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try on both success and parse failure, so the view's
                        // refresh always ends. The error listener does the same and also shows the
                        // time-out toast.
                        mView.refreshNomore();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mView.refreshNomore();
                        ToastUtil.showTwo(mActivity, R.string.timeOut, R.drawable.tishi);
                    }
                });
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * Compares the installed version with the one the server reports and, when an update exists,
     * passes the server's content text to updateVersion.
     */
    public void getversioninfo(final String oldVersion) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.stockapp.example/versions/moblieVersion.html?mobileType=ad", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is expected as data holding versionNumber and content. A missing
                    // key throws JSONException, and the check ends with no prompt.
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("data");
                    String newversionNumber = jsonObject.getString("versionNumber");
                    String updateInfo = jsonObject.getString("content");
                    // The versions are compared part by part as numbers, and only a strictly newer
                    // one prompts the user. For example, "2.1" against "2.3" gives 1 < 3, so
                    // updateVersion is called, while equal versions do nothing.
                    if (Utils.compareVersion(oldVersion, newversionNumber) < 0) {
                        mView.updateVersion(updateInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored: there is no prompt and no message.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 主页分时
     *
     * @param code
     */
    public void getIndexFenshi(final String code) {
        // Refreshes the two index figures alongside the chart, relying on getToken having already
        // stored mDataToken.
        getSanb(mDataToken);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/quickreport/getK.html",

                new Response.Listener<String>() {
                    // These fields live in the listener object, and each call creates a new one.
                    // mZuoshou therefore starts at 0 for every request and stays 0 unless code is
                    // 899002.
                    private double mZuoshou = 0;
                    private boolean mIsStart = false;

                    @Override
                    public void onResponse(String s) {
                        try {
                            List<TimesEntity> timesList = new ArrayList<>();
                            JSONObject content = new JSONObject(s);
                            // Walks data.JsonTbl.data[0][0].data[0][1].data to the array of
                            // points. Each point is itself an array, and its position 0 holds the
                            // timestamp passed to Utils.TimeStamp2Date.
                            JSONArray times = content.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data").getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getJSONObject(1).getJSONArray("data");

                            if (code.equals("899002")) {
                                // For 899002 only, element 6 of that same data[0] row becomes
                                // mZuoshou. It is also used to fill points whose value at position
                                // 1 is 0.
                                mZuoshou = content.getJSONObject("data").getJSONObject("JsonTbl").getJSONArray("data").getJSONArray(0).getJSONObject(0).getJSONArray("data").getJSONArray(0).getDouble(6);
                            }
                            // The last point's time sets isStart: a last point at 15:00 gives
                            // true, while 14:59 or any other time gives false. An empty points
                            // array makes getJSONArray(-1) throw, which ends in refreshNomore.
                            String mCurrentTime2 =  Utils.TimeStamp2Date(times.getJSONArray(times.length() -1).getInt(0) + "", "HH:mm");
                            if (mCurrentTime2.compareTo("15:00") == 0) {
                                mIsStart = true;
                            } else {
                                mIsStart = false;
                            }

                            for (int iTimes = 0; iTimes < times.length(); iTimes++) {
                                JSONArray data_1s = times.getJSONArray(iTimes);
                                // For 899001 every point is kept, labelled by its date as
                                // yyyy-MM-dd and built from positions 2, 5 and 6. Other codes are
                                // labelled by HH:mm and use positions 1, 2 and 3.
                                if (code.equals("899001")) {
                                    timesList.add(new TimesEntity(Utils.TimeStamp2Date(data_1s.getInt(0) + "","yyyy-MM-dd"), Utils.checkDecimalsRk(data_1s.optDouble(2), "rk"),
                                            Utils.checkDecimalsRk(data_1s.optDouble(5), "rk"), Utils.checkDecimalsRk(data_1s.optDouble(6), "rk"), 0));
                                } else {
                                    String mCurrentTime = Utils.TimeStamp2Date(data_1s.getInt(0) + "","HH:mm"); // 当前时 + 分
                                    // HH:mm strings are zero-padded, so string comparison orders
                                    // them by time: 09:25 is dropped, and 09:30 and everything
                                    // after it are kept.
                                    if (mCurrentTime.compareTo("09:30") >= 0) {
                                        // optDouble returns NaN for a missing or non-numeric slot,
                                        // and NaN is not equal to 0, so only an explicit 0 is
                                        // replaced. For example, with mZuoshou at 3000.5, a point
                                        // [t, 0, x, y] is stored with 3000.5 in place of the 0.
                                        if (data_1s.optDouble(1) == 0) {
                                            timesList.add(new TimesEntity(Utils.TimeStamp2Date(data_1s.getInt(0) + "","HH:mm"), Utils.checkDecimalsRk(mZuoshou, "rk"),
                                                    Utils.checkDecimalsRk(data_1s.optDouble(2), "rk"), Utils.checkDecimalsRk(data_1s.optDouble(3), "rk"), 0));
                                        } else {
                                            timesList.add(new TimesEntity(Utils.TimeStamp2Date(data_1s.getInt(0) + "","HH:mm"), Utils.checkDecimalsRk(data_1s.optDouble(1), "rk"),
                                                    Utils.checkDecimalsRk(data_1s.optDouble(2), "rk"), Utils.checkDecimalsRk(data_1s.optDouble(3), "rk"), 0));
                                        }
                                    }
                                }
                            }
                            Map<String, Object> map = new HashMap<>();
                            map.put("timesList", timesList);
                            map.put("zuoshou", mZuoshou);
                            map.put("isStart", mIsStart);
                            mView.refreshFSK(map);
                        } catch (Exception e) {
                            Log.e("---STOCKAPP---TAG---", "Exception: getK" + e.toString());
                            e.printStackTrace();
                            mView.refreshNomore();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.refreshNomore();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("mobileType", "ad");// 移动版类型，web网页版，ad安卓，ios 苹果
                params.put("obj", code);
                if (code.equals("899002")) {
                    params.put("type", "1");// 1大盘 0个股，索引也算
                } else {
                    params.put("type", "0");// 1大盘 0个股，索引也算
                }
                return params;
            }

        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    //判断是否已经登录，一键登录---------------------------------------------------------
    public void isLogin(final String jsessionid, final int type) {
        // The reply's state decides the branch. Any state other than 101101 counts as not logged
        // in, and a type other than 0 or 1 leaves the reply unused.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.optString("state");
                    if (type == 0) {
                        // Type 0 acts only when the user is not logged in. It calls
                        // refreshSharePre(0, null) and then fetches a new auth code with the same
                        // jsessionid.
                        if (!"101101".equals(state)) { // 没有登录
                            mView.refreshSharePre(0, null);
                            getAoutCodeImage(jsessionid);
                        }
                    } else if (type == 1) {
                        boolean isLogin = "101101".equals(state); // 是否登录
                        // Type 1 rebuilds the menu with the login result, sending jsessionid only
                        // if logged in, and then reports the state to the view.
                        initMenu(isLogin, jsessionid);
                        mView.refreshLoginState(isLogin);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A failed request leaves the login state and the menu as they were.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("jsessionid", jsessionid);
                params.put("mobileType", "ad");// 移动版类型，web网页版，ad安卓，ios 苹果
                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    //一键登录服务获得图片-----------------------------------------------------------
    public void getAoutCodeImage(final String jsessionid) {
        // The auth code is produced on the calling thread and captured before the worker starts.
        final String token = AuthCodeUtil.getAuthCode();
        // Uses a plain thread with HttpURLConnection because Android refuses blocking network I/O
        // on the main thread. As a result, refreshSharePre is invoked on this worker thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = "https://www.stockapp.example/app/authCode.html?tokenwate=" + token + "&jsessionid=" + jsessionid + "&mobileType=ad";
                    URL httpURL = new URL(url);
                    HttpURLConnection uRLConnection = (HttpURLConnection) httpURL.openConnection();
                    String sessionid;
                    try {
                        // getHeaderField opens the connection and reads only the response headers;
                        // the body is never read.
                        sessionid = uRLConnection.getHeaderField("jsessionid");
                    } finally {
                        // disconnect sits in finally, so the connection is released even if
                        // reading the header throws.
                        uRLConnection.disconnect();
                    }
                    // A missing header is sent as an empty string, so the view always receives a
                    // non-null sessionid.
                    if (sessionid == null) {
                        sessionid = "";
                    }
                    Map<String, Object> map = new HashMap();
                    map.put("sessionid", sessionid);
                    mView.refreshSharePre(1, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //自动登录请求--------------------------------------------------------------------
    public void GetUserImageRequest(final Map<String, String> map) {
        // The caller's map is sent unchanged as the POST parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/userCenter/newbomLogin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                try {
                    LoginRegisterEntity entity = gson.fromJson(response, LoginRegisterEntity.class);
                    // Gson returns null for an empty body, and that case is skipped. Any state
                    // other than 100000 leads to refreshSharePre(0, null), and a success needs no
                    // view call.
                    if (entity != null && !"100000".equals(entity.getState())) {
                        mView.refreshSharePre(0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }


    ///初始化Menu-----------------------------------------------------------------
    public void initMenu(final boolean isLogin, final String jsessionid) {
        // Fetches the menu entries whether or not the user is logged in; only the parameters
        // differ.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/AppCaiDang/newSelectSyCaiDang.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---STOCKAPP---TAG---", "onResponse:newSelectSyCaiDang--- " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws if data is missing or is not an array, which lands in
                    // the catch. An empty array skips initMenu entirely, so the menu stays as it
                    // was.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<Map<String, Object>> menus = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, Object> menu = new HashMap<String, Object>();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            menu.put("NAME", obj.optString("TITLENAME"));
                            // ICON holds a drawable id looked up by name. An unknown name gives 0.
                            menu.put("ICON", getResource(obj.optString("ICONIMAGENAME")));
                            menu.put("CLASSNAME", obj.optString("CLASSNAME_AD"));
                            menu.put("ID", obj.optString("ID"));
                            // At most nine server entries are kept, and only those whose
                            // CLASSNAME_AD appears in MenuClassUtil.getAllMenu(). The loop keeps
                            // running after the cap but adds nothing more.
                            if (menus.size() < 9) {
                                if (MenuClassUtil.getAllMenu().contains(obj.optString("CLASSNAME_AD"))) {
                                    menus.add(menu);
                                }

                            }

                        }
                        // The fixed 更多 entry with ID 1000 is always appended last, so a non-empty
                        // data array gives the view between one and ten items.
                        Map<String, Object> menu = new HashMap();
                        menu.put("NAME", "更多");
                        menu.put("ICON", getResource("ic_gd"));
                        menu.put("CLASSNAME", "com.example.gujb_mobile.manager.ManagerActivity");
                        menu.put("ID", "1000");
                        menus.add(menu);
                        mView.initMenu(menus);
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");// 移动版类型，web网页版，ad安卓，ios 苹果
                // jsessionid is sent only when isLogin is true, while the device id from
                // App.mDeviceId and bangBengId are always sent.
                if (isLogin) {
                    params.put("jsessionid", jsessionid);
                }
                params.put("sheBeiId", App.mDeviceId);
                params.put("bangBengId", "42");

                return params;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * Resolves a drawable name to its resource id, using ctx only for the package name;
     * getIdentifier returns 0 when no drawable matches.
     */
    public int getResource(String imageName) {
        // ctx is filled on first use and reused afterwards.
        if (ctx == null) {
            ctx = mActivity.getBaseContext();
        }
        return mContext.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
    }


    /**
     * 验证是否监管员或者秘书，根据条件进入不同的界面
     */
    public void yanZhengQsOrAdmin(final String jsessionid) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/newZhiNengXinPi/yanZhengQsOrAdmin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("---STOCKAPP---TAG---", "onResponse: yanZhengQsOrAdmin" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when state is missing, so no screen opens and nothing is
                    // shown.
                    String state = jsonObject.getString("state");
                    // State 200027 opens LoginActivity. 200153, 200137 or 2001522 open
                    // RegisterActivity with mSecreOrSuper true and type 0. 100000 opens
                    // SupervisionCenterActivity, and any other state shows the server's info text
                    // in a dialog.
                    if ("200027".equals(state)) {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else if ("200153".equals(state) || "200137".equals(state) || "2001522".equals(state)) {//监督主管秘书
                        Intent intent = new Intent(mActivity, RegisterActivity.class);
                        intent.putExtra("mSecreOrSuper", true);
                        intent.putExtra("type", 0);
                        mContext.startActivity(intent);// 跳转到注册界面
                    } else if ("100000".equals(state)) {
                        Intent intent = new Intent(mActivity, SupervisionCenterActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // If info is missing as well, getString throws and no dialog appears.
                        Utils.creatAlertDialog(mActivity, jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posts only the client type and the session id.
                HashMap<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

    /**
     * 验证是否秘书，根据条件进入不同的界面
     */
    public void secretariesJurisdictionIntercept(final String jsessionid) {
        // Follows the same flow as yanZhengQsOrAdmin but for the secretary path. Here 2001522 is
        // not accepted and falls through to the dialog, the register screen gets mSecreOrSuper
        // false and type 1, and success opens SecretaryCenterActivity.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.stockapp.example/secretaries/secretariesJurisdictionIntercept.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("---STOCKAPP---TAG---", "onResponse: secretariesJurisdictionIntercept" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");
                    if ("200027".equals(state)) {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else if ("200153".equals(state) || "200137".equals(state)) {//秘书
                        Intent intent = new Intent(mActivity, RegisterActivity.class);
                        intent.putExtra("mSecreOrSuper", false);
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);// 跳转到注册界面
                    } else if ("100000".equals(state)) {
                        Intent intent = new Intent(mActivity, SecretaryCenterActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Utils.creatAlertDialog(mActivity, jsonObject.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, mActivity);
        requestQueue.add(stringRequest);
    }

}
