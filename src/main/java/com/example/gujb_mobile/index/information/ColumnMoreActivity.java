/*
 * Shows a paged pull-to-refresh list of column articles. Each load hands a copy of the shared
 * request map to ColumnMorePresenter on a new thread, and results come back through
 * refreshAdapter, refreshFollow and onFinishFreshAndLoad. Pulling down clears mDatas and reloads
 * page 1, while pulling up asks for the next page until totalPage is passed. Tapping a row opens
 * ColumnDetailActivity for a result. Follow toggles and detail results both patch that row's
 * follow flag and count in place. Once any follow state has changed, the back press sets
 * resultCode 1004 with a changeFlag extra so the calling screen can refresh.
 */
package com.example.gujb_mobile.index.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.information.ColumnMoreAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.IColumnMoreView;
import com.example.presenter.index.information.ColumnMorePresenter;
import com.example.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:  资讯 大咖说
 */

public class ColumnMoreActivity extends BaseActivity implements View.OnClickListener, IColumnMoreView,AdapterView.OnItemClickListener, ColumnMoreAdapter.OnItemClickEvent {


    private Context mContext;
    private PullToRefreshListView mPlv_information_column_more;//列表
    private ColumnMorePresenter mPresenter;

    //列表头部 共有几位大咖
    private TextView mTv_item_theme_title;
    //列表适配器
    private ColumnMoreAdapter mColumnMoreAdapter;

    /**
     * Rows shown by the adapter. Each loaded page is appended, and the list is cleared only by a
     * pull-down refresh.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();//适配器数据源

    /**
     * Request parameters shared by page loads and follow requests. Each request copies the map
     * first, so later puts do not reach a thread that has already started. Keys added by follow
     * stay in the map and are also sent with later page loads.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Starts at 1. Pull-down resets it to 1 and pull-up increments it before checking it against
     * totalPage.
     */
    private int currentPage = 1;
    /**
     * Replaced by the total passed to refreshAdapter, and used only as the upper page bound for
     * pull-up.
     */
    private int totalPage = 1;
    /**
     * Posted only when a pull-up finds no further page. The handler then ends the refresh
     * indicator, because no request is sent.
     */
    private final int REFRESH_RESULT = 65554;//处理 刷新和加载记录

    /**
     * Tags the ColumnDetailActivity launch, and onActivityResult accepts only this code.
     */
    private static int requestCode = 1001;
    /**
     * Used both as the result expected back from the detail screen and as the result this activity
     * sets on back.
     */
    private static int resultCode = 1004;

    //点击后，拦截回退；
    private boolean changeFlag = false;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter after teardown. The null check skips this when no presenter was
        // ever created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_column_more);
        mContext = this;
        // The presenter must exist before initView, because initView immediately requests page 1
        // through updataData.
        mPresenter = new ColumnMorePresenter(this, mContext,this);
        initTitle();
        initView();
    }

    /**
     * Description ：初始化 列表数据 刷新 点击 等事件
     */
    private void initView() {
        //1.初始化 点击事件 和列表控件
        mPlv_information_column_more = (PullToRefreshListView) findViewById(R.id.plv_information_column_more);
        //2.初始化适配器
        mColumnMoreAdapter = new ColumnMoreAdapter(mContext);
        mColumnMoreAdapter.setOnItemClickEvent(this);
        mPlv_information_column_more.setAdapter(mColumnMoreAdapter);
        // BOTH enables pull-down and pull-up. onRefresh tells them apart with isHeaderShown and
        // isFooterShown.
        mPlv_information_column_more.setMode(PullToRefreshBase.Mode.BOTH);
        mPlv_information_column_more.setOnItemClickListener(this);
        //3.初始化 列表顶部
        heaherView();
        //4.请求参数
        map.put("mobileType", "ad");  //客户端类型:andtid,ios
        map.put("ms_type", "01");    //文章类型: 01 大咖专栏
        map.put("currentPage", currentPage + ""); //当前页数
        // Uses the jsessionid value available at creation. Refreshes and follows re-read it from
        // sp so that a renewed session is used.
        map.put("jsessionid", jsessionid);    //会话id
        //5.更新数据
        updataData();
        //6.刷新 和 加载
        mPlv_information_column_more.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            /**
             * Description : 刷新和加载
             */
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //显示刷新时间
                String label = DateUtils.formatDateTime(
                        mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                //Description ：下拉刷新结果处理
                if (mPlv_information_column_more.isHeaderShown()) {
                    // 刷新每一次需要清空数据
                    mDatas.clear();
                    // 设置页数
                    currentPage = 1;
                    // 请求参数
                    map.put("currentPage", currentPage + "");
                    // Re-reads the session id so a refresh after logging in again sends the
                    // current one.
                    jsessionid = sp.getString("jsessionid","");
                    map.put("jsessionid", jsessionid); //会话id
                    updataData();
                }else if(mPlv_information_column_more.isFooterShown()){
                        // The page is advanced before the bound check. For example, with totalPage
                        // 3 and currentPage 3, it becomes 4: the toast shows and no request is
                        // made.
                        currentPage++;
                        if (currentPage != 1 && currentPage > totalPage) {
                            ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                            // No presenter call happens on this path, so the handler message is
                            // what stops the footer spinner.
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        } else {
                            map.put("currentPage", currentPage + "");
                            updataData();
                        }
                }
            }
        });
    }

    /**
     * Description ：数据加载
     */
    public void updataData() {
        // Snapshot of the shared map, taken so the background request is unaffected by later puts
        // on the UI thread.
        final Map<String, String> params = new HashMap<>(map);
        // Each call starts a new thread, so getData never runs on the UI thread.
        new Thread() {
            @Override
            public void run() {
                mPresenter.getData(params);
            }
        }.start();
    }

    /**
     * Description :  初始化 Title
     */
    private void initTitle() {
        //整栏 内容初始化
        super.initCommonTitle();
        //返回的点击事件
        action.setVisibility(View.GONE);
        // Routed through onBackPressed so the changeFlag result is set before finishing.
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("资讯-大咖说");
    }

    /**
     * Description : title 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back://返回
                onBackPressed();
                break;
        }
    }

    //--------------------------------------------------------------------------------------------------
    //******************************************   PLV   列表数据操作
    //--------------------------------------------------------------------------------------------------
    /**
     * Description : 设置 ListView HeaderVie
     */
    private void heaherView() {
        ListView lv_headerView = mPlv_information_column_more.getRefreshableView();
        // Inflated with the list as parent but not attached, so the layout gets proper parameters
        // and is then added as a header.
        View inflate=LayoutInflater.from(mContext).inflate(R.layout.item_information_theme_title, mPlv_information_column_more, false);
        mTv_item_theme_title = (TextView) inflate.findViewById(R.id.tv_item_theme_title);
        // Placeholder count until refreshAdapter supplies the real number.
        mTv_item_theme_title.setText("共有 --" + " 位大咖");
        //防止 setEmptyView 列表 头部不显示
        inflate.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header occupies an adapter position, which onItemClick has to offset.
        lv_headerView.addHeaderView(inflate);
    }

    /**
     * Description : 刷新 页面
     */
    @Override
    public void refreshAdapter(List<Map<String, Object>> dataList, int masterPerson, int total) {
        this.totalPage=total;
        mTv_item_theme_title.setText("共有" + masterPerson + "位大咖");
        // Appends rather than replaces. This is why pull-down clears mDatas before requesting page
        // 1.
        mDatas.addAll(dataList);
        mColumnMoreAdapter.setmDatas(mDatas);
        mColumnMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Description : 点击 触发页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are not data rows here. Position 2 maps to mDatas index 0, so position
        // 5 opens mDatas.get(3).
        if (mDatas != null && mDatas.size() > 0 && position > 1) {
            int finalPosition = position - 2;
            Map<String,Object> mapData = mDatas.get(finalPosition);
            Intent intent = new Intent();
            intent.setClass(mContext, ColumnDetailActivity.class);
            //文章ID               ms_id
            intent.putExtra("ms_id", mapData.get("MS_ID").toString());
            //原始适配器中插入的数据
            intent.putExtra("ms_index",finalPosition);
            //是否关注
            intent.putExtra("is_follow",mapData.get("IS_FOLLOW").toString());
            // ms_index travels with the request so the detail screen can return it and changeList
            // can update the right row.
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Description : 关注请求
     */
    @Override
    public void follow(Map mapData, int position) {
        //拦截返回 主页面进行刷新
        changeFlag = true;
        // changeFlag is set before the request is sent, so back reports a change whatever the
        // request's outcome.
        jsessionid= sp.getString("jsessionid","");
        //是否关注
        int followFlag = Integer.parseInt(mapData.get("IS_FOLLOW").toString());
        // Toggles the flag. A current IS_FOLLOW of 0 sends 1 (follow); any other value sends 0
        // (unfollow).
        map.put("is_follow", followFlag == 0 ? "1" : "0");                                      //1是关注  0是取消关注
        map.put("jsessionid", jsessionid);                                  //用户会话
        map.put("ms_id", mapData.get("MS_ID").toString());                                   //文章ID
        // refreshFollow reads a position key from its result map to find the row to update.
        map.put("position", position + "");                                                 //位置
        map.put("FOLLOW_NUMBER", "" + mapData.get("FOLLOW_NUMBER").toString());           //关注人数
        final Map<String, String> params = new HashMap<>(map);
        new Thread() {
            @Override
            public void run() {
                // Runs off the UI thread with a snapshot taken after all follow keys were put.
                mPresenter.followMultiStorey(params);
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // A result is set only when something changed; otherwise the caller gets the default
        // result from finishing.
        if(changeFlag){
            Intent intent=new Intent(mContext,InformationActivity.class);
            intent.putExtra("changeFlag",changeFlag);
            setResult(resultCode,intent);
        }
        super.onBackPressed();
    }

    /**
     * Description ：关注请求成功  后刷新关注
     */
    @Override
    public void refreshFollow(Map<String, Object> map) {
        // Reads lowercase keys from the presenter's map, unlike the uppercase keys stored in
        // mDatas.
        int position = Integer.parseInt(map.get("position").toString());
        //是否关注？
        int is_follow = Integer.parseInt(map.get("is_follow").toString());
        //关注数量
        int follow_count = Integer.parseInt(map.get("follow_number").toString());
        // Skips the update when the list is empty or the position is negative. For example,
        // is_follow 1 with follow_number 10 stores IS_FOLLOW "1" and FOLLOW_NUMBER "11".
        if (mDatas.size() > 0 && position >= 0) {
            mDatas.get(position).put("IS_FOLLOW", is_follow + "");
            if (is_follow == 0) {
                follow_count--;
            } else {
                follow_count++;
            }
            mDatas.get(position).put("FOLLOW_NUMBER", follow_count + "");
            mColumnMoreAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Description ：更新 列表
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only REFRESH_RESULT is handled, which moves the completion onto the main thread.
            if (msg.what == REFRESH_RESULT) {
                onFinishFreshAndLoad();
            }
        }
    };

    /**
     * Description ：关闭刷新
     */
    @Override
    public void onFinishFreshAndLoad() {
        // onRefreshComplete is called only while a refresh is active, so repeated calls do
        // nothing.
        if (mPlv_information_column_more!=null && mPlv_information_column_more.isRefreshing()) {
            mPlv_information_column_more.onRefreshComplete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameters shadow the static fields, so this.requestCode and this.resultCode compare
        // against 1001 and 1004.
        if (requestCode == this.requestCode && resultCode == this.resultCode){
            changeFlag=true;
            // -1 is the default when the extra is absent, and in that case the list is left
            // untouched.
            int msIndex = data.getIntExtra("ms_index", -1);
            int is_follow = data.getIntExtra("is_follow", 0);
            if(msIndex!=-1){
                changeList(msIndex,is_follow);
            }
        }
    }

    /**
     * Description ：更改列表
     * @param msIndex  位置
     * @param is_follow  是否自减
     */
    public void changeList(int msIndex, int is_follow) {
        Map map = mDatas.get(msIndex);
        // FOLLOW_NUMBER may hold a String or an Integer, and toString plus parseInt reads both.
        // For example, "7" with is_follow 0 becomes 6.
        int follow_count=Integer.parseInt(map.get("FOLLOW_NUMBER").toString());
        if(is_follow==0){
            follow_count--;
        }else{
            follow_count++;
        }
        // Stores Integer values, where refreshFollow stores Strings. Readers such as onItemClick
        // and follow call toString, so either type works.
        map.put("IS_FOLLOW",is_follow);
        map.put("FOLLOW_NUMBER",follow_count);
        //重新适配
        mColumnMoreAdapter.setmDatas(mDatas);
        mColumnMoreAdapter.notifyDataSetChanged();

    }
}
