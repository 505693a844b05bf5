/*
 * Shows a pull-to-refresh list of reports for the code passed in the "zuixybCode" intent extra. On
 * start, getData posts to the search endpoint and appends one row per returned entry. Its finally
 * block then calls getzuixyb, which fetches one page of broadcast entries, appends them and posts
 * REFRESH_RESULT so the handler binds the shared ZuixyList or shows the empty text. Pulling down
 * resets to page 1, clears the list and reruns that chain, while pulling up increments the page
 * and calls getzuixyb alone, with isRefreshing blocking a second pull while one is pending.
 * Tapping a row opens one of two detail screens, chosen by the row's "type".
 */
package com.example.gujb_mobile.index;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.ReportSearchAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists rows from two endpoints in one list and handles both the back button and row taps itself.
 */
public class ReportSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * The same adapter instance is set on both the pull-to-refresh wrapper and its inner ListView,
     * and the handler hands it ZuixyList.
     */
    private ReportSearchAdapter zuixybAdapter;
    private PullToRefreshListView lv_zuixyb_list;
    private TextView tv_zuixyb_list;
    private LodingActivity lodingActivity;
    private RequestQueue requestQueue;
    /**
     * Message codes for mHandler; REFRESH_RESULT rebinds the list, and REFRESH_NOMORE only ends
     * the refresh animation and dismisses the dialog.
     */
    private final int REFRESH_RESULT = 0x10012;
    private final int REFRESH_NOMORE = 0x10013;
    
    /**
     * Rows shared by both loaders, the handler and onItemClick; each is a map with id, type,
     * title, content, time and author, and only getData rows add cid and MarketName.
     */
    private List<Map<String, Object>> ZuixyList = new ArrayList<Map<String, Object>>();
    /**
     * 1-based page number sent as "pageIndex" by getzuixyb; pull-down resets it to 1 and pull-up
     * increments it before the request.
     */
    private int currentPage = 1;
    /**
     * Kept as the raw server string and parsed only when compared with currentPage.
     */
    private String totalPage;
    private String zuixybCode = "";
    /**
     * Set before a pull starts a request; the handler clears it only when the list has rows, and
     * getData's error listener clears it as well.
     */
    private boolean isRefreshing = false;// 是否正在刷新
    // "str" while a next-page load triggered by pulling up is in progress
    private String pageFlag = "";
    /**
     * Created on the thread that builds the activity, so list and dialog updates from
     * handleMessage run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case REFRESH_RESULT:
                // With rows, the list replaces the empty-text view and the pull guard is released;
                // with none, the empty text is shown instead.
                if (ZuixyList.size() > 0) {
                    tv_zuixyb_list.setVisibility(View.GONE);
                    lv_zuixyb_list.setVisibility(View.VISIBLE);
                    zuixybAdapter.setmDatas(ZuixyList);
                    zuixybAdapter.notifyDataSetChanged();
                    isRefreshing = false;
                }else{
                    tv_zuixyb_list.setVisibility(View.VISIBLE);
                    lv_zuixyb_list.setVisibility(View.GONE);
                }
                // Both branches end the pull animation and dismiss the loading dialog opened in
                // onCreate.
                lv_zuixyb_list.onRefreshComplete();
                DialogUtil.dismissDialog(lodingActivity);
                break;
            case REFRESH_NOMORE:
                lv_zuixyb_list.onRefreshComplete();
                DialogUtil.dismissDialog(lodingActivity);
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        // The field is replaced by whatever queue Utils.getRequestQueue returns, and both loaders
        // add their requests to it.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        // This code drives the request parameters of both getData and getzuixyb.
        zuixybCode = getIntent().getStringExtra("zuixybCode");
        zuixybAdapter = new ReportSearchAdapter(this);
        findViewById(R.id.ib_dongmq_fatie_back).setOnClickListener(this);
        
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("最新研报");
        findViewById(R.id.action).setVisibility(View.GONE);
        
        lv_zuixyb_list = (PullToRefreshListView) findViewById(R.id.lv_zuixyb_list);
        tv_zuixyb_list = (TextView) findViewById(R.id.tv_zuixyb_list);
        // Hidden until the handler has at least one row to show.
        lv_zuixyb_list.setVisibility(View.GONE);
        // Shown before the first load; the handler dismisses it on either message.
        lodingActivity = DialogUtil.showDoalgo(this, 0, 0);
        lv_zuixyb_list.setOnItemClickListener(this);
        lv_zuixyb_list.setAdapter(zuixybAdapter);
        // Starts the initial getData → getzuixyb chain before pull handling is configured.
        getData();
        // BOTH enables pulling at the top (reload) and at the bottom (next page).
        lv_zuixyb_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_zuixyb_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(ReportSearchActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // A pull made while a load is still pending does not start another request; the
                // else branch only ends its animation so the indicator does not stay open.
                if (!isRefreshing) {
                    // The header means a pull-down: the whole chain is reloaded from page 1 into
                    // an emptied list.
                    if (lv_zuixyb_list.isHeaderShown()) {
                        currentPage = 1;
                        ZuixyList.clear();
                        isRefreshing = true;
                        getData();
                    } else if (lv_zuixyb_list.isFooterShown()) {
                        currentPage++;
                        pageFlag = "str";
                        isRefreshing = true;
                        getzuixyb();
                    }
                } else {
                    lv_zuixyb_list.onRefreshComplete();
                }
            }

        });
        lv_zuixyb_list.getRefreshableView().setAdapter(zuixybAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes this activity to Utils.cancelAllRequest, the same object both loaders pass to
        // Utils.setTimeOutTag.
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The list is cleared and paging restarts, so only the broadcast entries for the new code
        // are shown.
        zuixybCode = intent.getExtras().getString("zuixybCode");
        // An empty or missing code leaves the current list untouched; otherwise only the broadcast
        // list is reloaded, and getData is not called again.
        if (!TextUtils.isEmpty(zuixybCode)) {
            currentPage = 1;
            ZuixyList.clear();
            zuixybAdapter.notifyDataSetChanged();
            getzuixyb();
        }
    }

    /**
     * Fetches page currentPage of broadcast entries and appends them to ZuixyList; every path,
     * including parse failure and network error, posts REFRESH_RESULT.
     */
    public void getzuixyb() {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.reports.example/broadCast/broadCastList.html",
                new Response.Listener<String>() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            // A response without "data" or "result" makes a call on a null object
                            // throw, which lands in the catch below.
                            JSONObject result = jsonobject.optJSONObject("data").optJSONObject("result");
                            totalPage = result.optString("totalPage");
                            // Only a pull-up load (pageFlag "str") can stop here. If the server
                            // reports totalPage 3 and currentPage has gone past 3, nothing is
                            // appended and the "no more" toast shows. pageFlag is cleared so the
                            // next pull is treated fresh.
                            if (Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage && "str".equals(pageFlag)) {
                                ToastUtil.showTwo(ReportSearchActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                                pageFlag = "";
                                Message msg = mHandler.obtainMessage(REFRESH_RESULT);
                                mHandler.sendMessage(msg);
                            } else {
                                // A missing or empty "objectParam" appends nothing, but the
                                // handler is still notified.
                                JSONArray objectParam = result.optJSONArray("objectParam");
                                if (objectParam != null && objectParam.length() > 0) {
                                    for (int i = 0; i < objectParam.length(); i++) {
                                        Map<String, Object> tMap = new HashMap<String, Object>();
                                        JSONObject tjsonobject = objectParam.optJSONObject(i);
                                        tMap.put("id", tjsonobject.optString("id"));
                                        tMap.put("type", tjsonobject.optString("type"));
                                        tMap.put("title", tjsonobject.optString("title"));
                                        // The institution name is stored with a trailing "-",
                                        // which the adapter shows as the row's content.
                                        tMap.put("content", tjsonobject.optString("institutions") + "-");
                                        String time = tjsonobject.optString("createTime");
                                        // The raw createTime is passed through
                                        // Utils.formatTimestamp2 with a yyyy-MM-dd pattern before
                                        // it is stored.
                                        time = Utils.formatTimestamp2(time, "yyyy-MM-dd");
                                        tMap.put("time", time);
                                        tMap.put("author", tjsonobject.optString("author"));
                                        ZuixyList.add(tMap);
                                    }
                                }
                                Message msg = mHandler.obtainMessage(REFRESH_RESULT);
                                mHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = mHandler.obtainMessage(REFRESH_RESULT);
                            mHandler.sendMessage(msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showTwo(ReportSearchActivity.this, R.string.timeOut, R.drawable.tishi);
                        Message msg = mHandler.obtainMessage(REFRESH_RESULT);
                        mHandler.sendMessage(msg);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("pageIndex", currentPage + "");
                map.put("type", "3");
                // If "SO" occurs anywhere in the code, the first two characters are dropped:
                // "SO123" is sent as "123", and "123" is sent unchanged.
                map.put("code", zuixybCode.indexOf("SO") != -1 ? zuixybCode.substring(2) : zuixybCode);
                return map;
            }
        };
        // Tags the request with this activity through Utils.setTimeOutTag before queueing.
        Utils.setTimeOutTag(request, ReportSearchActivity.this);
        requestQueue.add(request);
    }

    /**
     * Fetches the search-report rows for zuixybCode, appends them, then hands over to getzuixyb,
     * so these rows always come before the broadcast rows.
     */
    public void getData() {
            StringRequest request = new StringRequest(Request.Method.POST,
                    "https://www.reports.example/enterpriseScore/searchReport.html", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject resultJObject = new JSONObject(response);
                                JSONObject dataObject = resultJObject.optJSONObject("data");
                                JSONArray dataJArray = dataObject.optJSONArray("list");
                                // A missing "list" makes dataJArray null, so this loop throws and
                                // the catch sends REFRESH_NOMORE.
                                for (int i = 0; i < dataJArray.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    JSONObject obj = dataJArray.optJSONObject(i);
                                    map.put("id", obj.optString("SECURITYCODE"));
                                    map.put("cid", obj.optString("CID"));
                                    map.put("type", obj.optString("TYPE"));
                                    // The title quotes the report year as one less than the YEAR
                                    // field.
                                    int year = obj.optInt("YEAR") - 1;
                                    map.put("title", obj.optString("SECURITYNAME") + "-" + "示例财经新三板智能分析报告（截止" + year + "年报）");
                                    map.put("MarketName", obj.optString("SECURITYNAME"));
                                    map.put("content", "");
                                    String time = obj.optString("CREATETIME");
                                    // Keeps only the first 10 characters: a 19-character
                                    // "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd", and
                                    // shorter or empty values are stored as they are.
                                    if (!TextUtils.isEmpty(time) && time.length() > 10) {
                                        time = time.substring(0, 10);
                                    }
                                    map.put("time", time);
                                    map.put("author", "示例财经");
                                    ZuixyList.add(map);
                                }
                            } catch (Exception e) {
                                Message msg = mHandler.obtainMessage(REFRESH_NOMORE);
                                mHandler.sendMessage(msg);
                                e.printStackTrace();
                            }catch (Error e){
                                Message msg = mHandler.obtainMessage(REFRESH_NOMORE);
                                mHandler.sendMessage(msg);
                            } finally {
                                // Runs after success and after any caught failure, so the
                                // broadcast page loads anyway; after a failure the handler
                                // receives REFRESH_NOMORE and then REFRESH_RESULT.
                                getzuixyb();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error getzuixyb is not called, so the pull guard is
                            // cleared here instead of by REFRESH_RESULT.
                            isRefreshing = false;
                            Message msg = mHandler.obtainMessage(REFRESH_NOMORE);
                            mHandler.sendMessage(msg);
                            ToastUtil.showTwo(ReportSearchActivity.this, R.string.timeOut, R.drawable.tishi);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("mobileType", "ad");
                    map.put(
                            "securityCode",
                            zuixybCode.indexOf("SO") != -1 ? zuixybCode.substring(2) : zuixybCode);
                    return map;
                }
            };
            Utils.setTimeOutTag(request, this);
            requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_dongmq_fatie_back:
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh header takes position 0, so row n of ZuixyList is at position n + 1.
        String type = ZuixyList.get(position - 1).get("type").toString();
        // Type "-1" opens GujbReportActivity, whose extras include cid and MarketName, which only
        // getData rows hold; type "3" opens ReportDetailActivity; other types do nothing.
        if ("-1".equals(type)) {
            Intent intent = new Intent(ReportSearchActivity.this, GujbReportActivity.class);
            intent.putExtra("MarketCode", ZuixyList.get(position - 1).get("id").toString());
            intent.putExtra("cid", ZuixyList.get(position - 1).get("cid").toString());
            intent.putExtra("MarketName", ZuixyList.get(position - 1).get("MarketName").toString());
            intent.putExtra("title", ZuixyList.get(position - 1).get("title").toString());
            intent.putExtra("type", 0);
            startActivity(intent);
        } else if ("3".equals(type)) {
            Intent intent = new Intent(ReportSearchActivity.this, ReportDetailActivity.class);
            // The detail page URL is built from the row id, which is also passed on with the row's
            // type and title.
            intent.putExtra("url", "https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad" + "&id="
                    + ZuixyList.get(position - 1).get("id").toString());
            intent.putExtra("zuixybId", ZuixyList.get(position - 1).get("id").toString());
            intent.putExtra("zuixybType", ZuixyList.get(position - 1).get("type").toString());
            intent.putExtra("shareTitle", ZuixyList.get(position - 1).get("title").toString());
            startActivity(intent);
        }

    }

}
