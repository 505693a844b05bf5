/*
 * Lists the user's collected roads in a RecyclerView and shows a no-data layout when the list is
 * empty. On first view creation it reads the stored jsessionid, creates the presenter and requests
 * the list; the presenter answers through refreshAdapter and the dialog and toast callbacks.
 * Tapping an item builds request parameters from that row and hands them to
 * CheckRoadPermissionUtil, which shares the presenter's request queue.
 */
package com.example.fragment.user;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.adapter.user.MyCollectRoadAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.CheckRoadPermissionUtil;
import com.example.presenter.dataCenter.road.MyCollectRoadPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 道路--我的收藏
 */

public class MyCollectRoadFragment extends Fragment implements MyCollectRoadPresenter.IMyCollectRoadtView, CommonViewHolder.onItemCommonClickListener{

    private View view;
    private Context mContext;
    protected LinearLayout mLlRoadImmediately01Nodata;
    private MyCollectRoadPresenter mPresenter;
    private RecyclerView recyclerView_road_immediately_01;
    private MyCollectRoadAdapter mMyCollectRoadAdapter;

    /**
     * Preferences file named "jsessionid"; the session id is read again before each request, so a
     * value stored after creation is picked up.
     */
    public SharedPreferences sp;
    public String jsessionid="";
    /**
     * Rows last delivered by the presenter; item click positions index into this list.
     */
    List<Map<String,Object>> mapList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the presenter and the list request are set up only on
        // the first call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_road_immediately, null);
            mContext = getActivity();
            sp = getActivity().getSharedPreferences("jsessionid", 0);
            jsessionid = sp.getString("jsessionid", "");
            mPresenter = new MyCollectRoadPresenter(MyCollectRoadFragment.this, getActivity(), getActivity());
            initView();
        }
        // A reused view must be detached from its old parent before it can be returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        mLlRoadImmediately01Nodata = (LinearLayout) view.findViewById(R.id.ll_road_immediately_01_nodata);
        recyclerView_road_immediately_01 = (RecyclerView) view.findViewById(R.id.recyclerView_road_immediately_01);
        recyclerView_road_immediately_01.setLayoutManager(new LinearLayoutManager(mContext));
        mMyCollectRoadAdapter = new MyCollectRoadAdapter(mContext);
        mMyCollectRoadAdapter.setOnItemCommonClickListener(this);
        recyclerView_road_immediately_01.setAdapter(mMyCollectRoadAdapter);
        Map<String, String> parameter = new HashMap<>();//网络请求参数
        parameter.put("mobileType", "ad");
        jsessionid = sp.getString("jsessionid", "");
        parameter.put("jsessionid", jsessionid);

        // Loading starts as soon as the view is built, and the result arrives in refreshAdapter.
        mPresenter.getListDatas(parameter);
    }


    @Override
    public void refreshAdapter(List<Map<String, Object>> mapList) {
        this.mapList = mapList;

        // An empty list hides the RecyclerView and shows the no-data layout without updating the
        // adapter; otherwise the adapter gets the new rows.
        if(this.mapList.isEmpty()){
            recyclerView_road_immediately_01.setVisibility(View.GONE);
            mLlRoadImmediately01Nodata.setVisibility(View.VISIBLE);
        }else{
            recyclerView_road_immediately_01.setVisibility(View.VISIBLE);
            mLlRoadImmediately01Nodata.setVisibility(View.GONE);
            mMyCollectRoadAdapter.setDataList(this.mapList);
            mMyCollectRoadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set through DialogUtil's callback in showDialog and used by dismissDialog to close the same
     * loading screen.
     */
    public LodingActivity lodingActivity;
    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                MyCollectRoadFragment.this.lodingActivity = lodingActivity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTwo(getActivity(),msg,R.drawable.tishi);
    }

    @Override
    public void onItemClickListener(int currentPosition) {
        jsessionid = sp.getString("jsessionid", "");

        // Row values are turned into strings with "" +, so a missing key becomes the text "null"
        // in the request.
        Map parameters = new HashMap<>();//网络请求参数
        parameters.put("mobileType", "ad");
        parameters.put("id", ""+mapList.get(currentPosition).get("ROAD_ID"));
        parameters.put("road_show_profile", ""+mapList.get(currentPosition).get("ROAD_SHOW_PROFILE"));
        parameters.put("road_show_cover", ""+mapList.get(currentPosition).get("ROAD_SHOW_COVER"));
        parameters.put("title", ""+mapList.get(currentPosition).get("ROAD_SHOW_TITLE"));
        parameters.put("jsessionid", jsessionid);
        // A new permission helper is made per click, reusing the presenter's request queue.
        CheckRoadPermissionUtil roadPermissionUtil = new CheckRoadPermissionUtil(mContext, mPresenter.requestQueue);
        roadPermissionUtil.getPermission(parameters, this);
    }
    @Override
    public void onItemLongClickListener(int currentPosition) {

    }
}
