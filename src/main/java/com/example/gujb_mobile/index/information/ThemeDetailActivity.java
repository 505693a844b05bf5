/*
 * Shows one theme picked by the "ms_id" extra: a header with its image, name, intro, follower
 * count and follow button, and below it a paged pull-to-refresh list of its articles. List loads
 * and follow toggles run ThemeDetailPresenter on new threads, each with a copy of the shared
 * parameter map. The presenter is given this activity as its IThemeDetailView, and refreshAdapter,
 * refreshFollow and onFinishFreshAndLoad update the screen. When opened with ms_index, pressing
 * back returns the follow state to the caller.
 */
package com.example.gujb_mobile.index.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.iview.index.information.IThemeDetailView;
import com.example.presenter.index.information.ThemeDetailPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯主题文章
 */
public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener, IThemeDetailView, AdapterView.OnItemClickListener {

    private Context mContext;

    /**
     * This is the theme id, sent as type_two for article pages and as ms_id for follow requests.
     */
    private String ms_id;

    private PullToRefreshListView mPlv_information_theme_detail;// 滑动列表

    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    private InformationCommonAdapter mInformationCommonAdapter;

    private ImageView mTheme_detail_img;// 图片
    private TextView mTheme_detail_name;// 主题名
    private TextView mTheme_detail_content;// 主题简介
    private TextView mTheme_detail_count;// 关注人数
    private TextView mTheme_detail_follow;// 按钮

    private TextView mTv_no_date;// 没有数据
    private View mHeadView;

    /**
     * The count comes from FOLLOW_NUMBER on page 1 and then moves by one on each follow toggle
     * without being fetched again.
     */
    private int followCount = 0;
    /**
     * 0 means not followed and any other value means followed. It is set from IS_FOLLOW on page 1
     * and from the follow response after a toggle.
     */
    private int is_follow = 0;// 是否关注

    private int currentPage = 1;
    /**
     * These are the shared request parameters. Keys added for a follow (is_follow, ms_id) stay in
     * the map and are sent with later article requests too.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * This is read from each page response and limits pull-up paging.
     */
    private int totalPage = 1;

    private final int REFRESH_RESULT = 0x10012;

    private ThemeDetailPresenter mPresenter;

    private int ms_index = -1;//如果是订阅的进来，在点击关注，取消关注，返回是，要传值回去
    private String is_follow_now = "";//这次进来时，该主题的关注状态

    /**
     * This is the result code passed to setResult in onBackPressed.
     */
    private static int resultCode = 1003;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();//防止view空指针
        }
    }

    /**
     * 下拉刷新和加载Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    onFinishFreshAndLoad();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_theme_detail);
        mContext = this;

        Intent intent = getIntent();
        ms_id = intent.getStringExtra("ms_id");
        is_follow_now = intent.getStringExtra("is_follow");
        // The default of -1 means the caller passed no index, and onBackPressed then sets no
        // result.
        ms_index = intent.getIntExtra("ms_index", -1);

        mPresenter = new ThemeDetailPresenter(this, mContext, this);

        initTitle();
        initView();
    }

    private void initView() {
        // 滑动列表
        mPlv_information_theme_detail = (PullToRefreshListView) findViewById(R.id.plv_information_theme_detail);

        mInformationCommonAdapter = new InformationCommonAdapter(mContext);
        mInformationCommonAdapter.setShowIndustty(false);
        mInformationCommonAdapter.setShowTop(true);
        mPlv_information_theme_detail.setAdapter(mInformationCommonAdapter);
        mPlv_information_theme_detail.setMode(PullToRefreshBase.Mode.BOTH);
        mPlv_information_theme_detail.setOnItemClickListener(this);

        map.put("mobileType", "ad");
        map.put("type_one", "6");
        map.put("type_two", ms_id);
        map.put("currentPage", "" + currentPage);
        map.put("jsessionid", jsessionid);

        // The first load runs with currentPage 1, so refreshAdapter builds and fills the header.
        updataData();

        mPlv_information_theme_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (mPlv_information_theme_detail.isHeaderShown()) {
                    // A pull-down empties mDatas before the request and reads jsessionid from sp
                    // again, so page 1 replaces the list.
                    mDatas.clear();
                    currentPage = 1;
                    jsessionid = sp.getString("jsessionid", "");
                    map.put("jsessionid", jsessionid);
                    map.put("currentPage", "" + currentPage);
                    updataData();
                } else if (mPlv_information_theme_detail.isFooterShown()) {
                    // For example, with totalPage 2 a pull-up from page 2 makes 3 > 2, so a toast
                    // is shown and no request is sent; currentPage stays at 3.
                    currentPage++;
                    if (currentPage != 1 && (currentPage > totalPage)) {
                        ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                        // Posting through mHandler stops the indicator after onRefresh has
                        // returned rather than inside it.
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                        return;
                    }
                    map.put("currentPage", "" + currentPage);
                    updataData();
                }
            }
        });
    }

    /**
     * 标题
     */
    private void initTitle() {
        super.initCommonTitle();
        action.setVisibility(View.GONE);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title.setText("资讯");
    }

    /**
     * 更新数据
     */
    public void updataData() {
        // The thread gets a snapshot, so later changes to map on the UI thread cannot alter
        // parameters it is still reading.
        final Map<String, String> params = new HashMap<String, String>(map);
        new Thread() {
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
            case R.id.theme_detail_follow:
                jsessionid = sp.getString("jsessionid", "");
                // The toggle sends "1" when not followed and "0" otherwise; the trailing + ""
                // joins only to "0" and does not change it.
                map.put("is_follow", is_follow == 0 ? "1" : "0" + "");
                map.put("jsessionid", jsessionid);
                map.put("ms_id", ms_id);
                final Map<String, String> followMap = new HashMap<String, String>(map);
                new Thread() {
                    public void run() {
                        mPresenter.followMultiStorey(followMap);
                    }
                }.start();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (ms_index > -1) {
            Intent intent = new Intent(mContext, InformationActivity.class);
            // is_follow_now must be an integer string whenever ms_index > -1, or parseInt throws.
            // If the state is unchanged, ms_index is sent back as -1.
            if (Integer.parseInt(is_follow_now) == is_follow) {
                //没有改变状态
                ms_index = -1;
            }
            intent.putExtra("ms_index", ms_index);
            intent.putExtra("is_follow", is_follow);
            setResult(resultCode, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> list, Map<String, Object> resultMap) {
        // Every page response must carry totalPage, because it is parsed each time without a
        // fallback.
        totalPage = Integer.parseInt(resultMap.get("totalPage").toString());
        if (currentPage == 1) {
            // The header is filled only for page 1. heaherView adds it to the list once, and later
            // page-1 loads just refresh its views.
            heaherView();
            followCount = Integer.parseInt(resultMap.get("FOLLOW_NUMBER").toString());
            is_follow = Integer.parseInt(resultMap.get("IS_FOLLOW").toString());
            Utils.getImg(mContext, resultMap.get("MS_IMG").toString(), mTheme_detail_img, "");
            mTheme_detail_count.setText("共 " + followCount + " 人关注");
            mTheme_detail_content.setText(resultMap.get("MS_INTRODUCE").toString());
            mTheme_detail_name.setText(resultMap.get("MS_TITLE").toString());
            if (is_follow == 0) {
                mTheme_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg);
                mTheme_detail_follow.setText("+ 关注");
            } else {
                mTheme_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg_gray);
                mTheme_detail_follow.setText("已关注");
            }
        }
        // Pages are appended; only a pull-down clears mDatas, so a reload starts from empty.
        mDatas.addAll(list);
        mInformationCommonAdapter.setmDatas(mDatas);
        mInformationCommonAdapter.notifyDataSetChanged();
        // mTv_no_date lives in the header, so this depends on heaherView having run. The first
        // load is page 1, which guarantees that.
        if (mDatas.size() > 0) {
            mTv_no_date.setVisibility(View.GONE);
        } else {
            mTv_no_date.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshFollow(Map<String, Object> resultMap) {
        // The server's returned state decides the button. The count moves by one, for example 10
        // followers become 11 on follow and go back to 10 on unfollow.
        is_follow = Integer.parseInt(resultMap.get("is_follow").toString());
        if (is_follow == 0) {
            mTheme_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg);
            mTheme_detail_follow.setText("+ 关注");
        } else {
            mTheme_detail_follow.setBackgroundResource(R.drawable.shape_auditing_bg_gray);
            mTheme_detail_follow.setText("已关注");
        }
        followCount = is_follow == 0 ? followCount - 1 : followCount + 1;
        mTheme_detail_count.setText("共" + followCount + "人关注");
    }

    @Override
    public void onFinishFreshAndLoad() {
        // 防止刷新过程中退出，停止刷新报异常
        if (mPlv_information_theme_detail != null && mPlv_information_theme_detail.isRefreshing()) {
            mPlv_information_theme_detail.onRefreshComplete();
        }
    }

    /**
     * 添加列表头部
     */
    @SuppressWarnings("deprecation")
    private void heaherView() {
        // Because mHeadView is cached, repeated page-1 loads never add a second header.
        if (mHeadView == null) {
            ListView mListView = mPlv_information_theme_detail.getRefreshableView();
            mHeadView = LayoutInflater.from(mContext).inflate(R.layout.activity_information_theme_detail_header, mPlv_information_theme_detail, false);
            mTheme_detail_img = (ImageView) mHeadView.findViewById(R.id.theme_detail_img);
            mTv_no_date = (TextView) mHeadView.findViewById(R.id.tv_no_date);
            mTheme_detail_name = (TextView) mHeadView.findViewById(R.id.theme_detail_name);
            mTheme_detail_content = (TextView) mHeadView.findViewById(R.id.theme_detail_content);
            mTheme_detail_count = (TextView) mHeadView.findViewById(R.id.theme_detail_count);

            mTheme_detail_follow = (TextView) mHeadView.findViewById(R.id.theme_detail_follow);
            mTheme_detail_follow.setOnClickListener(this);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
            mHeadView.setLayoutParams(params);
            mListView.addHeaderView(mHeadView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the pull-to-refresh loading header and position 1 is the theme header, so
        // rows start at position 2, which maps to mDatas index 0.
        if (position > 1 && mDatas.size() > 0) {
            Map<String, Object> informAmap = mDatas.get(position - 2);
            Intent intent = new Intent(mContext, InformationDetailActivity.class);
            // Each row map from the presenter must hold article_title, flash_id, article_img and
            // article_content, or toString throws on a missing key.
            intent.putExtra("shareTitle", informAmap.get("article_title").toString());
            intent.putExtra("informationId", informAmap.get("flash_id").toString());
            intent.putExtra("imgUrl", informAmap.get("article_img").toString());
            intent.putExtra("title", "资讯-主题文章");
            intent.putExtra("flashDetail", 1);

            // Like the search screen, only the first 40 characters of the article text are passed
            // on.
            if (informAmap.get("article_content").toString().length() > 40) {
                intent.putExtra("content", informAmap.get("article_content").toString().substring(0, 40));
            } else {
                intent.putExtra("content", informAmap.get("article_content").toString());
            }
            startActivity(intent);
        }
    }

}
