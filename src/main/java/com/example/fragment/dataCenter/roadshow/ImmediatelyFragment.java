package com.example.fragment.dataCenter.roadshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.dataCenter.roadshow.RoadCommonAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.CheckRoadPermissionUtil;
import com.example.listener.OnRecycleItemClickListener;
import com.example.presenter.dataCenter.road.ImmediatelyPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.view.recycleRefresh.DefaultFooter;
import com.example.view.recycleRefresh.DefaultHeader;
import com.example.view.recycleRefresh.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路演中心--即时：即将开始/正在直播的路演(直播状态 1)，分页加载
 */
public class ImmediatelyFragment extends Fragment implements ImmediatelyPresenter.IImmediatelyView,
        OnRecycleItemClickListener, SpringView.OnFreshListener {

    private View view;
    private Context mContext;
    private SharedPreferences sp;
    private ImmediatelyPresenter mPresenter;
    private SpringView mSpringView;
    private View mLlNodata;
    private RecyclerView mRecyclerView;
    private RoadCommonAdapter mRoadCommonAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private int page = 1;
    private int totalPage = 1;
    private LodingActivity lodingActivity;

    /**
     * 直播状态：1 即将/正在开始，2 历史
     */
    protected int getStatus() {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_road_live_list, null);
            mContext = getActivity();
            sp = getActivity().getSharedPreferences("jsessionid", 0);
            mPresenter = new ImmediatelyPresenter(this, mContext, getActivity());
            initView();
            getDatas();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        mSpringView = (SpringView) view.findViewById(R.id.spring_view_road_live);
        mLlNodata = view.findViewById(R.id.ll_road_live_nodata);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_road_live);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRoadCommonAdapter = new RoadCommonAdapter(mContext);
        mRoadCommonAdapter.setStatus(getStatus());
        mRoadCommonAdapter.setmDatas(mDatas);
        mRoadCommonAdapter.setmOnItemClickListener(this);
        mRecyclerView.setAdapter(mRoadCommonAdapter);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        mSpringView.setType(SpringView.Type.FOLLOW);
        mSpringView.setListener(this);
    }

    private void getDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobileType", "ad");
        map.put("status", "" + getStatus());
        map.put("page", "" + page);
        mPresenter.getListDatas(map, getStatus());
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> lists, int totalPage) {
        mSpringView.onFinishFreshAndLoad();
        this.totalPage = totalPage;
        if (page == 1) {
            mDatas.clear();
        }
        mDatas.addAll(lists);
        mRoadCommonAdapter.notifyDataSetChanged();
        mLlNodata.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(mDatas.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDatas();
    }

    @Override
    public void onLoadmore() {
        if (page < totalPage) {
            page++;
            getDatas();
        } else {
            mSpringView.onFinishFreshAndLoad();
            ToastUtil.showTwo(mContext, "没有更多了", R.drawable.tishi);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileType", "ad");
        map.putAll(mDatas.get(position));
        map.put("jsessionid", sp.getString("jsessionid", ""));
        new CheckRoadPermissionUtil(mContext, mPresenter.requestQueue).getPermission(map, getActivity());
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                ImmediatelyFragment.this.lodingActivity = lodingActivity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        mSpringView.onFinishFreshAndLoad();
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTwo(getActivity(), msg, R.drawable.tishi);
    }
}
