package com.example.fragment.dataCenter.roadshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.adapter.SectionedRecyclerView.CommonViewHolder;
import com.example.adapter.dataCenter.roadshow.RecommendChoiceAdapter;
import com.example.adapter.dataCenter.roadshow.RecommendNowAdapter;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.CheckRoadPermissionUtil;
import com.example.gujb_mobile.dataCenter.roadshow.RoadIntroduceActivity;
import com.example.gujb_mobile.dataCenter.roadshow.RoadListActivity;
import com.example.presenter.dataCenter.road.RecommendPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路演中心--推荐：轮播、路演分类、我要路演、正在直播、精选路演
 */
public class RecommendFragment extends Fragment implements RecommendPresenter.IRecommendView, View.OnClickListener,
        RecommendChoiceAdapter.OnRecycleItemClickListener, CommonViewHolder.onItemCommonClickListener {

    private View view;
    private Context mContext;
    private RecommendPresenter mPresenter;
    private SharedPreferences sp;
    private ViewPager mVpRoadRecommend;
    private View mLlRoadRecommendNow;
    private RecommendNowAdapter mRecommendNowAdapter;
    private RecommendChoiceAdapter mRecommendChoiceAdapter;
    private List<Map<String, Object>> mCarouselList = new ArrayList<>();
    private List<Map<String, Object>> mNowList = new ArrayList<>();
    //路演咨询电话
    private String phone = "";
    //路演分类：与发布路演的类型一致
    private String[] typeNames = {"定增发行", "科创板发行", "债券发行", "基金产品募集路演"};
    private int[] typeIds = {R.id.tv_road_recommend_type_01, R.id.tv_road_recommend_type_02,
            R.id.tv_road_recommend_type_03, R.id.tv_road_recommend_type_04};
    private LodingActivity lodingActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 视图只创建一次，切换回来时不重新请求
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_road_recommend, null);
            mContext = getActivity();
            sp = getActivity().getSharedPreferences("jsessionid", 0);
            mPresenter = new RecommendPresenter(this, mContext, getActivity());
            initView();
            mPresenter.getListDatas();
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
        mVpRoadRecommend = (ViewPager) view.findViewById(R.id.vp_road_recommend);
        mLlRoadRecommendNow = view.findViewById(R.id.ll_road_recommend_now);
        for (int i = 0; i < typeIds.length; i++) {
            view.findViewById(typeIds[i]).setOnClickListener(this);
        }
        view.findViewById(R.id.ll_road_recommend_publish).setOnClickListener(this);
        //正在直播
        RecyclerView recyclerNow = (RecyclerView) view.findViewById(R.id.recycler_road_recommend_now);
        recyclerNow.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerNow.setNestedScrollingEnabled(false);
        mRecommendNowAdapter = new RecommendNowAdapter(mContext);
        mRecommendNowAdapter.setCommonClickListener(this);
        recyclerNow.setAdapter(mRecommendNowAdapter);
        //精选路演
        RecyclerView recyclerChoice = (RecyclerView) view.findViewById(R.id.recycler_road_recommend_choice);
        recyclerChoice.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerChoice.setNestedScrollingEnabled(false);
        mRecommendChoiceAdapter = new RecommendChoiceAdapter(mContext);
        mRecommendChoiceAdapter.setOnRecycleItemClickListener(this);
        recyclerChoice.setAdapter(mRecommendChoiceAdapter);
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> clist, List<Map<String, Object>> slist,
                               List<Map<String, Object>> mlist, List<String> listImg, String phone) {
        this.phone = phone;
        mCarouselList = clist;
        mVpRoadRecommend.setAdapter(new CarouselAdapter(listImg));
        mNowList = slist;
        mLlRoadRecommendNow.setVisibility(slist.isEmpty() ? View.GONE : View.VISIBLE);
        mRecommendNowAdapter.setDataList(slist);
        mRecommendNowAdapter.notifyDataSetChanged();
        mRecommendChoiceAdapter.setDataList(mlist);
        mRecommendChoiceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_road_recommend_publish) {//我要路演
            Intent intent = new Intent(mContext, RoadIntroduceActivity.class);
            intent.putExtra("phone", phone);
            startActivity(intent);
            return;
        }
        for (int i = 0; i < typeIds.length; i++) {//按类型查看路演
            if (v.getId() == typeIds[i]) {
                Intent intent = new Intent(mContext, RoadListActivity.class);
                intent.putExtra("type", i + 1);
                intent.putExtra("title", typeNames[i]);
                startActivity(intent);
            }
        }
    }

    /**
     * 精选路演
     */
    @Override
    public void onItemClick(Map<String, Object> data) {
        checkPermission(data);
    }

    /**
     * 正在直播
     */
    @Override
    public void onItemClickListener(int currentPosition) {
        checkPermission(mNowList.get(currentPosition));
    }

    @Override
    public void onItemLongClickListener(int currentPosition) {

    }

    /**
     * 判断权限后进入路演详情
     */
    private void checkPermission(Map<String, Object> item) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileType", "ad");
        map.putAll(item);
        map.put("jsessionid", sp.getString("jsessionid", ""));
        new CheckRoadPermissionUtil(mContext, mPresenter.requestQueue).getPermission(map, getActivity());
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(getActivity(), 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                RecommendFragment.this.lodingActivity = lodingActivity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTwo(getActivity(), msg, R.drawable.tishi);
    }

    /**
     * 轮播图：点击进入对应的路演
     */
    class CarouselAdapter extends PagerAdapter {
        private List<String> imgs;

        CarouselAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Utils.getImg(mContext, imgs.get(position), imageView, "df");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermission(mCarouselList.get(position));
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
