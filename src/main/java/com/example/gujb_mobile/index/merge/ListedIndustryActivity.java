package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择标的行业：左侧一级行业，右侧该一级行业下的二级行业；
 * 选中二级行业后以 TARGET_INDUSTRY_TOW 返回给发布需求界面
 */
public class ListedIndustryActivity extends BaseActivity implements View.OnClickListener {

    private RequestQueue requestQueue;
    // 一级行业 -> 二级行业列表（保持服务器顺序）
    private Map<String, List<String>> mIndustryMap = new LinkedHashMap<>();
    private List<String> mYiJiList = new ArrayList<>();
    private List<String> mErJiList = new ArrayList<>();
    private ArrayAdapter<String> mLeftAdapter, mRightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listed_industry);
        ib_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        title = findViewById(R.id.title);
        title.setText("选择行业");
        ib_dongmq_fatie_back.setOnClickListener(this);

        ListView lvLeft = findViewById(R.id.lv_listed_industry_left);
        ListView lvRight = findViewById(R.id.lv_listed_industry_right);
        mLeftAdapter = new ArrayAdapter<>(this, R.layout.item_listed_industry, R.id.tv_listed_industry_name, mYiJiList);
        mRightAdapter = new ArrayAdapter<>(this, R.layout.item_listed_industry, R.id.tv_listed_industry_name, mErJiList);
        lvLeft.setAdapter(mLeftAdapter);
        lvRight.setAdapter(mRightAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showErJi(mYiJiList.get(position));
            }
        });
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("TARGET_INDUSTRY_TOW", mErJiList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        requestQueue = Utils.getRequestQueue(requestQueue, this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            finish();
        }
    }

    /** 显示一级行业下的二级行业 */
    private void showErJi(String yiJi) {
        mErJiList.clear();
        mErJiList.addAll(mIndustryMap.get(yiJi));
        mRightAdapter.notifyDataSetChanged();
    }

    /** 获取行业（每条含一级行业 YIJI 和二级行业 ERJI） */
    private void getData() {
        showDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.merger-data.example/dcMergerRestructured/mobileIndustry.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONObject(response).optJSONArray("data");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.optJSONObject(i);
                            String yiJi = obj.optString("YIJI");
                            String erJi = obj.optString("ERJI");
                            if (!mIndustryMap.containsKey(yiJi)) {
                                mIndustryMap.put(yiJi, new ArrayList<String>());
                                mYiJiList.add(yiJi);
                            }
                            if (!TextUtils.isEmpty(erJi)) {
                                mIndustryMap.get(yiJi).add(erJi);
                            }
                        }
                    }
                    mLeftAdapter.notifyDataSetChanged();
                    // 默认显示第一个一级行业下的二级行业
                    if (mYiJiList.size() > 0) {
                        showErJi(mYiJiList.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mLeftAdapter.notifyDataSetChanged();
                    ToastUtil.showTwo(ListedIndustryActivity.this, R.string.timeOut, R.drawable.tishi);
                }
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                ToastUtil.showTwo(ListedIndustryActivity.this, R.string.timeOut, R.drawable.tishi);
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
}
