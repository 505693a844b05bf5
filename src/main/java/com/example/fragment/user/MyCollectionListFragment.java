package com.example.fragment.user;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.MyBaseAdapter;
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
 * 我的收藏的列表标签(资讯、研报)：收藏列表(下拉刷新、上拉加载)。
 * 子类给出地址、每条要取的字段和列表的适配器，点开一条时由 onRowClick 处理
 */
public abstract class MyCollectionListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private View view;
    private RequestQueue requestQueue;
    private PullToRefreshListView lv_my_collection_yanb_list;
    private TextView tv_my_collection_yanb_list;
    private MyBaseAdapter<Map<String, Object>> mAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    private String jsessionid = "";
    private int currentPage = 1;
    private int totalPage = 1;

    /** 收藏列表的地址，回复为 data.list[...]，data.totalPage */
    protected abstract String url();

    /** 每条收藏要取的字段 */
    protected abstract String[] fields();

    /** 显示收藏列表的适配器 */
    protected abstract MyBaseAdapter<Map<String, Object>> newAdapter();

    /** 点开一条收藏；行的点击由适配器处理时不用覆盖 */
    protected void onRowClick(Map<String, Object> data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_my_collection_yanb_list, null);
            init();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getActivity().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        currentPage = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 只取消本页的请求：换标签时新标签的请求已经发出
        Utils.cancelAllRequest(requestQueue, this);
    }

    private void init() {
        requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
        tv_my_collection_yanb_list = (TextView) view.findViewById(R.id.tv_my_collection_yanb_list);
        lv_my_collection_yanb_list = (PullToRefreshListView) view.findViewById(R.id.lv_my_collection_yanb_list);
        mAdapter = newAdapter();
        mAdapter.setmDatas(mDatas);
        lv_my_collection_yanb_list.setAdapter(mAdapter);
        lv_my_collection_yanb_list.setOnItemClickListener(this);
        lv_my_collection_yanb_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_my_collection_yanb_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (lv_my_collection_yanb_list.isHeaderShown()) {
                    currentPage = 1;
                    getData();
                } else if (lv_my_collection_yanb_list.isFooterShown()) {
                    if (currentPage >= totalPage) {
                        ToastUtil.showTwo(getActivity(), R.string.tishi_no_more, R.drawable.tishi);
                        lv_my_collection_yanb_list.onRefreshComplete();
                    } else {
                        currentPage++;
                        getData();
                    }
                }
            }
        });
    }

    private void getData() {
        final int page = currentPage;
        StringRequest request = new StringRequest(Request.Method.POST, url(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        lv_my_collection_yanb_list.onRefreshComplete();
                        try {
                            JSONObject json = new JSONObject(response);
                            String state = json.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                JSONObject data = json.optJSONObject("data");
                                totalPage = data.optInt("totalPage", 1);
                                if (page == 1) {
                                    mDatas.clear();
                                }
                                JSONArray list = data.optJSONArray("list");
                                for (int i = 0; list != null && i < list.length(); i++) {
                                    JSONObject o = list.optJSONObject(i);
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    for (String field : fields()) {
                                        map.put(field, o.optString(field));
                                    }
                                    mDatas.add(map);
                                }
                                mAdapter.notifyDataSetChanged();
                                tv_my_collection_yanb_list.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                ToastUtil.showTwo(getActivity(), R.string.nologin, R.drawable.tishi);
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            } else {
                                ToastUtil.showTwo(getActivity(), json.optString("info"), R.drawable.tishi);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lv_my_collection_yanb_list.onRefreshComplete();
                if (page > 1 && currentPage == page) {
                    currentPage = page - 1;
                }
                ToastUtil.showTwo(getActivity(), R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("currentPage", page + "");
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第 0 行是下拉刷新的头
        if (position < 1 || position > mDatas.size()) {
            return;
        }
        onRowClick(mDatas.get(position - 1));
    }
}
