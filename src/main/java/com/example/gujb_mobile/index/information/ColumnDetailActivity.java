/*
 * Shows one column's articles in a pull-to-refresh list under a header with the column image,
 * title, introduction, follow count and follow button. A single parameter map is shared by the
 * first load, pull-down refresh and pull-up paging, and currentPage and totalPage decide when
 * paging stops. The follow button sends the toggled state through the presenter, and refreshFollow
 * applies the answer. On back, the screen returns ms_index and the new follow state with code
 * 1004, but only if that state differs from the one it was opened with.
 */
package com.example.gujb_mobile.index.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.IColumnDetailView;
import com.example.presenter.index.information.ColumnDetailPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnDetailActivity extends BaseActivity
        implements View.OnClickListener, IColumnDetailView, AdapterView.OnItemClickListener {

    private Context mContext;

    private PullToRefreshListView mPlv_information_column_detail;

    private ImageView mColumn_detail_img;
    private TextView mColumn_detail_title, mColumn_detail_follow, mColumn_detail_content, mColumn_detail_count;
    private TextView mTv_no_date;

    private InformationCommonAdapter mInformationCommonAdapter;
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    private int followCount = 0;
    /**
     * Follow state of the column: 0 means not followed, any other value means followed. It is set
     * from page 1 data and from refreshFollow.
     */
    private int is_follow = 0;
    private int currentPage = 1;

    /**
     * Request parameters reused across loads; paging and session values are overwritten in place
     * before each request.
     */
    private Map<String, String> map = new HashMap<String, String>();
    // intent传送过来的-----------
    private String ms_id;
    private int ms_index = -1;
    /**
     * Follow state as passed in by the caller, compared on back to decide whether to return a
     * result.
     */
    private String is_follow_now = "";
    private static int resultCode = 1004;
    private int totalPage = 1;

    private ColumnDetailPresenter mPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_column_detail);
        mContext = this;
        Intent intent = getIntent();
        ms_id = intent.getStringExtra("ms_id");
        is_follow_now = intent.getStringExtra("is_follow");
        ms_index = intent.getIntExtra("ms_index", -1);

        mPresenter = new ColumnDetailPresenter(this, mContext, this);

        initTitle();
        initView();
    }

    private void initView() {
        mPlv_information_column_detail = (PullToRefreshListView) findViewById(R.id.plv_information_column_detail);

        //适配器
        mInformationCommonAdapter = new InformationCommonAdapter(mContext);
        mInformationCommonAdapter.setShowIndustty(false);
        mInformationCommonAdapter.setShowTop(true);
        mPlv_information_column_detail.setAdapter(mInformationCommonAdapter);
        // BOTH mode enables pull-down refresh and pull-up paging.
        mPlv_information_column_detail.setMode(PullToRefreshBase.Mode.BOTH);
        mPlv_information_column_detail.setOnItemClickListener(this);

        //添加头部
        heaherView();

        //第一次获取数据
        map.put("mobileType", "ad");
        map.put("type_one", "7");
        map.put("type_two", ms_id);
        map.put("currentPage", currentPage + "");
        map.put("jsessionid", jsessionid);
        updataData();

        mPlv_information_column_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Pull-down clears the shown list before the request, so refreshAdapter's append
                // starts from empty. It also re-reads the session id in case it changed.
                if (mPlv_information_column_detail.isHeaderShown()) {
                    mDatas.clear();
                    currentPage = 1;
                    jsessionid = sp.getString("jsessionid", "");
                    map.put("jsessionid", jsessionid);
                    map.put("currentPage", currentPage + "");
                    updataData();
                } else if (mPlv_information_column_detail.isFooterShown()) {
                    // The page number is incremented before checking it. For example, with
                    // totalPage 2 and page 2 shown, a pull makes it 3 and shows the no-more toast.
                    // The spinner is then stopped through the handler message instead of a
                    // request.
                    currentPage++;
                    if (currentPage != 1 && currentPage > totalPage) {
                        ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                    } else {
                        map.put("currentPage", currentPage + "");
                        updataData();
                    }
                }
            }
        });

    }

    private void initTitle() {
        super.initCommonTitle();
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("资讯-大咖说");
    }

    /**
     * Copies the shared map so the worker thread reads a snapshot unaffected by later puts from
     * the main thread.
     */
    public void updataData() {
        final Map<String, String> params = new HashMap<String, String>(map);
        new Thread() {
            @Override
            public void run() {
                mPresenter.getData(params);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.column_detail_follow:
                jsessionid = sp.getString("jsessionid", "");
                map.put("jsessionid", jsessionid);
                // Copies the current map, session included, and adds the toggled state: 0 is sent
                // as "1" and anything else as "0".
                final Map<String, String> followMap = new HashMap<String, String>(map);
                followMap.put("is_follow", (is_follow == 0 ? 1 : 0) + "");
                followMap.put("ms_id", ms_id);
                new Thread() {
                    @Override
                    public void run() {
                        mPresenter.followMultiStorey(followMap);
                    }
                }.start();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // is_follow_now must parse as an int when it is not empty. If it is empty, or unchanged,
        // no result is set.
        if (!TextUtils.isEmpty(is_follow_now) && Integer.parseInt(is_follow_now) != is_follow) {
            Intent intent = new Intent(mContext, InformationActivity.class);
            intent.putExtra("ms_index", ms_index);
            intent.putExtra("is_follow", is_follow);
            setResult(resultCode, intent);
        }
        super.onBackPressed();
    }

    //添加头部
    private void heaherView() {
        ListView actualListView = mPlv_information_column_detail.getRefreshableView();
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_information_column_detail_header,
                mPlv_information_column_detail, false);

        mTv_no_date = (TextView) view.findViewById(R.id.tv_no_date);
        mColumn_detail_img = (ImageView) view.findViewById(R.id.column_detail_img);
        mColumn_detail_title = (TextView) view.findViewById(R.id.column_detail_title);
        mColumn_detail_follow = (TextView) view.findViewById(R.id.column_detail_follow);
        mColumn_detail_content = (TextView) view.findViewById(R.id.column_detail_content);
        mColumn_detail_count = (TextView) view.findViewById(R.id.column_detail_count);

        mColumn_detail_follow.setOnClickListener(this);

        // ListView header rows need ListView's own layout params, so they are set before
        // addHeaderView. The view is inflated without attaching it to the list.
        view.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        actualListView.addHeaderView(view);
    }

    /**
     * totalPage is updated on every response. The header fields, follow count and follow state are
     * read only for page 1. Rows are appended to the kept list, so page 2 follows page 1. The "no
     * data" text shows only when the total list is empty.
     */
    @Override
    public void refreshAdapter(List<Map<String, Object>> mDatas, Map<String, Object> dataMap) {

        totalPage = Integer.parseInt(dataMap.get("totalPage").toString());

        if (currentPage == 1) {
            followCount = Integer.parseInt(dataMap.get("FOLLOW_NUMBER").toString());
            is_follow = Integer.parseInt(dataMap.get("IS_FOLLOW").toString());

            Utils.getImg(mContext, dataMap.get("MS_IMG").toString(), mColumn_detail_img, "");
            mColumn_detail_count.setText("关注度" + "  " + followCount);
            mColumn_detail_content.setText(dataMap.get("MS_INTRODUCE").toString());
            mColumn_detail_title.setText(dataMap.get("MS_TITLE").toString());

            //设置是否关注
            if (is_follow == 0) {
                mColumn_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg);
                mColumn_detail_follow.setText("+ 关注");
            } else {
                mColumn_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg_gray);
                mColumn_detail_follow.setText("已关注");
            }
        }

        this.mDatas.addAll(mDatas);
        mInformationCommonAdapter.setmDatas(this.mDatas);
        mInformationCommonAdapter.notifyDataSetChanged();
        if (this.mDatas.size() > 0) {
            mTv_no_date.setVisibility(View.GONE);
        } else {
            mTv_no_date.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshFollow(int is_follow) {
        this.is_follow = is_follow;
        if (this.is_follow == 0) {
            mColumn_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg);
            mColumn_detail_follow.setText("+ 关注");
        } else {
            mColumn_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg_gray);
            mColumn_detail_follow.setText("已关注");
        }
        // The count is adjusted locally instead of re-read. For example, 10 followers and a reply
        // of 1 gives 11, and a reply of 0 gives 9.
        followCount = (this.is_follow == 0 ? followCount - 1 : followCount + 1);
        mColumn_detail_count.setText("关注度" + "  " + followCount);
    }

    /**
     * Message id used only to ask the handler to end the refresh.
     */
    private final int REFRESH_RESULT = 0x00010012;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    onFinishFreshAndLoad();
                    break;
            }
        }
    };


    @Override
    public void onFinishFreshAndLoad() {
        // Completes the pull only if one is in progress, so a call without an active refresh does
        // nothing.
        if (mPlv_information_column_detail != null && mPlv_information_column_detail.isRefreshing()) {
            mPlv_information_column_detail.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats positions 0 and 1 as non-article rows, the added header being one of
        // them. So position 2 maps to mDatas index 0.
        if (mDatas != null && mDatas.size() > 0 && position > 1) {
            Map<String, Object> map = mDatas.get(position - 2);

            Intent intent = new Intent();
            intent.setClass(mContext, InformationDetailActivity.class);
            intent.putExtra("shareTitle", map.get("article_title").toString());
            intent.putExtra("informationId", map.get("flash_id").toString());
            intent.putExtra("imgUrl", map.get("article_img").toString());
            intent.putExtra("title", "资讯-大咖说");
            intent.putExtra("flashDetail", 1);
            // The share text is cut to the first 40 characters. For example, a 100-character
            // article content becomes 40 characters, and shorter content is passed whole.
            if (map.get("article_content").toString().length() > 40) {
                intent.putExtra("content", map.get("article_content").toString().substring(0, 40));
            } else {
                intent.putExtra("content", map.get("article_content").toString());
            }

            startActivity(intent);

        }

    }


}
