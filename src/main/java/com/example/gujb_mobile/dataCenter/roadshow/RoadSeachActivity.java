/*
 * Runs keyword searches over road-show entries and keeps a local search history as RoadSeachInfo
 * rows in a FinalDb table. At start and after each keyboard search, the presenter reloads the
 * history and answers through refreshAdapter, which fills a four-column grid. A search also saves
 * the key, trims old rows and asks the presenter for results, which arrive in
 * refreshSecachAdapter. The visibility of the result list and the no-data layout is shared state
 * that decides which pane the callbacks may touch; cancel resets it. Tapping a history entry
 * reruns its search, and tapping a result passes the item, merged with the session id, to
 * CheckRoadPermissionUtil.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.dataCenter.roadshow.RecommendChoiceAdapter;
import com.example.adapter.dataCenter.roadshow.SeachHotAdapter;
import com.example.entity.dataCenter.RoadSeachInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.dataCenter.road.RoadSeachPresenter;
import com.example.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * 路演搜索
 *
 */
public class RoadSeachActivity extends BaseActivity implements View.OnClickListener,RoadSeachPresenter.IRoadSeachView,
        SeachHotAdapter.OnSeachHotItemClick, RecommendChoiceAdapter.OnRecycleItemClickListener {
    //返回
    private ImageButton ibTitleBack;
    //取消
    private TextView tvTitleCancel;
    //没有内容显示
    private LinearLayout mLlRoadSeachNodata;
    //搜索框
    private EditText etTitleKey;
    //搜索历史列表
    private RecyclerView recyclerViewRoadSeachHot;
    //列表搜索结果
    private RecyclerView recyclerViewRoadSeachResult;
    //路演搜索Presenter
    private RoadSeachPresenter mPresenter;
    private Context mContext;
    //路演搜索Adapter
    private SeachHotAdapter mSeachHotAdapter;
    private RecommendChoiceAdapter mRecommendChoiceAdapter;
    /**
     * Last history list handed over by the presenter, cached so cancel and onClear can redraw
     * without another query; it starts as an empty list rather than null, so the isEmpty checks
     * work before the first callback.
     */
    private List<Map<String,Object>> mDatas=new ArrayList<>();
    //数据库操作对象
    private FinalDb finalDb = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_seach);
        mContext=this;
        if (finalDb==null){
            finalDb = FinalDb.create(this);
        }
        // Built before initView because initView immediately calls getHotList on it.
        mPresenter=new RoadSeachPresenter(this,this,this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter!=null){
            mPresenter.onDestroy();
        }
    }

    private void initView(){
        //查询view
        findViews();
        //查询历史的数据
        mPresenter.getHotList(finalDb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_title_back:
                onBackPressed();
                break;
            case R.id.tv_title_cancel:
                // Cancel clears the key, hides the result list and the no-data layout and returns
                // to the history view.
                etTitleKey.setText("");
                recyclerViewRoadSeachResult.setVisibility(View.GONE);
                mLlRoadSeachNodata.setVisibility(View.GONE);
                // Both result panes are now GONE, so the guard in refreshAdapter lets the cached
                // history redraw without a database query.
                refreshAdapter(mDatas);
                break;
        }
    }

    /**
     * 查询view
     */
    private void findViews(){
        ibTitleBack= (ImageButton) findViewById(R.id.ib_title_back);
        mLlRoadSeachNodata= (LinearLayout) findViewById(R.id.ll_road_seach_nodata);
        etTitleKey= (EditText) findViewById(R.id.et_title_key);
        tvTitleCancel= (TextView) findViewById(R.id.tv_title_cancel);
        recyclerViewRoadSeachHot= (RecyclerView) findViewById(R.id.recycler_view_road_seach_hot);
        recyclerViewRoadSeachResult= (RecyclerView) findViewById(R.id.recycler_view_road_seach_result);
        tvTitleCancel.setOnClickListener(this);
        ibTitleBack.setOnClickListener(this);
        //设置热点项目
        mSeachHotAdapter=new SeachHotAdapter(mContext);
        mSeachHotAdapter.setOnSeachHotItemClick(this);
        recyclerViewRoadSeachHot.setAdapter(mSeachHotAdapter);
        //搜索结果列表
        mRecommendChoiceAdapter=new RecommendChoiceAdapter(mContext);
        mRecommendChoiceAdapter.setOnRecycleItemClickListener(this);
        recyclerViewRoadSeachResult.setAdapter(mRecommendChoiceAdapter);
        recyclerViewRoadSeachResult.setLayoutManager(new LinearLayoutManager(mContext));
        // Four columns: section header and footer positions take the full span count of 4, so each
        // fills a row by itself, while every other entry takes one cell, giving four history
        // entries per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mSeachHotAdapter.isSectionHeaderPosition(position)
                        || mSeachHotAdapter.isSectionFooterPosition(position))
                    return gridLayoutManager.getSpanCount();
                else
                    return 1;
            }
        });
        recyclerViewRoadSeachHot.setLayoutManager(gridLayoutManager);
        //开始搜索
        etTitleKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击软键盘的搜索键时触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    //最多只显示12个
                    List<RoadSeachInfo> roadSeachInfos = finalDb.findAll(RoadSeachInfo.class,"serchTime desc");
                    // Rows are sorted newest first by serchTime, and those from the twelfth on are
                    // deleted. This runs before the save below, so the new search is not part of
                    // the count.
                    if (roadSeachInfos!=null&&roadSeachInfos.size()>=12){
                        // Example: with 15 stored rows, indexes 11 to 14 are deleted and 11
                        // remain; the save below brings the count back to 12.
                        for (int i=11;i<roadSeachInfos.size();i++){
                            finalDb.delete(roadSeachInfos.get(i));
                        }
                    }
                    //保存搜索数据
                    RoadSeachInfo roadSeachInfo=new RoadSeachInfo();
                    String searchName=etTitleKey.getText().toString();
                    roadSeachInfo.setSearchName(searchName);
                    // The timestamp is the sort key for the serchTime desc query, so the newest
                    // search heads the list and survives trimming.
                    roadSeachInfo.setSerchTime(DateUtils.dateToUnixTimestamp());
                    finalDb.save(roadSeachInfo);
                    //查询历史的数据
                    mPresenter.getHotList(finalDb);
                    //搜索详细路演消息
                    Map<String, String> map = new HashMap<>();
                    map.put("mobileType", "ad");
                    map.put("search_name", searchName);
                    // Same request parameters as onHotItemClick; only the source of search_name
                    // differs.
                    mPresenter.getListDatas(map);
                }
                // Returning false even after a search leaves the editor's default handling of the
                // action in place.
                return false;
            }
        });
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> list) {
        // The list is cached before the guard, so a reply that arrives while results show is kept
        // for the next cancel.
        mDatas=list;
        // While a search's results (or its no-data layout) show, the history reloaded with the
        // search only waits here for cancel, whichever reply comes last.
        if (recyclerViewRoadSeachResult.getVisibility()==View.VISIBLE||mLlRoadSeachNodata.getVisibility()==View.VISIBLE){
            return;
        }
        //刷新历史列表
        if (mDatas.isEmpty()){
            recyclerViewRoadSeachHot.setVisibility(View.GONE);
        }else{
            recyclerViewRoadSeachHot.setVisibility(View.VISIBLE);
            mSeachHotAdapter.setDataList(mDatas);
            mSeachHotAdapter.setValues("child");
            mSeachHotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshSecachAdapter(List<Map<String, Object>> list) {
        // An empty result shows the no-data layout instead of the list; in both branches one of
        // those two panes becomes visible, which is what makes refreshAdapter hold back until
        // cancel.
        if (list.isEmpty()){
            recyclerViewRoadSeachResult.setVisibility(View.GONE);
            mLlRoadSeachNodata.setVisibility(View.VISIBLE);
        }else{
            recyclerViewRoadSeachResult.setVisibility(View.VISIBLE);
            mLlRoadSeachNodata.setVisibility(View.GONE);
            mRecommendChoiceAdapter.setDataList(list);
            mRecommendChoiceAdapter.notifyDataSetChanged();
        }
        //隐藏历史列表
        recyclerViewRoadSeachHot.setVisibility(View.GONE);
    }

    @Override
    public void onClear() {
        finalDb.deleteAll(RoadSeachInfo.class);
        // Every stored history row is deleted, but only the first entry of the cached list is
        // dropped (nothing when it is empty) before the grid is redrawn from it.
        if (!mDatas.isEmpty()){
            mDatas.remove(0);
        }
        refreshAdapter(mDatas);
    }

    /**
     * 历史显示的搜索结果
     * @param item
     */
    @Override
    public void onHotItemClick(Map<String, Object> item) {
        // String concatenation turns a missing SEARCH_NAME value into the text "null", which is
        // then both shown and sent.
        etTitleKey.setText(""+item.get("SEARCH_NAME"));
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobileType", "ad");
        map.put("search_name", ""+item.get("SEARCH_NAME"));
        mPresenter.getListDatas(map);
    }

    /**
     * 跳转到路演详情界面
     * @param item
     */
    @Override
    public void onItemClick(Map<String, Object> item) {
        //请求外部权限跳转到详情
        jsessionid = sp.getString("jsessionid", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileType", "ad");
        // Order sets precedence: an item key named mobileType overrides the value put just before,
        // and the jsessionid put last overrides any jsessionid the item carries.
        map.putAll(item);
        map.put("jsessionid", jsessionid);
        CheckRoadPermissionUtil checkRoadPermissionUtil = new CheckRoadPermissionUtil
                (mContext, mPresenter.requestQueue);
        checkRoadPermissionUtil.getPermission(map,this);
    }
}
