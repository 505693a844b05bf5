package com.example.gujb_mobile.dataCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.dataCenter.IndustryAdapter;
import com.example.adapter.dataCenter.IndustryItemAdapter;
import com.example.entity.dataCenter.IndustryInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行业细分：按一级行业分组的二级行业（第一组为“我的关注”），点击进入细分领域详情；
 * 编辑状态下点击二级行业关注/取消关注；输入文字时显示名称含该文字的二级行业
 */
public class IndustrySegmentationActivity extends BaseActivity implements View.OnClickListener,
        IndustryAdapter.ItemOnClickListener {

    private RequestQueue requestQueue;
    private RecyclerView rvIndustrySegmentation;
    private GridView gvIndustrySegmentationSearch;
    private IndustryAdapter mIndustryAdapter;
    private IndustryItemAdapter mSearchAdapter;
    private ArrayList<IndustryInfo> mIndustryList = new ArrayList<>();
    private EditText etIndustrySegmentationSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_segmentation);
        ib_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        title = findViewById(R.id.title);
        action = findViewById(R.id.action);
        title.setText("行业细分");
        action.setText("编辑");
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);

        rvIndustrySegmentation = findViewById(R.id.rv_industry_segmentation);
        mIndustryAdapter = new IndustryAdapter(this);
        mIndustryAdapter.setmOnItemClickListener(this);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 一级行业标题和“暂未关注”占满一行
                boolean full = mIndustryAdapter.isSectionHeaderPosition(position)
                        || mIndustryAdapter.isSectionFooterPosition(position);
                return full ? manager.getSpanCount() : 1;
            }
        });
        rvIndustrySegmentation.setLayoutManager(manager);
        rvIndustrySegmentation.setAdapter(mIndustryAdapter);

        gvIndustrySegmentationSearch = findViewById(R.id.gv_industry_segmentation_search);
        mSearchAdapter = new IndustryItemAdapter(this);
        gvIndustrySegmentationSearch.setAdapter(mSearchAdapter);
        etIndustrySegmentationSearch = findViewById(R.id.et_industry_segmentation_search);
        etIndustrySegmentationSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });

        requestQueue = Utils.getRequestQueue(requestQueue, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 详情里可能关注/取消关注了行业，回来时重新加载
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
            case R.id.action:
                boolean edit = "编辑".equals(action.getText().toString());
                action.setText(edit ? "完成" : "编辑");
                mIndustryAdapter.setEdit(edit);
                mIndustryAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void itemOnClickListener(View view, int section, int position) {
        IndustryInfo.TagInfo tagInfo = mIndustryList.get(section).getTagInfoList().get(position);
        if ("完成".equals(action.getText().toString())) {
            updateHangyeFollow(tagInfo.getERJI());
        } else {
            Intent intent = new Intent(this, IndustrySegmentaDetailActivity.class);
            intent.putExtra("industryName", tagInfo.getERJI());
            startActivity(intent);
        }
    }

    /** 名称含 key 的二级行业（同一行业在“我的关注”和所属一级行业中只列一次） */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            gvIndustrySegmentationSearch.setVisibility(View.GONE);
            rvIndustrySegmentation.setVisibility(View.VISIBLE);
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (IndustryInfo info : mIndustryList) {
            if (info.getTagInfoList() == null) {
                continue;
            }
            for (IndustryInfo.TagInfo tagInfo : info.getTagInfoList()) {
                if (tagInfo.getERJI() != null && tagInfo.getERJI().contains(key) && !names.contains(tagInfo.getERJI())) {
                    names.add(tagInfo.getERJI());
                    Map<String, Object> map = new HashMap<>();
                    map.put("ERJI", tagInfo.getERJI());
                    map.put("IMGURL", Utils.getString(tagInfo.getIMGURL(), ""));
                    list.add(map);
                }
            }
        }
        mSearchAdapter.setmList(list);
        mSearchAdapter.notifyDataSetChanged();
        gvIndustrySegmentationSearch.setVisibility(View.VISIBLE);
        rvIndustrySegmentation.setVisibility(View.GONE);
    }

    /** 全部行业（含我的关注） */
    private void getData() {
        showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.example/IntelligenceResearchReportData/cxxxsyhy.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    ArrayList<IndustryInfo> list = new Gson().fromJson(json.optString("data"),
                            new TypeToken<ArrayList<IndustryInfo>>() {
                            }.getType());
                    if (list != null) {
                        mIndustryList = list;
                        mIndustryAdapter.setData(mIndustryList);
                        search(etIndustrySegmentationSearch.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                ToastUtil.showTwo(IndustrySegmentationActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", sp.getString("jsessionid", ""));
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

    /** 关注/取消关注一个二级行业，成功后重新加载 */
    private void updateHangyeFollow(final String erji) {
        showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.example/IntelligenceResearchReportData/updateHangyeFollow.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    String state = new JSONObject(response).optString("state");
                    if ("100000".equals(state)) {
                        getData();
                    } else if ("200027".equals(state)) {
                        //未登录
                        ToastUtil.showTwo(IndustrySegmentationActivity.this, R.string.nologin, R.drawable.tishi);
                        startActivity(new Intent(IndustrySegmentationActivity.this, LoginActivity.class));
                    } else {
                        showToast(new JSONObject(response).optString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                ToastUtil.showTwo(IndustrySegmentationActivity.this, R.string.timeOut, R.drawable.tishi);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mobileType", "ad");
                map.put("jsessionid", sp.getString("jsessionid", ""));
                map.put("erji", erji);
                return map;
            }
        };
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);
    }

}
