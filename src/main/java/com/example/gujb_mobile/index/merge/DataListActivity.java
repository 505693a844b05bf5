package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.merge.MergeLeftAdapter;
import com.example.adapter.index.merge.MergeRightAdapter;
import com.example.entity.SerializableMap;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.index.merge.DataListPresenter;
import com.example.util.ListViewUtil;
import com.example.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 并购数据统计--某一时间段的并购列表
 * 调用方传入 type(买方主体)、date(统计时间)、hangYe(行业)
 */
public class DataListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DataListPresenter.IDataListView {

    private DataListPresenter mPresenter;
    private MergeLeftAdapter mLeftAdapter;
    private MergeRightAdapter mRightAdapter;
    private TextView tvMergeDataListNo;
    private List<Map<String, Object>> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_data_list);
        mPresenter = new DataListPresenter(this, this, this);
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        String date = intent.getStringExtra("date");
        String hangYe = intent.getStringExtra("hangYe");

        ib_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        title = findViewById(R.id.title);
        title.setText(date);
        ib_dongmq_fatie_back.setOnClickListener(this);
        tvMergeDataListNo = findViewById(R.id.tv_merge_data_list_no);

        SyncHorizontalScrollView hvTop = findViewById(R.id.merge_data_list_hv_top);
        SyncHorizontalScrollView hvBot = findViewById(R.id.merge_data_list_hv_bot);
        hvTop.setScrollView(hvBot);
        hvBot.setScrollView(hvTop);
        ListView leftLv = findViewById(R.id.merge_data_list_leftLv);
        ListView rightLv = findViewById(R.id.merge_data_list_rightLv);
        ListViewUtil.setListViewOnTouchAndScrollListener(leftLv, rightLv);
        mLeftAdapter = new MergeLeftAdapter(this);
        mRightAdapter = new MergeRightAdapter(this);
        mRightAdapter.setType(type);
        leftLv.setAdapter(mLeftAdapter);
        rightLv.setAdapter(mRightAdapter);
        leftLv.setOnItemClickListener(this);
        rightLv.setOnItemClickListener(this);

        Map<String, String> params = new HashMap<>();
        params.put("mobileType", "ad");
        params.put("type", type);
        params.put("date", date);
        params.put("hangYe", hangYe);
        mPresenter.monthMobileIndex(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_dongmq_fatie_back) {
            finish();
        }
    }

    /** 点击某一条并购，进入并购详情 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MergerDataDetailActivity.class);
        SerializableMap map = new SerializableMap();
        map.setObjectMap(mDatas.get(position));
        intent.putExtra("serializableMap", map);
        startActivity(intent);
    }

    @Override
    public void refreshDataAdapter(List<Map<String, Object>> dataList) {
        mDatas = dataList;
        tvMergeDataListNo.setVisibility(mDatas.size() > 0 ? View.GONE : View.VISIBLE);
        mLeftAdapter.setmDatas(mDatas);
        mLeftAdapter.notifyDataSetChanged();
        mRightAdapter.setmDatas(mDatas);
        mRightAdapter.notifyDataSetChanged();
    }

}
