/*
 * Lists the current user's roadshows in a RecyclerView, with the user's name, avatar and a count
 * header above it. onCreate builds the presenter, title bar and adapter. Each onResume sends a
 * request with the stored session id through MyRoadPresenter, and the presenter answers through
 * refreshAdapter. The presenter is released in onDestroy.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.user.MyRoadAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.dataCenter.road.MyRoadPresenter;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRoadActivity extends BaseActivity implements View.OnClickListener, MyRoadPresenter.IMyRoadtView {
    private MyRoadAdapter mMyRoadAdapter;
    private RecyclerView mRecyclerMyRoad;
    private MyRoadPresenter mPresenter;
    protected TextView mTvMyRoadName;
    protected RoundImageView mFab_my_road;
    protected TextView mTv_my_road_count;
    private Context mContext;

    /**
     * Replaced by the list the presenter delivers rather than filled in place, and handed to the
     * adapter each refresh.
     */
    private List<Map<String, Object>> mList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_road);
        mContext = MyRoadActivity.this;
        sp = getSharedPreferences("jsessionid", 0);
        jsessionid = sp.getString("jsessionid", "");
        mPresenter = new MyRoadPresenter(this,MyRoadActivity.this,this);

        ImageButton ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        mFab_my_road = (RoundImageView) findViewById(R.id.fab_my_road);
        TextView title = (TextView) findViewById(R.id.title);
        mTv_my_road_count = (TextView) findViewById(R.id.tv_my_road_count);
        mTvMyRoadName = (TextView) findViewById(R.id.tv_my_road_name);
        TextView action = (TextView) findViewById(R.id.action);
        title.setText("我的路演");
        action.setVisibility(View.GONE);

        ib_dongmq_fatie_back.setOnClickListener(this);
        mRecyclerMyRoad = (RecyclerView) findViewById(R.id.recycler_my_road);
        mRecyclerMyRoad.setLayoutManager(new LinearLayoutManager(mContext));
        mMyRoadAdapter = new MyRoadAdapter(mContext);
        mRecyclerMyRoad.setAdapter(mMyRoadAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session id is read again on every resume, so a value stored while the user was on
        // another screen is used for this request.
        jsessionid = sp.getString("jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("mobileType", "ad");
        map.put("jsessionid", jsessionid);
        mPresenter.getListDatas(map);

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
    public void refreshAdapter(List<Map<String, Object>> list, Map<String, String> companyMap) {
        mTvMyRoadName.setText(companyMap.get("user_name"));
        Utils.getImg(mContext, companyMap.get("user_img"), mFab_my_road, "dp");

        mList = list;
        // An empty list shows the "暂无我的路演" placeholder. Otherwise the count is built from
        // list.size(), e.g. 3 items gives "共 3 个路演".
        if (mList.isEmpty()) {
            mTv_my_road_count.setText("暂无我的路演");
        } else {
            mTv_my_road_count.setText("共 " + list.size() + " 个路演");
        }

        // The adapter gets the new list, then notifyDataSetChanged redraws all rows, since no
        // per-item change information is kept.
        mMyRoadAdapter.setDataList(mList);
        mMyRoadAdapter.notifyDataSetChanged();
    }

}
