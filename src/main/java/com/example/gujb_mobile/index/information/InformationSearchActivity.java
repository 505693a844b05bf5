/*
 * Searches articles by keyword and shows them in a pull-to-refresh list that either reloads from
 * page one or appends the next page. The search button, a pull-down and a pull-up all go through
 * updateData, which starts a thread that runs getData. getData posts the keyword and page number
 * with Volley, and its listeners fill the shared list and message mHandler. mHandler then hands
 * the list to the adapter, stops the refresh indicator, dismisses the loading dialog and hides the
 * keyboard. The fields title, currentPage, isRefreshing and list are shared by these paths.
 * Tapping a row opens InformationDetailActivity with that row's fields.
 */
package com.example.gujb_mobile.index.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.information.InformationSearchAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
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

public class InformationSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    /**
     * These are message codes for mHandler. REFRESH_RESULT means list holds new rows for the
     * adapter, and REFRESH_NOMORE only ends the refresh and leaves the adapter untouched.
     */
    private final int REFRESH_RESULT = 0x10012;
    private final int REFRESH_NOMORE = 0x10013;

    /**
     * This is the keyword sent as "key". It is set only when the search button runs a search, so a
     * pull reuses the last submitted keyword rather than what is in the box now, and a pull before
     * any search sends an empty key.
     */
    private String title = "";
    private ImageButton ib_dongmq_fatie_back;
    private Button tv_information_search;
    private PullToRefreshListView lv_information_search;
    private EditText et_information_search;
    private RequestQueue requestQueue;
    private TextView title2, action;
    private InformationSearchAdapter mInformationSearchAdapter;
    private LodingActivity lodingActivity;//加载页面

    private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    /**
     * This is the 1-based page sent to the server. When a later page fails, the response listeners
     * step it back by one so the next pull-up asks for the same page again.
     */
    private int currentPage = 1;
    private boolean isRefreshing = false;//防止多次刷新
    /**
     * totalPage is kept as the server's string and parsed only when paging, with "0" passed to
     * Utils.getString as the fallback.
     */
    private String totalPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_search);
        requestQueue = Utils.getRequestQueue(requestQueue,this);
        initView();
    }

    private void initView() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title2 = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title2.setText("资讯搜索");
        ib_dongmq_fatie_back.setOnClickListener(this);
        lv_information_search = (PullToRefreshListView) findViewById(R.id.lv_information_search);
        et_information_search = (EditText) findViewById(R.id.et_information_search);
        tv_information_search = (Button) findViewById(R.id.tv_information_search);

        tv_information_search.setOnClickListener(this);
        et_information_search.addTextChangedListener(this);

        mInformationSearchAdapter = new InformationSearchAdapter(this);
        lv_information_search.setAdapter(mInformationSearchAdapter);
        lv_information_search.setOnItemClickListener(this);
        // BOTH enables pull-down (header shown) for a reload and pull-up (footer shown) for the
        // next page.
        lv_information_search.setMode(PullToRefreshBase.Mode.BOTH);
        lv_information_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(InformationSearchActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // isRefreshing is cleared only in mHandler. A pull made while a request is pending
                // just closes its own indicator and sends nothing.
                if (!isRefreshing) {
                    isRefreshing = true;
                    // A pull-down restarts at page 1 and a pull-up asks for currentPage + 1. The
                    // search button path in onClick does not set isRefreshing.
                    if (lv_information_search.isHeaderShown()) {
                        currentPage = 1;
                        updateData();
                    } else if (lv_information_search.isFooterShown()) {
                        currentPage++;
                        updateData();
                    }
                } else {
                    // 防止多次加载
                    lv_information_search.onRefreshComplete();
                }
            }
        });
    }

    public void updateData() {
        // getData runs on a new thread; its result comes back through the Volley listeners and
        // mHandler.
        new Thread() {
            public void run() {
                getData();
            }
        }.start();
    }

    public void getData() {
        // The callback stores the dialog instance in lodingActivity so that mHandler can dismiss
        // it when the request ends.
        DialogUtil.showDoalgo(this,0,0 , new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity loadingActivity) {
                lodingActivity = loadingActivity;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.app-backend.example/information/getFlashPage.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Page 1 replaces the results, so the old rows are dropped before parsing. If
                    // parsing then fails, the catch block shows the emptied list.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject stringObjectMap = jsonObject.optJSONObject("data");
                    totalPage = stringObjectMap.optString("totalPage");
                    // For example, with totalPage "3" and currentPage 4, 3 < 4, so a "no more"
                    // toast is shown and REFRESH_NOMORE is sent without reading any rows. Page 1
                    // is never checked this way.
                    if (currentPage != 1 && Integer.parseInt(Utils.getString(totalPage, "0")) < currentPage) {
                        // 数据已全部加载
                        ToastUtil.showTwo(InformationSearchActivity.this,
                                R.string.tishi_no_more, R.drawable.tishi);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        return;
                    }
                    // optJSONArray returns null when "objectParam" is absent, so length() then
                    // throws and control lands in the catch block.
                    JSONArray objectParam = stringObjectMap.optJSONArray("objectParam");
                    if (objectParam.length() != 0) {
                        for (int i = 0; i < objectParam.length(); i++) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            JSONObject object1 = objectParam.getJSONObject(i);
                            map.put("title", object1.optString("article_title"));
                            map.put("imgurl", object1.optString("article_img"));
                            // The release time is reformatted to yyyy-MM-dd. If that yields an
                            // empty string, the raw server value is kept instead.
                            String systemTime = com.example.util.DateUtils.parseToString(object1.optString("release_time"), "yyyy-MM-dd");
                            if (TextUtils.isEmpty(systemTime)) systemTime = object1.optString("release_time");

                            map.put("systemTime", systemTime);
                            map.put("fromobject", object1.optString("type_one"));
                            map.put("id", object1.optString("flash_id"));
                            map.put("content", object1.optString("article_content"));

                            // onItemClick reads the keys title, id, imgurl and content back from
                            // each map.
                            list.add(map);
                        }
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, a later page is rolled back by one. On page 1 the list
                    // cleared above is pushed to the adapter so old results disappear.
                    if (currentPage > 1) {
                        currentPage--;
                    } else {
                        mInformationSearchAdapter.setmDatas(list);
                        mInformationSearchAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showTwo(InformationSearchActivity.this, R.string.timeOut, R.drawable.tishi);
                    mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error rolls back a later page the same way, but the list and the
                // adapter are left as they were.
                if (currentPage > 1) {
                    currentPage--;
                }
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                ToastUtil.showTwo(InformationSearchActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("key", "" + title);
                map.put("currentPage", "" + currentPage);
                return map;
            }
        };

        Utils.setTimeOutTag(stringRequest,this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_information_search:
                // The button's text doubles as its mode. "搜索" runs a search from page 1 and
                // anything else closes the screen; onTextChanged switches between the two.
                if (tv_information_search.getText().toString().equals("搜索")) {
                    title = et_information_search.getText().toString();
                    currentPage = 1;
                    updateData();
                } else {
                    finish();
                }
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still in requestQueue are cancelled through Utils with this activity.
        Utils.cancelAllRequest(requestQueue,this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Non-empty input turns the button into "搜索" and empty input turns it into "取消", so
        // clearing the box makes the button close the screen.
        if (et_information_search.getText().toString().length() > 0) {
            if (tv_information_search.getText().toString().equals("取消")) {
                tv_information_search.setText("搜索");
            }
        } else {
            tv_information_search.setText("取消");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The focused view is read once so that either branch can hide the soft keyboard
            // through its window token.
            View view = getCurrentFocus();
            switch (msg.what) {
                case REFRESH_NOMORE:
                    isRefreshing = false;
                    lv_information_search.onRefreshComplete();
                    DialogUtil.dismissDialog(lodingActivity);
                    if (null != view) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    break;
                case REFRESH_RESULT:
                    // An empty result still refreshes the adapter, so old rows are cleared even
                    // when the "not found" toast is shown.
                    if (list.size() <= 0) {
                        ToastUtil.showTwo(InformationSearchActivity.this, "未搜到相关资讯!", R.drawable.tishi);
                    }
                    mInformationSearchAdapter.setmDatas(list);
                    mInformationSearchAdapter.notifyDataSetChanged();
                    isRefreshing = false;
                    DialogUtil.dismissDialog(lodingActivity);
                    lv_information_search.onRefreshComplete();
                    if (null != view) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is offset by one for the loading header row that the pull-to-refresh list
        // places before the data, so position 1 maps to list index 0.
        Map<String, Object> informAmap = list.get(position - 1);
        Intent intent = new Intent(this, InformationDetailActivity.class);
        intent.putExtra("shareTitle", informAmap.get("title").toString());
        intent.putExtra("informationId", informAmap.get("id").toString());
        intent.putExtra("imgUrl", informAmap.get("imgurl").toString());
        intent.putExtra("title", "资讯详情");
        intent.putExtra("flashDetail", 1);

        // Only the first 40 characters of the content are passed on. For example, a 100-character
        // text sends characters 0 to 39.
        if (informAmap.get("content").toString().length() > 40) {
            intent.putExtra("content", informAmap.get("content").toString().substring(0, 40));
        } else {
            intent.putExtra("content", informAmap.get("content").toString());
        }
        startActivity(intent);
    }
}
