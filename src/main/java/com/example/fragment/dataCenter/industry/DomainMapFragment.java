/*
 * Shows the related-field grid for the industry named in the "industryName" argument. The view is
 * built once and asks a presenter for data. The presenter calls back refreshAdapter, showDialog,
 * dismissDialog and showToast through the view interface. refreshAdapter puts a title entry in
 * front of the fetched rows, and the grid gives that entry the full width. A tap on an entry sends
 * its "name" value to the FragmentInteraction listener, which must be set through setListterner
 * before the user can tap.
 */
package com.example.fragment.dataCenter.industry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.adapter.dataCenter.DomainMapAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.IDomainMapView;
import com.example.presenter.dataCenter.industry.DomainMapPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行业地图
 */
public class DomainMapFragment extends BaseFragment implements IDomainMapView, DomainMapAdapter.OnItemClickEvent {
    private Context mContext;
    private View view;
    public String jsessionid = "";
    public SharedPreferences sp;
    public LodingActivity lodingActivity;

    private RecyclerView mRv_industry_segmenta_map;
    private DomainMapAdapter mDomainMapAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Rows handed to the adapter; rebuilt on each refreshAdapter call, with the title entry always
     * at index 0.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private Map<String, String> mapParams = new HashMap<>();
    private String industryName;
    private DomainMapPresenter mPresenter;
    private FragmentInteraction listterner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the field and reused when onCreateView runs again, so
        // initView and the first data request happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_industry_segmenta_map, null);
            mContext = this.getActivity();
            sp = mContext.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
            jsessionid = sp.getString("jsessionid", "");
            mPresenter = new DomainMapPresenter(this, mContext, getActivity());
            initView();
        }
        // A reused view may still be attached to the container from the previous run, and a view
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        mRv_industry_segmenta_map = (RecyclerView) view.findViewById(R.id.rv_industry_segmenta_map);
        mDomainMapAdapter = new DomainMapAdapter(mContext);
        mDomainMapAdapter.setOnItemClickEvent(this);
        mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the title entry added in refreshAdapter and spans all three
                // columns; every other entry takes one column, so seven fetched rows lay out as
                // the title row and then rows of 3, 3 and 1.
                if (position == 0) {
                    return mGridLayoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        mRv_industry_segmenta_map.setLayoutManager(mGridLayoutManager);
        mRv_industry_segmenta_map.setAdapter(mDomainMapAdapter);

        // getArguments() must be non-null here; the industry name becomes the "erji" request
        // parameter, so a missing key puts null into the parameters.
        industryName = getArguments().getString("industryName");
        mapParams.put("mobileType", "ad");
        mapParams.put("erji", industryName);
        mPresenter.getData(mapParams);
    }


    @Override
    public void refreshAdapter(List<Map<String, Object>> list) {
        mDatas.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("title", "相关领域");
        map.put("type", 1);
        mDatas.add(map);
        mDatas.addAll(list);
        mDomainMapAdapter.setDatas(mDatas);
        mDomainMapAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Map map) {
        // Throws if no listener was set or if the tapped entry has no "name" value, because
        // toString is called on it directly.
        listterner.process(map.get("name").toString());
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(mContext, 0, 0,
                new DialogUtil.SetLodingActivity() {
                    @Override
                    public void set(LodingActivity activity) {
                        // Keeps the loading screen handed back by DialogUtil so dismissDialog can
                        // pass the same instance to close it.
                        lodingActivity = activity;
                    }
                });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showTwo(mContext, message, R.drawable.tishi);
    }

    public void setListterner(FragmentInteraction listterner) {
        this.listterner = listterner;
    }

    public interface FragmentInteraction {
        void process(String text);
    }

}
