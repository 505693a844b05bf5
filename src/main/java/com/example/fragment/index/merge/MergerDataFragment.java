/*
 * Shows merger records in two modes on one screen: a paged pull-to-refresh list and a statistics
 * list. Two text tabs flip with animations to switch between them, and showType records which mode
 * is active. Every filter change writes one key into dataParam or statisticalParam and calls the
 * presenter again. Filter changes come from the search box, the wheel pickers, the external
 * setters and the tabs. List-mode changes also reset paging and clear the rows gathered so far.
 * refreshDataAdapter and refreshStatisticsAdapter take the returned rows. The root view is
 * inflated once and reused, so setup runs only on the first onCreateView.
 */
package com.example.fragment.index.merge;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.merge.DataStatisticalAdapter;
import com.example.adapter.index.merge.MergerDataAdapter;
import com.example.entity.SerializableMap;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.merge.DataListActivity;
import com.example.gujb_mobile.index.merge.MergerDataDetailActivity;
import com.example.presenter.index.merge.MergerDataPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.wheels.ArrayWheelAdapter;
import com.example.wheels.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, as the click listener for both tabs, both picker rows and the
 * filter icon, and as the item-click listener for both lists, so each handler must branch on the
 * view id or on showType.
 */
public class MergerDataFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MergerDataPresenter.IMergerDataView {
    /**
     * Statistics list; initView sets it to Mode.DISABLED, so it never pulls to refresh or loads
     * more and only shows the rows it is given.
     */
    private PullToRefreshListView plvMergerDataTj;
    /**
     * true means list mode and false means statistics mode. It decides which parameter map a
     * picker writes to, which time choices the time picker offers, how a row tap is routed and
     * which tab stays visible after a flip.
     */
    private boolean showType = true;//列表或者表格
    private TextView tvMergerDataSjtj, tvMergerDataSjtjTjsj, tvMergerDataSjtjMfzt, tvMergerDataBgsj;
    private TextView tv_merge_data_no;
    private LinearLayout llMergerDataSjtj, llMergerDataSjtjTjsj, llMergerDataSjtjMfzt;
    private ImageView ivMergerDataSx;
    private LinearLayout mLl_merger_data_tj;

    private PullToRefreshListView plvMergerData;
    // 统计数据界面显示
    private String userBg = "上市并购三板";
    /**
     * userBg and timeBg hold the list-mode picker labels. Both modes share the same two picker
     * text views, so these labels are written back into them whenever list mode is shown again.
     */
    private String timeBg = "统计时间";
    /**
     * Stays null until the first list reply. Null means nothing has been loaded, so switching to
     * list mode fetches again. An empty list means a reply came back with no rows, so the no-data
     * text is shown instead.
     */
    public List<Map<String, Object>> mDates;
    /**
     * Kept for the fragment's lifetime; each filter change overwrites only its own key, so earlier
     * filters still apply to later requests.
     */
    private Map<String, String> dataParam = new HashMap<>();
    private MergerDataAdapter mMergerDataAdapter;
    /**
     * Page count from the latest list reply; a footer pull compares the next page number against
     * it.
     */
    private int totalPageData = 1;
    private int currentPageData = 1;
    private EditText etMergerDataKey;
    private String nameData = "";
    private String hangYeData = "";
    private String jinDu = "";
    private String jinE = "";
    /**
     * Matches codesTimeBg[0], so the default time filter is the first choice, "全部". In the same
     * way, userBgCode "1" pairs with left[0].
     */
    private String timeBgCode = "";
    private String userBgCode = "1";
    // 数据统计界面显示
    private Map<String, String> statisticalParam = new HashMap<>();
    private String userSj = "上市并购三板";
    /**
     * Filled with the current year in initView; stays empty until then.
     */
    private String timeSjCode = "";
    private String timeSj = "统计时间";
    private String userSjCode = "1";
    private String hangStatistical = "";
    private DataStatisticalAdapter mStatisticalAdapter;
    /**
     * Replaced as a whole by each accepted statistics reply, never appended to; it stays null
     * until the first reply arrives while statistics mode is showing.
     */
    public List<Map<String, Object>> mTjDates;

    private View view;
    private MergerDataPresenter mPresenter;


    /**
     * Message id checked in handleMessage; it is only used to stop the refresh indicator when
     * there are no more pages.
     */
    private final int REFRESH_RESULT = 65554;
    /**
     * Sending a message queues onFinishFreshAndLoad, so it runs after the refresh callback has
     * returned instead of inside it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_RESULT) {
                onFinishFreshAndLoad();
            }
        }
    };

    // 加载动画
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;
    /**
     * Both animator sets share this listener, so start and end each fire twice per flip. Both tabs
     * are made visible at the start so both faces can rotate. They are made unclickable so no tap
     * can start a second flip midway.
     */
    private AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            tvMergerDataBgsj.setClickable(false);
            tvMergerDataSjtj.setClickable(false);
            tvMergerDataSjtj.setVisibility(View.VISIBLE);
            tvMergerDataBgsj.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            tvMergerDataBgsj.setClickable(true);
            tvMergerDataSjtj.setClickable(true);
            // In list mode the Bgsj tab stays visible as the way into statistics. In statistics
            // mode the Sjtj tab stays visible as the way back.
            if (showType) {
                tvMergerDataSjtj.setVisibility(View.GONE);
                tvMergerDataBgsj.setVisibility(View.VISIBLE);
            } else {
                tvMergerDataSjtj.setVisibility(View.VISIBLE);
                tvMergerDataBgsj.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Must be set through setShowFilterInterface before the filter icon is tapped, because onClick
     * calls it directly.
     */
    private showFilterInterface showFilterInterface;
    // 设置行业数据
    public void setHangYeData(String hangYeData) {
        // The same steps are repeated by setJinDu and setJinE. The value is stored, paging goes
        // back to page 1, and the gathered rows are cleared. The request is then sent, so the
        // reply replaces the list instead of being added to stale rows.
        this.hangYeData = hangYeData;
        currentPageData = 1;
        if(mDates != null) {
            mDates.clear();
        }
        dataParam.put("currentPage", "" + currentPageData);
        dataParam.put("hangYe", "" + this.hangYeData);
        mPresenter.mobileIndex_new(dataParam);
    }
    // 设置进度数据
    public void setJinDu(String jinDu) {
        this.jinDu = jinDu;
        currentPageData = 1;
        if(mDates != null) {
            mDates.clear();
        }
        dataParam.put("currentPage", "" + currentPageData);
        dataParam.put("jinDu", "" + this.jinDu);
        mPresenter.mobileIndex_new(dataParam);
    }
    // 设置金额数据
    public void setJinE(String jinE) {
        this.jinE = jinE;
        currentPageData = 1;
        if(mDates != null) {
            mDates.clear();
        }
        dataParam.put("currentPage", "" + currentPageData);
        dataParam.put("jinE", "" + this.jinE);
        mPresenter.mobileIndex_new(dataParam);
    }
    // 设置数据统计的行业数据
    public void setHangStatistical(String hangStatistical) {
        // Statistics are not paged, so nothing is reset. refreshStatisticsAdapter only uses the
        // reply while statistics mode is showing.
        this.hangStatistical = hangStatistical;
        statisticalParam.put("hangYe",  this.hangStatistical);
        mPresenter.mobileDataStatistics_new(statisticalParam);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Everything inside runs only on the first call. Later calls return the cached view with
        // its adapters, listeners and loaded rows intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_merger_data, null);
            // mContext must be set before the presenter is built. findViews must run before
            // initView, initAnimatorSet and setCameraDistance, because those all use the views it
            // looks up.
            this.mContext = getActivity();
            mPresenter = new MergerDataPresenter(this, this.mContext, getActivity());
            findViews();
            initView();
            initAnimatorSet();
            setCameraDistance();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused root view can still be attached to its old container, and adding it to a new
        // one while it has a parent throws.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Parallel arrays: the label at an index pairs with the code at the same index. SelectDialog
     * reads both arrays with the wheel's index, so they must stay the same length and order.
     */
    String[] left = {"上市并购三板", "三板并购上市", "三板并购三板", "三板并购其他", "其他并购三板"};
    String[] codes = {"1", "2", "3", "4", "5"};
    /**
     * Year labels and codes for the statistics time picker, filled in initView with the newest
     * year first.
     */
    String[] leftTimeTj;
    String[] codesTimeTj;
    String[] leftTimeBg = {"全部", "近一月", "近半年", "近一年"};
    String[] codesTimeBg = {"", "1", "2", "3"};

    /**
     * 控件初始化
     */
    private void initView() {
        // BOTH allows a pull down to reload from page 1 and a pull up to load the next page.
        plvMergerData.setMode(PullToRefreshBase.Mode.BOTH);
        mMergerDataAdapter = new MergerDataAdapter(mContext);
        plvMergerData.setAdapter(mMergerDataAdapter);

        plvMergerDataTj.setMode(PullToRefreshBase.Mode.DISABLED);
        mStatisticalAdapter = new DataStatisticalAdapter(mContext);
        plvMergerDataTj.setAdapter(mStatisticalAdapter);

        mLl_merger_data_tj.setVisibility(View.GONE);
        plvMergerData.setVisibility(View.VISIBLE);
        plvMergerDataTj.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(calendar.YEAR);
        timeSjCode = "" + currentYear;
        timeSj = currentYear + "年";
        // With current year Y, both arrays get Y - 2013 + 1 entries. The loop writes index Y - i
        // for year i, so index 0 holds Y and the last index holds 2013.
        leftTimeTj = new String[(currentYear - 2013) + 1];
        codesTimeTj = new String[(currentYear - 2013) + 1];
        for (int i = currentYear; i >= 2013; i--) {
            leftTimeTj[currentYear - i] = i + "年";
            codesTimeTj[currentYear - i] = "" + i;
        }

        // Every list key is seeded before the first request; later changes only overwrite their
        // own key.
        dataParam.put("mobileType", "ad");
        dataParam.put("type", userBgCode);
        dataParam.put("date", timeBgCode);
        dataParam.put("name", nameData);
        dataParam.put("hangYe", hangYeData);
        dataParam.put("jinDu", jinDu);
        dataParam.put("jinE", jinE);
        dataParam.put("currentPage", "" + currentPageData);
        // 加载数据
        mPresenter.mobileIndex_new(dataParam);
        plvMergerData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        mContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Do work to refresh the list here.
                if (plvMergerData.isHeaderShown()) {
                    // Rows are cleared before the reload because refreshDataAdapter appends each
                    // reply to mDates.
                    if (mDates != null) {
                        mDates.clear();
                    }
                    currentPageData = 1;
                    dataParam.put("currentPage", "" + currentPageData);
                    mPresenter.mobileIndex_new(dataParam);
                } else if (plvMergerData.isFooterShown()) {
                    // The page is advanced before the check. For example, with totalPageData 3 and
                    // currentPageData 3, this gives 4 > 3, so the no-more toast shows and no
                    // request is sent. The counter stays at 4, and a header pull later resets it
                    // to 1.
                    currentPageData++;
                    if (currentPageData != 1 && currentPageData > totalPageData) {
                        ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                        // No request goes out in this branch, so nothing else would stop the
                        // loading indicator; the queued message does.
                        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                    } else {
                        dataParam.put("currentPage", "" + currentPageData);
                        // 加载数据
                        mPresenter.mobileIndex_new(dataParam);
                    }
                }
            }
        });
    }

    private void findViews() {
        etMergerDataKey = (EditText) view.findViewById(R.id.et_merger_data_key);
        tvMergerDataSjtj = (TextView) view.findViewById(R.id.tv_merger_data_sjtj);
        tvMergerDataBgsj = (TextView) view.findViewById(R.id.tv_merger_data_bgsj);
        llMergerDataSjtj = (LinearLayout) view.findViewById(R.id.ll_merger_data_sjtj);
        llMergerDataSjtjTjsj = (LinearLayout) view.findViewById(R.id.ll_merger_data_sjtj_tjsj);
        llMergerDataSjtjMfzt = (LinearLayout) view.findViewById(R.id.ll_merger_data_sjtj_mfzt);
        tvMergerDataSjtjTjsj = (TextView) view.findViewById(R.id.tv_merger_data_sjtj_tjsj);
        tvMergerDataSjtjMfzt = (TextView) view.findViewById(R.id.tv_merger_data_sjtj_mfzt);
        mLl_merger_data_tj = (LinearLayout)view.findViewById(R.id.ll_merger_data_tj);
        ivMergerDataSx = (ImageView) view.findViewById(R.id.iv_merger_data_sx);
        plvMergerData = (PullToRefreshListView)view.findViewById(R.id.plv_merger_data11);
        plvMergerDataTj = (PullToRefreshListView)view.findViewById(R.id.plv_merger_data_tj);
        tv_merge_data_no = (TextView)view.findViewById(R.id.tv_merge_data_no);

        plvMergerData.setOnItemClickListener(this);
        plvMergerDataTj.setOnItemClickListener(this);
        tvMergerDataSjtj.setOnClickListener(this);
        tvMergerDataBgsj.setOnClickListener(this);
        llMergerDataSjtjMfzt.setOnClickListener(this);
        llMergerDataSjtjTjsj.setOnClickListener(this);
        ivMergerDataSx.setOnClickListener(this);
        // The search key clears the rows and restarts at page 1 with the typed name. It then hides
        // the keyboard and switches back to list mode if statistics were showing. Returning true
        // consumes the search action, and any other action returns false.
        etMergerDataKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(mDates != null) {
                        mDates.clear();
                    }
                    currentPageData = 1;
                    nameData = etMergerDataKey.getText().toString();
                    dataParam.put("currentPage", "" + currentPageData);
                    dataParam.put("name", nameData);
                    // 加载数据
                    mPresenter.mobileIndex_new(dataParam);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etMergerDataKey.getWindowToken(), 0);

                    // A search always shows list results. The tabs flip back and the list-mode
                    // labels are restored into the shared picker views.
                    if (!showType) {
                        showType = true;
                        mLl_merger_data_tj.setVisibility(View.GONE);
                        plvMergerData.setVisibility(View.VISIBLE);
                        plvMergerDataTj.setVisibility(View.GONE);

                        // Going to list mode, Sjtj flips out and Bgsj flips in, which is the
                        // reverse of the statistics switch.
                        mRightOutSet.setTarget(tvMergerDataSjtj);
                        mLeftInSet.setTarget(tvMergerDataBgsj);
                        tvMergerDataSjtjMfzt.setText(userBg);
                        tvMergerDataSjtjTjsj.setText(timeBg);
                        mRightOutSet.start();
                        mLeftInSet.start();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_merger_data_sx:
                showFilterInterface.showFilter(showType);
                break;
            case R.id.ll_merger_data_sjtj_mfzt:
                // The buyer picker offers the same labels and codes in both modes; only the map it
                // writes differs, which SelectDialog decides.
                new SelectDialog(mContext, left, codes, "请选择买方主体", tvMergerDataSjtjMfzt);
                break;
            case R.id.ll_merger_data_sjtj_tjsj:
                // The time picker offers fixed ranges in list mode and the year list in statistics
                // mode.
                if (showType) {
                    new SelectDialog(mContext, leftTimeBg, codesTimeBg, "请选择统计时间", tvMergerDataSjtjTjsj);
                } else {
                    new SelectDialog(mContext, leftTimeTj, codesTimeTj, "请选择统计时间", tvMergerDataSjtjTjsj);
                }
                break;
            case R.id.tv_merger_data_bgsj:
                //设置ListView的显示
                showType = false;
                if (mTjDates == null) {
                    statisticalParam.put("mobileType", "ad");
                    statisticalParam.put("type", userSjCode);
                    statisticalParam.put("year", timeSjCode);
                    statisticalParam.put("hangYe",  hangStatistical);
                    mPresenter.mobileDataStatistics_new(statisticalParam);
                    plvMergerDataTj.setVisibility(View.VISIBLE);
                } else {
                    if (mTjDates.size() > 0) {
                        tv_merge_data_no.setVisibility(View.GONE);
                        plvMergerDataTj.setVisibility(View.VISIBLE);
                    } else {
                        tv_merge_data_no.setVisibility(View.VISIBLE);
                        plvMergerDataTj.setVisibility(View.GONE);
                    }
                }
                mLl_merger_data_tj.setVisibility(View.VISIBLE);
                plvMergerData.setVisibility(View.GONE);

                // The flip targets are swapped compared with the switch to list mode.
                mRightOutSet.setTarget(tvMergerDataBgsj);
                mLeftInSet.setTarget(tvMergerDataSjtj);
                tvMergerDataSjtjMfzt.setText(userSj);
                tvMergerDataSjtjTjsj.setText(timeSj);
                mRightOutSet.start();
                mLeftInSet.start();
                break;
            case R.id.tv_merger_data_sjtj:
                showType = true;
                // If mDates is still null, the list is refetched from page 1 with the filters
                // already in dataParam.
                if (mDates == null) {
                    currentPageData = 1;
                    dataParam.put("currentPage", "" + currentPageData);
                    mPresenter.mobileIndex_new(dataParam);
                    plvMergerData.setVisibility(View.VISIBLE);
                } else {
                    if (mDates.size() > 0) {
                        tv_merge_data_no.setVisibility(View.GONE);
                        plvMergerData.setVisibility(View.VISIBLE);
                    } else {
                        tv_merge_data_no.setVisibility(View.VISIBLE);
                        plvMergerData.setVisibility(View.GONE);
                    }
                }
                mLl_merger_data_tj.setVisibility(View.GONE);
                plvMergerDataTj.setVisibility(View.GONE);

                mRightOutSet.setTarget(tvMergerDataSjtj);
                mLeftInSet.setTarget(tvMergerDataBgsj);
                tvMergerDataSjtjMfzt.setText(userBg);
                tvMergerDataSjtjTjsj.setText(timeBg);
                mRightOutSet.start();
                mLeftInSet.start();
                break;
        }
    }
    public void setShowFilterInterface(showFilterInterface listener) {
        showFilterInterface = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row data is read at position - 1, so list positions are one ahead of the row indices:
        // the first row is at position 1.
        if (showType) {
            Intent intent = new Intent();
            intent.setClass(mContext, MergerDataDetailActivity.class);
            // The row map is wrapped in SerializableMap so it can travel as an intent extra.
            SerializableMap map = new SerializableMap();
            map.setObjectMap(mDates.get(position - 1));
            intent.putExtra("serializableMap", map);
            startActivity(intent);
        } else {
            // A statistics row opens the record list with the current buyer code, that row's TIME
            // value and the statistics industry filter.
            Intent intent = new Intent(getActivity(), DataListActivity.class);
            intent.putExtra("type", userSjCode);
            intent.putExtra("date", mTjDates.get(position - 1).get("TIME").toString());
            intent.putExtra("hangYe", hangStatistical);
            startActivity(intent);
        }
    }
    /** 列表更新适配器接口实现方法 */
    public void refreshDataAdapter(List<Map<String, Object>> dates, int totalPageData) {
        // Results are always stored, but the views are switched only while list mode is showing,
        // so a reply that arrives after switching to statistics does not touch that view.
        if(mDates == null) {
            // Created lazily on the first reply; after that, replies are appended, so callers
            // clear it first when they want a fresh list.
            mDates = new ArrayList<>();
        }
        this.totalPageData = totalPageData;
        mDates.addAll(dates);
        if (showType) {
            if (mDates.size() > 0) {
                tv_merge_data_no.setVisibility(View.GONE);
                plvMergerData.setVisibility(View.VISIBLE);
            } else {
                tv_merge_data_no.setVisibility(View.VISIBLE);
                plvMergerData.setVisibility(View.GONE);
            }
        }
        // The adapter is given the same list object each time, so the clear calls elsewhere also
        // empty what the adapter shows.
        mMergerDataAdapter.setmDatas(mDates);
        mMergerDataAdapter.notifyDataSetChanged();
    }

    /** 列表更新适配器接口实现方法 */
    public void refreshStatisticsAdapter(List<Map<String, Object>> dates) {
        // A reply that arrives in list mode is dropped. mTjDates then keeps its old value, and if
        // it is still null the next switch to statistics fetches again.
        if (!showType) {
            if(mTjDates == null) {
                mTjDates = new ArrayList<>();
            }
            mTjDates = dates;
            if (mTjDates.size() > 0) {
                tv_merge_data_no.setVisibility(View.GONE);
                plvMergerDataTj.setVisibility(View.VISIBLE);
            } else {
                tv_merge_data_no.setVisibility(View.VISIBLE);
                plvMergerDataTj.setVisibility(View.GONE);
            }
            mStatisticalAdapter.setmDatas(mTjDates);
            mStatisticalAdapter.notifyDataSetChanged();
        }
    }
    /** 获取停止刷新和加载更多接口实现方法 */
    public void onFinishFreshAndLoad() {
        // Stops the refresh indicator on whichever list is refreshing; the null checks let this
        // run even before findViews has set the fields.
        if(plvMergerDataTj != null && plvMergerDataTj.isRefreshing()) {
            plvMergerDataTj.onRefreshComplete();
        }
        if(plvMergerData != null && plvMergerData.isRefreshing()) {
            plvMergerData.onRefreshComplete();
        }
    }

    private void initAnimatorSet() {
        // Both sets share one listener; their targets are set again on each flip, because the
        // direction depends on the mode being entered.
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.anim_in);
        mRightOutSet.addListener(animatorListenerAdapter);
        mLeftInSet.addListener(animatorListenerAdapter);
    }
    /*
     * 改变视角距离, 贴近屏幕
     */
    private void setCameraDistance() {
        int distance = 16000;
        // The distance is multiplied by the display density so the flipped tabs keep the same
        // perspective on screens of any density.
        float scale = getResources().getDisplayMetrics().density * distance;
        tvMergerDataSjtj.setCameraDistance(scale);
        tvMergerDataBgsj.setCameraDistance(scale);
    }
    @Override
    public void showDialog() {
        // DialogUtil returns the loading screen through the callback. It is stored in
        // lodingActivity so dismissDialog can close that same instance.
        DialogUtil.showDoalgo(mContext, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                MergerDataFragment.this.lodingActivity = lodingActivity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String toastText) {
        ToastUtil.showTwo(mContext, toastText, R.drawable.tishi);
    }

    /**
     * Building one shows a full-width wheel picker right away. Confirming writes the chosen label
     * and code back into the fragment's fields and parameter maps, then dismisses the dialog.
     */
    class SelectDialog implements View.OnClickListener {
        private android.app.AlertDialog dialog;
        private WheelView wheelLeft;

        private String[] left;
        private String[] codes;
        private TextView textView;

        public SelectDialog(Context context, String[] left, String[] codes, String title, TextView textView) {
            this.left = left;
            this.codes = codes;
            this.textView = textView;
            initView(context, left, codes, title);
        }

        private void initView(Context context, String[] left, String[] codes, String title) {
            dialog = new AlertDialog.Builder(context).create();
            dialog.setCanceledOnTouchOutside(true);// 设置返回键和空白处可清除Dialog
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SelectDialog.this.dialog.dismiss();
                }
            });
            dialog.show();
            // The context is cast to Activity, so callers must pass an Activity.
            WindowManager m = ((Activity) context).getWindowManager();
            Window w = dialog.getWindow();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            int width = d.getWidth();
            //获取对话框当前的参数值
            android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            // The width is set to the screen width so the picker spans the whole screen.
            p.width = width;    //宽度设置为屏幕宽度
            dialog.getWindow().setAttributes(p); //设置生效

            dialog.getWindow().setContentView(R.layout.wheel_dialog_layout);
            TextView confirm = (TextView) dialog.getWindow().findViewById(R.id.alert_confirm);
            LinearLayout layout = (LinearLayout) dialog.getWindow()
                    .findViewById(R.id.wheel_view);
            View emptyView = dialog.getWindow().findViewById(R.id.view_empty);
            wheelLeft = new WheelView(context);
            // Five rows are visible and the wheel does not wrap, so the first and last labels are
            // its ends.
            wheelLeft.setVisibleItems(5);
            wheelLeft.setCyclic(false);
            wheelLeft.setAdapter(new ArrayWheelAdapter<>(left));
            confirm.setText(title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            layout.addView(wheelLeft, params);
            Button btn_sure = (Button) w.findViewById(R.id.alert_sure);
            Button btn_cancel = (Button) w.findViewById(R.id.alert_cancel);
            btn_sure.setOnClickListener(this);
            btn_cancel.setOnClickListener(this);
            // Tapping the empty area closes the dialog like Cancel, without changing any value.
            emptyView.setOnClickListener(this);
            dialog.setView(layout);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alert_cancel:
                    dialog.dismiss();
                    dialog = null;
                    break;
                case R.id.alert_sure:
                    // The wheel index picks from both arrays. Choosing "三板并购上市" gives index 1, so
                    // the name is left[1] and the code is codes[1], "2".
                    int selected = wheelLeft.getCurrentItem();
                    String name = left[selected];
                    String code = codes[selected];
                    // Which of four branches runs depends on the mode and on which picker text
                    // view opened the dialog. List-mode branches clear the rows and restart at
                    // page 1. Statistics branches resend the whole statisticalParam.
                    if (showType && textView.getId() == R.id.tv_merger_data_sjtj_tjsj) {
                        timeBg = name;
                        timeBgCode = code;
                        if(mDates != null) {
                            mDates.clear();
                        }
                        currentPageData = 1;
                        dataParam.put("currentPage", "" + currentPageData);
                        dataParam.put("date", timeBgCode);
                        // 加载数据
                        mPresenter.mobileIndex_new(dataParam);
                    } else if (showType && textView.getId() == R.id.tv_merger_data_sjtj_mfzt) {
                        userBgCode = code;
                        userBg = name;
                        if(mDates != null) {
                            mDates.clear();
                        }
                        currentPageData = 1;
                        dataParam.put("currentPage", "" + currentPageData);
                        dataParam.put("type", userBgCode);
                        // 加载数据
                        mPresenter.mobileIndex_new(dataParam);
                    } else if (!showType && textView.getId() == R.id.tv_merger_data_sjtj_tjsj) {
                        // The year code goes into statisticalParam and the label into timeSj, so
                        // the label comes back when statistics mode is shown again.
                        timeSjCode = code;
                        timeSj = name;
                        statisticalParam.put("year", timeSjCode);
                        // 加载数据
                        mPresenter.mobileDataStatistics_new(statisticalParam);
                    } else if (!showType && textView.getId() == R.id.tv_merger_data_sjtj_mfzt) {
                        userSj = name;
                        userSjCode = code;
                        statisticalParam.put("type", userSjCode);
                        // 加载数据
                        mPresenter.mobileDataStatistics_new(statisticalParam);
                    }
                    // The picker's text view shows the chosen label whichever branch ran.
                    textView.setText(name);
                    dialog.dismiss();
                    dialog = null;
                    break;
                case R.id.view_empty:
                    dialog.dismiss();
                    dialog = null;
                    break;
            }

        }
    }
    /**
     * showFilter receives showType, so the listener can tell whether list or statistics filters
     * should be shown.
     */
    public interface showFilterInterface{
        void showFilter(boolean is);
    }
}
