/*
 * Switches one fragment container among three pages (RecommendFragment, ImmediatelyFragment and
 * HistoryFragment) and opens RoadSeachActivity from the title bar. initView puts the recommend
 * page in the container. Each tab tap restyles all three labels, shows only that tab's indicator
 * view, and replaces the container content with the tab's fragment, creating it on first use and
 * reusing the same instance afterwards. A transaction is begun on every click but committed only
 * in the tab branches.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragment.dataCenter.roadshow.HistoryFragment;
import com.example.fragment.dataCenter.roadshow.ImmediatelyFragment;
import com.example.fragment.dataCenter.roadshow.RecommendFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;

/**
 *  路演
 */

public class RoadShowActivity extends BaseFragmentActivity implements View.OnClickListener {
    //推荐布局
    private LinearLayout llRoadShowIndex01;
    //即时布局
    private LinearLayout llRoadShowIndex02;
    //历史布局
    private LinearLayout llRoadShowIndex03;
    //推荐
    private TextView tvRoadShowIndex01;
    /**
     * Indicator under each label: VISIBLE for the selected tab, INVISIBLE for the others, so the
     * row keeps its layout space.
     */
    private View viewRoadShowIndex01;
    //即时
    private TextView tvRoadShowIndex02;
    private View viewRoadShowIndex02;
    //历史
    private TextView tvRoadShowIndex03;
    private View viewRoadShowIndex03;
    //碎片管理器
    private FragmentManager supportFragmentManager;
    //碎片切换事物
    private FragmentTransaction fragmentTransaction;
    //推荐
    private RecommendFragment mRecommendFragment;
    //即时
    private ImmediatelyFragment mImmediatelyFragment;
    //历史
    private HistoryFragment mHistoryFragment;
    //选中的颜色
    private int colorSelect;
    //未选中的颜色
    private int colorUnSelect;

    /**
     * 查找
     */
    private void findViews(){
        // Colours are read once here and reused by every tab tap in onClick.
        colorSelect=getResources().getColor(R.color.main_tone);
        colorUnSelect=getResources().getColor(R.color.black2);
        // Back and search buttons stay local because nothing but their click listeners needs them.
        ImageButton  ibRoadShowBack = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        TextView  mTitleText = (TextView) findViewById(R.id.title);
        ImageButton ibRoadShowSeach = (ImageButton) findViewById(R.id.ib_dongmq_fatie_other);
        //标题
        mTitleText.setText("路演中心");
        // The search button is made visible on this screen; its clicks open RoadSeachActivity.
        ibRoadShowSeach.setVisibility(View.VISIBLE);
        //推荐
        llRoadShowIndex01= (LinearLayout) findViewById(R.id.ll_road_show_index_01);
        tvRoadShowIndex01= (TextView) findViewById(R.id.tv_road_show_index_01);
        viewRoadShowIndex01= findViewById(R.id.view_road_show_index_01);
        //即时
        llRoadShowIndex02= (LinearLayout) findViewById(R.id.ll_road_show_index_02);
        tvRoadShowIndex02= (TextView) findViewById(R.id.tv_road_show_index_02);
        viewRoadShowIndex02= findViewById(R.id.view_road_show_index_02);
        //历史
        llRoadShowIndex03= (LinearLayout) findViewById(R.id.ll_road_show_index_03);
        tvRoadShowIndex03= (TextView) findViewById(R.id.tv_road_show_index_03);
        viewRoadShowIndex03=findViewById(R.id.view_road_show_index_03);
        //点击
        ibRoadShowBack.setOnClickListener(this);
        ibRoadShowSeach.setOnClickListener(this);
        llRoadShowIndex01.setOnClickListener(this);
        llRoadShowIndex02.setOnClickListener(this);
        llRoadShowIndex03.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_show_index);
        initView();
    }

    /**
     * 设置视图内容
     */
    private void initView(){
        // Views must exist before the first fragment goes in. The recommend fragment is created at start,
        // so its field is never null when tapped.
        findViews();
        //拿到FragmentManager
        supportFragmentManager = getSupportFragmentManager();
        //开启事务
        fragmentTransaction = supportFragmentManager.beginTransaction();
        mRecommendFragment=new RecommendFragment();
        //显示推荐
        if (supportFragmentManager.findFragmentById(R.id.fragment_road_show_index) == null) {
            fragmentTransaction.add(R.id.fragment_road_show_index, mRecommendFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh transaction is needed per click because a committed one cannot be reused; the
        // back and search branches leave it uncommitted.
        fragmentTransaction = supportFragmentManager.beginTransaction();
        switch (v.getId()){
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.ib_dongmq_fatie_other:
                Intent intent=new Intent(this, RoadSeachActivity.class);
                startActivity(intent);
                break;
            //推荐
            case R.id.ll_road_show_index_01:
                // Each branch sets all three labels: the selected one in colorSelect at 16dip, the
                // others in colorUnSelect at 14dip. No earlier tab state affects the result.
                tvRoadShowIndex01.setTextColor(colorSelect);
                tvRoadShowIndex01.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                tvRoadShowIndex02.setTextColor(colorUnSelect);
                tvRoadShowIndex02.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                tvRoadShowIndex03.setTextColor(colorUnSelect);
                tvRoadShowIndex03.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

                viewRoadShowIndex01.setVisibility(View.VISIBLE);
                viewRoadShowIndex02.setVisibility(View.INVISIBLE);
                viewRoadShowIndex03.setVisibility(View.INVISIBLE);
                if(mRecommendFragment==null){
                    mRecommendFragment=new RecommendFragment();
                    //显示推荐
                    fragmentTransaction.add(R.id.fragment_road_show_index, mRecommendFragment).commit();
                }else{
                    //显示推荐
                    fragmentTransaction.replace(R.id.fragment_road_show_index, mRecommendFragment).commit();
                }
                break;
            //即时
            case R.id.ll_road_show_index_02:
                tvRoadShowIndex02.setTextColor(colorSelect);
                tvRoadShowIndex02.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                tvRoadShowIndex01.setTextColor(colorUnSelect);
                tvRoadShowIndex01.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                tvRoadShowIndex03.setTextColor(colorUnSelect);
                tvRoadShowIndex03.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

                viewRoadShowIndex02.setVisibility(View.VISIBLE);
                viewRoadShowIndex01.setVisibility(View.INVISIBLE);
                viewRoadShowIndex03.setVisibility(View.INVISIBLE);
                // Same create-once pattern as the recommend tab: create on the first visit, reuse
                // afterwards.
                if(mImmediatelyFragment==null){
                    mImmediatelyFragment=new ImmediatelyFragment();
                }
                //显示即时
                fragmentTransaction.replace(R.id.fragment_road_show_index, mImmediatelyFragment).commit();
                break;
            //历史
            case R.id.ll_road_show_index_03:
                tvRoadShowIndex03.setTextColor(colorSelect);
                tvRoadShowIndex03.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
                tvRoadShowIndex02.setTextColor(colorUnSelect);
                tvRoadShowIndex02.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                tvRoadShowIndex01.setTextColor(colorUnSelect);
                tvRoadShowIndex01.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

                viewRoadShowIndex03.setVisibility(View.VISIBLE);
                viewRoadShowIndex02.setVisibility(View.INVISIBLE);
                viewRoadShowIndex01.setVisibility(View.INVISIBLE);

                // Created on the first visit only; later taps hand the same history instance back
                // to replace.
                if(mHistoryFragment==null){
                    mHistoryFragment=new HistoryFragment();
                }
                //显示历史
                fragmentTransaction.replace(R.id.fragment_road_show_index, mHistoryFragment).commit();
                break;
        }
    }
}
