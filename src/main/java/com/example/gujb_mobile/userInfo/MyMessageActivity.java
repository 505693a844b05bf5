package com.example.gujb_mobile.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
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
 * 消息通知：我的消息列表(下拉刷新、上拉加载)，点开看详情
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RequestQueue requestQueue;
    private PullToRefreshListView lv_my_message;
    private TextView tv_my_message_nodata;
    private MyBaseAdapter<Map<String, Object>> mAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    private int currentPage = 1;
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        initCommonTitle();
        title.setText("消息通知");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        tv_my_message_nodata = (TextView) findViewById(R.id.tv_my_message_nodata);
        lv_my_message = (PullToRefreshListView) findViewById(R.id.lv_my_message);
        mAdapter = new MyBaseAdapter<Map<String, Object>>(this, R.layout.item_my_message) {
            @Override
            public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
                ((TextView) holder.getView(R.id.item_my_message_title)).setText(item.get("TITLE").toString());
                ((TextView) holder.getView(R.id.item_my_message_time)).setText(item.get("TIME").toString());
                ((TextView) holder.getView(R.id.item_my_message_content)).setText(item.get("CONTENT").toString());
            }
        };
        mAdapter.setmDatas(mDatas);
        lv_my_message.setAdapter(mAdapter);
        lv_my_message.setOnItemClickListener(this);
        lv_my_message.setMode(PullToRefreshBase.Mode.BOTH);
        lv_my_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (lv_my_message.isHeaderShown()) {
                    currentPage = 1;
                    getData();
                } else if (lv_my_message.isFooterShown()) {
                    if (currentPage >= totalPage) {
                        ToastUtil.showTwo(MyMessageActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                        lv_my_message.onRefreshComplete();
                    } else {
                        currentPage++;
                        getData();
                    }
                }
            }
        });
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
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
        // 第 0 行是下拉刷新的头
        if (position < 1 || position > mDatas.size()) {
            return;
        }
        getInfo(mDatas.get(position - 1).get("ID").toString());
    }

    /**
     * 我的消息列表
     */
    private void getData() {
        final int page = currentPage;
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.stockapp.example/sysmessages/myMessagesList.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                lv_my_message.onRefreshComplete();
                try {
                    JSONObject js = new JSONObject(response);
                    String state = js.optString("state");
                    if ("100000".equals(state)) {
                        JSONObject data = js.optJSONObject("data");
                        totalPage = data.optInt("totalPage", 1);
                        if (page == 1) {
                            mDatas.clear();
                        }
                        JSONArray list = data.optJSONArray("list");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            JSONObject o = list.optJSONObject(i);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("ID", o.optString("ID"));
                            map.put("TITLE", o.optString("TITLE"));
                            map.put("CONTENT", o.optString("CONTENT"));
                            map.put("TIME", o.optString("TIME"));
                            mDatas.add(map);
                        }
                        mAdapter.notifyDataSetChanged();
                        tv_my_message_nodata.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if ("200027".equals(state)) {
                        rollbackPage(page);
                        toLogin();
                    } else {
                        rollbackPage(page);
                        showToast(js.optString("info"));
                    }
                } catch (Exception e) {
                    rollbackPage(page);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lv_my_message.onRefreshComplete();
                rollbackPage(page);
                ToastUtil.showTwo(MyMessageActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", sp.getString("jsessionid", ""));
                map.put("mobileType", "ad");
                map.put("currentPage", page + "");
                return map;
            }
        };
        Utils.setTimeOutTag(sr, this);
        requestQueue.add(sr);
    }

    /**
     * 消息详情
     */
    private void getInfo(final String id) {
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.stockapp.example/sysmessages/myMessagesInfo.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject js = new JSONObject(response);
                    String state = js.optString("state");
                    if ("100000".equals(state)) {
                        JSONObject data = js.optJSONObject("data");
                        Utils.creatAlertDialog(MyMessageActivity.this, data.optString("CONTENT"), data.optString("TITLE"), "暂无内容");
                    } else if ("200027".equals(state)) {
                        toLogin();
                    } else {
                        showToast(js.optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                ToastUtil.showTwo(MyMessageActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("jsessionid", sp.getString("jsessionid", ""));
                map.put("mobileType", "ad");
                map.put("id", id);
                return map;
            }
        };
        Utils.setTimeOutTag(sr, this);
        requestQueue.add(sr);
    }

    private void rollbackPage(int page) {
        if (page > 1 && currentPage == page) {
            currentPage = page - 1;
        }
    }

    private void toLogin() {
        ToastUtil.showTwo(this, R.string.nologin, R.drawable.tishi);
        startActivity(new Intent(this, LoginActivity.class));
    }
}
