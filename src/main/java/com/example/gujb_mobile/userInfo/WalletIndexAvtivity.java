/*
 * Shows the user's wallet: a balance header above a paged pull-to-refresh list of records, loaded
 * through WalletIndexPresenter. Resuming the screen or pulling down resets currentPage to 1, and
 * pulling up increments it; each then calls updateData, which clears mDatas for page 1 and sends
 * the request from a background thread. refreshData receives each page, appends it to mDatas and
 * updates the balance text and totalPage. onRefreshComplete stops the pull spinner. Tapping a
 * record whose TYPE is 2 opens GujbReportActivity for that record's content id.
 */
package com.example.gujb_mobile.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.user.WalletIndexAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.gujb_mobile.wxapi.WXPayEntryActivity;
import com.example.iview.user.IWalletIndexView;
import com.example.presenter.user.WalletIndexPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包界面
 *
 */
public class WalletIndexAvtivity extends BaseActivity implements View.OnClickListener, IWalletIndexView, AdapterView.OnItemClickListener {
    /**
     * The activity itself, set in onCreate and used for the presenter, the adapter and header
     * inflation.
     */
    private Context mContext;
    private TextView mTv_wallet_index_price, mTv_wallet_index_add;
    private PullToRefreshListView mPlv_wallet_index;
    private WalletIndexAdapter mWalletIndexAdapter;
    private WalletIndexPresenter mPresenter;
    /**
     * Records from all loaded pages in display order; list position p maps to index p - 2 here.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    /**
     * Page sent with the next request: reset to 1 by onResume and pull-down, incremented by
     * pull-up.
     */
    private int currentPage = 1;
    /**
     * Holds 2 until the first response, then is replaced by the server's totalPage in refreshData.
     */
    private int totalPage = 2;
    /**
     * One parameter map reused for every request; each updateData overwrites the same three keys.
     */
    private Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_index);
        mContext = this;
        mPresenter = new WalletIndexPresenter(this, mContext, this);
        initTitle();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session id is read again on every resume, so a login made in another screen is used
        // when the list reloads from page 1. The default is an empty string.
        jsessionid = sp.getString("jsessionid", "");
        // Restarting at page 1 makes updateData clear mDatas, so a resume replaces the list
        // instead of appending a duplicate copy.
        currentPage = 1;
        updateData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        mPlv_wallet_index = (PullToRefreshListView) findViewById(R.id.plv_wallet_index);
        heaherView();
        mWalletIndexAdapter = new WalletIndexAdapter(mContext);
        mPlv_wallet_index.setAdapter(mWalletIndexAdapter);
        mPlv_wallet_index.setOnItemClickListener(this);
        // BOTH enables pull-down and pull-up; the listener tells them apart by which loading
        // layout is showing.
        mPlv_wallet_index.setMode(PullToRefreshBase.Mode.BOTH);
        mPlv_wallet_index.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A shown header means pull-down: reload from the first page.
                if (mPlv_wallet_index.isHeaderShown()) {
                    currentPage = 1;
                    updateData();
                } else if (mPlv_wallet_index.isFooterShown()) {
                    // Pull-up: after page 2 is shown, currentPage becomes 3 and that page's rows
                    // are appended to mDatas.
                    currentPage++;
                    updateData();
                }
            }
        });
    }

    public void updateData() {
        if (currentPage == 1) {
            // Clearing before the request, not in the callback, means the page-1 response lands in
            // an empty list.
            mDatas.clear();
        }
        // The request runs off the UI thread; the thread reads currentPage and jsessionid when it
        // runs, not when it is started.
        new Thread() {
            public void run() {
                map.put("jsessionid", jsessionid);
                map.put("mobileType", "ad");
                map.put("currentPage", currentPage + "");
                mPresenter.mobileWallet(map);
            }

            ;
        }.start();

    }

    private void initTitle() {
        super.initCommonTitle();
        title.setText("钱包");
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
    }

    private void heaherView() {
        ListView mListView = mPlv_wallet_index.getRefreshableView();
        // Inflated against the list for its layout context but not attached; it is added below as
        // a header view instead.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_wallet_index_header, mPlv_wallet_index, false);
        mTv_wallet_index_price = (TextView) mView.findViewById(R.id.tv_wallet_index_price);
        mTv_wallet_index_add = (TextView) mView.findViewById(R.id.tv_wallet_index_add);
        mTv_wallet_index_add.setOnClickListener(this);
        mView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mListView.addHeaderView(mView);
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        switch (v.getId()) {
            case R.id.tv_wallet_index_add:
                in.setClass(this, WXPayEntryActivity.class);
                startActivity(in);
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void refreshData(Map<String, Object> datas, List<Map<String, Object>> mData) {
        if (datas != null) {
            // datas must carry numeric totalPage and a bean value; a missing key throws on
            // toString. A null datas is ignored, so no rows are appended.
            totalPage = Integer.parseInt(datas.get("totalPage").toString());
            mTv_wallet_index_price.setText(datas.get("bean").toString());
            // Appends, so page 1 arrives into the list cleared by updateData and later pages stack
            // after it.
            mDatas.addAll(mData);
            mWalletIndexAdapter.setmDatas(mDatas);
            mWalletIndexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshComplete() {
        // Only ends the spinner when a pull started it; loads triggered by onResume show none.
        if (mPlv_wallet_index != null && mPlv_wallet_index.isRefreshing()) {
            mPlv_wallet_index.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 and 1 are the list headers
        if (mDatas.size() > 0) {
            if (position > 1) {
                // Example: position 3 reads mDatas index 1. Records of any other TYPE do nothing
                // on tap.
                if (Integer.parseInt(mDatas.get(position - 2).get("TYPE").toString()) == 2) {// 类型2打开研报页面
                    Intent in = new Intent(mContext, GujbReportActivity.class);
                    in.putExtra("cid", mDatas.get(position - 2).get("NEIRONG_IDORURL").toString());
                    // The report screen is opened with type 0 and the record's XIANGXI text as its
                    // title.
                    in.putExtra("type", 0);
                    in.putExtra("title", mDatas.get(position - 2).get("XIANGXI").toString());
                    startActivity(in);
                }
            }
        }
    }
}
