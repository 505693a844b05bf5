/*
 * Lists road shows of one type in a RecyclerView, with the title and type taken from the launching
 * intent. onCreate builds a RoadListPresenter with this activity as its view, and initView asks it
 * for data at once. refreshAdapter, the IRoadListView callback, switches between the list and an
 * empty-state layout. Tapping a row merges that row's map with the session id and hands it to
 * CheckRoadPermissionUtil on the presenter's queue.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.dataCenter.roadshow.RecommendChoiceAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.dataCenter.road.RoadListPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路演列表界面
 *
 */
public class RoadListActivity extends BaseActivity implements View.OnClickListener, RoadListPresenter.IRoadListView, RecommendChoiceAdapter.OnRecycleItemClickListener {

    private LinearLayout mLlRoadListNodata;
    private RoadListPresenter mPresenter;
    private RecommendChoiceAdapter mRecommendChoiceAdapter;
    private RecyclerView recycler_view_road_list;
    /**
     * Defaults to 1 when the intent has no "type" extra, and is sent to the server as a string.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_list);
        type = getIntent().getIntExtra("type", 1);
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        // Read once here; onItemClick reads it again so a later login is used.
        jsessionid = sp.getString("jsessionid", "");

        mPresenter = new RoadListPresenter(this, this,this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs after the activity's own teardown.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        ImageButton ibRoadListBack = findViewById(R.id.ib_dongmq_fatie_back);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvTitleRight = findViewById(R.id.action);

        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitleRight.setVisibility(View.GONE);
        ibRoadListBack.setOnClickListener(this);
        mLlRoadListNodata = findViewById(R.id.ll_road_list_nodata);

        recycler_view_road_list = findViewById(R.id.recycler_view_road_list);
        recycler_view_road_list.setLayoutManager(new LinearLayoutManager(this));
        mRecommendChoiceAdapter = new RecommendChoiceAdapter(this);
        mRecommendChoiceAdapter.setOnRecycleItemClickListener(this);
        recycler_view_road_list.setAdapter(mRecommendChoiceAdapter);

        // Runs last so the adapter and its click listener exist before the first result arrives.
        updataData();
    }

    /**
     * 更新数据
     */
    public void updataData() {
        // Each call builds fresh params, so nothing is shared between loads. It runs on the UI
        // thread, because the presenter shows the loading dialog first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("mobileType", "ad");
                // type + "" turns 2 into "2", because the params map holds only strings.
                params.put("type", type + "");
                mPresenter.getListDatas(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> dataList) {
        // On an empty list the adapter is left untouched, so earlier rows stay in it but are
        // hidden.
        if (dataList.isEmpty()) {
            mLlRoadListNodata.setVisibility(View.VISIBLE);
            recycler_view_road_list.setVisibility(View.GONE);
        } else {
            mLlRoadListNodata.setVisibility(View.GONE);
            recycler_view_road_list.setVisibility(View.VISIBLE);
            mRecommendChoiceAdapter.setDataList(dataList);
            mRecommendChoiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(Map<String, Object> map) {
        jsessionid = sp.getString("jsessionid", "");
        Map<String, Object> params = new HashMap<>();
        params.put("mobileType", "ad");
        // The order decides which value wins: the row map can replace "mobileType", but
        // "jsessionid" is put last and always overrides any value the row carries.
        params.putAll(map);
        params.put("jsessionid", jsessionid);
        // Reuses the presenter's requestQueue rather than creating a new one.
        new CheckRoadPermissionUtil(this, mPresenter.requestQueue).getPermission(params, RoadListActivity.this);
    }
}
