/*
 * Shows three paged partner lists in one SwipeMenuRecyclerView: issuers, underwriters and
 * investors, selected by type 1, 2 and 3. Each tab keeps its own cached rows, current page and
 * total page count. Requests go through PartnerManagerPresenter on a background thread using a
 * copy of the shared mapParams. The refreshAdapter callbacks file results under whichever tab type
 * names when they run, and every finished list load posts REFRESH_RESULT so the SpringView stops
 * its animation. Swiping a row offers pin or unpin and delete, with delete confirmed through
 * DialogUtils first. In checked mode the screen picks partners to invite to the roadshow named by
 * roadId; otherwise a floating button reveals a card that shares an invitation.
 */
package com.example.gujb_mobile.userInfo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.user.PartnerManagerAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.user.PartnerManagerPresenter;
import com.example.util.DialogUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.recycleRefresh.DefaultFooter;
import com.example.view.recycleRefresh.DefaultHeader;
import com.example.view.recycleRefresh.SpringView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 合作方管理  路演合作邀请
 */
public class PartnerManagerActivity extends BaseActivity implements View.OnClickListener, SpringView.OnFreshListener, SwipeMenuItemClickListener,
        DialogUtils.DeleteListener, SwipeMenuCreator, PartnerManagerPresenter.IPartnerManagerView {

    /**
     * Empty-state panel, shown in place of mLlPartnerManagerData whenever the current tab's list
     * is empty; mTvPartnerManagerNodata then gets tab-specific text.
     */
    private LinearLayout mLlPartnerManagerNodata;
    private TextView mTvPartnerManagerNodata;
    /**
     * Invitation share card. It starts INVISIBLE and is faded in and out by the floating button
     * below.
     */
    private CardView mCvPartnerManager;
    /**
     * Floating button that toggles the card. It stays rotated by -45 degrees while the card is
     * open and is hidden in checked mode.
     */
    private ImageView mFab_partner_manager;
    private SwipeMenuRecyclerView recyclerViewPartnerManager;
    private SpringView mSpringViewPartnerManager;
    private LinearLayout mLlPartnerManagerData;
    /**
     * The 01, 02 and 03 tabs are issuer, underwriter and investor. Each has a container, a label
     * and an underline view, and only the selected tab's underline is visible.
     */
    private LinearLayout llPartnerManager01;
    private TextView tvPartnerManager01;
    private View viewPartnerManager01;
    private LinearLayout llPartnerManager02;
    private TextView tvPartnerManager02;
    private View viewPartnerManager02;
    private LinearLayout llPartnerManager03;
    private TextView tvPartnerManager03;
    private View viewPartnerManager03;
    /**
     * A single adapter shared by all three tabs; switching tabs swaps its data with setDataList
     * rather than creating a new adapter.
     */
    private PartnerManagerAdapter mPartnerManagerAdapter;
    /**
     * Per-tab cached rows. Each row map is read for "top" (an Integer, 0 not pinned, 1 pinned),
     * "id" (a String) and "name". The delete dialog also writes "position" and "showTitle" into
     * these same maps.
     */
    private List<Map<String, Object>> mIssuerList = new ArrayList<>();
    private List<Map<String, Object>> mDealersList = new ArrayList<>();
    private List<Map<String, Object>> mInvestorsList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    /**
     * Read once from the intent in onCreate. When true, the adapter shows selection state, the
     * cancel/confirm bar is shown and the floating button is hidden.
     */
    private boolean checked = false;
    /**
     * Label colours for the selected and unselected tabs, loaded in findView.
     */
    private int colorSelect;
    private int colorUnSelect;
    /**
     * Cancel/confirm bar, visible only in checked mode.
     */
    private LinearLayout mLlPartnerManagerOptioanl;
    private TextView mTvPartnerManagerCancel;
    private TextView mTvPartnerManagerSure;
    // 发行人、承销商、投资人 页码 总页数
    private int pageIssuerIndex = 1;
    /**
     * Current 1-based page per tab. onRefresh resets it to 1 and onLoadmore increments it; a
     * result for page 1 replaces the tab's list, while later pages are appended.
     */
    private int pageDealersIndex = 1;
    private int pageInvestorsIndex = 1;
    /**
     * Total page counts as last passed to refreshAdapter. They start at 1, so a load-more before
     * any answer moves to page 2, which is greater than 1, and stops with the no-more toast.
     */
    private int totalIssuerPage = 1;
    private int totalDealersPage = 1;
    private int totalInvestorsPage = 1;

    // 刷新显示结束
    private final int REFRESH_RESULT = 65554;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. onFinishFreshAndLoad therefore runs there even when the message is
     * sent from another thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    if (mSpringViewPartnerManager != null) {
                        mSpringViewPartnerManager.onFinishFreshAndLoad();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Request parameters shared by list loads: mobileType, currentPage, type and jsessionid. Each
     * load sends a copy of this map, and cancelTop copies all of its entries as well.
     */
    private Map<String, String> mapParams = new HashMap<>();
    // 1. 发行人   2.承销商   3 投资人
    private int type = 1;
    /**
     * Created in onCreate before initView, so every listener that uses it has it available;
     * released in onDestroy.
     */
    private PartnerManagerPresenter mPresenter;
    /**
     * userId and username are filled only outside checked mode, and roadId only in checked mode;
     * the others keep their empty defaults. getStringExtra returns null when the extra is absent,
     * replacing the empty default.
     */
    private String userId = "";
    private String roadId = "";
    private String username = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_manager);
        mContext = PartnerManagerActivity.this;
        // sp must be assigned here, because onResume and every request method read jsessionid from
        // it.
        sp = getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        mPresenter = new PartnerManagerPresenter(this, mContext, this);

        // The mode is decided once here: invitation-selection with a roadId, or management with
        // the user's own id and name.
        checked = getIntent().getBooleanExtra("checked", false);
        if (!checked) {
            userId = getIntent().getStringExtra("userId");
            username = getIntent().getStringExtra("username");
        } else {
            roadId = getIntent().getStringExtra("roadId");
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        findView();

    }

    /**
     * Runs on every return to the foreground. It rebuilds the list parameters with a freshly read
     * jsessionid and the current type, then reloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mobileType is written only here, so onResume must run before the tab and refresh
        // handlers send a list request.
        mapParams.put("mobileType", "ad");
        mapParams.put("currentPage", "" + pageIssuerIndex);
        mapParams.put("type", "" + type);
        jsessionid = sp.getString("jsessionid", "");
        mapParams.put("jsessionid", jsessionid);

        updataData();
    }

    /**
     * Each call starts a new thread with a copy of mapParams, so currentPage, type and
     * jsessionid must be set before calling.
     */
    public void updataData() {
        // The copy is taken on the calling thread, so later puts into mapParams from click or
        // refresh handlers cannot change a request already running.
        final Map<String, String> params = new HashMap<>(mapParams);
        new Thread() {
            @Override
            public void run() {
                // The presenter call runs on this new thread rather than the main thread.
                mPresenter.getDatas(params);
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            // Tab 1 (issuers): its label becomes 16sp in the main tone and the others 14sp, and
            // only its underline is shown. A network load happens only when its cached list is
            // empty; otherwise the cached rows are shown at once without a request.
            case R.id.ll_partner_manager_01:
                tvPartnerManager01.setTextColor(colorSelect);
                tvPartnerManager01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvPartnerManager02.setTextColor(colorUnSelect);
                tvPartnerManager02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvPartnerManager03.setTextColor(colorUnSelect);
                tvPartnerManager03.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                viewPartnerManager01.setVisibility(View.VISIBLE);
                viewPartnerManager02.setVisibility(View.INVISIBLE);
                viewPartnerManager03.setVisibility(View.INVISIBLE);
                // type must be set before the load, because refreshAdapter files whatever arrives
                // under the current type.
                type = 1;
                if (mIssuerList.isEmpty()) {
                    mapParams.put("currentPage", "" + pageIssuerIndex);
                    mapParams.put("type", type + "");
                    jsessionid = sp.getString("jsessionid", "");
                    mapParams.put("jsessionid", jsessionid);
                    updataData();
                } else {
                    mLlPartnerManagerNodata.setVisibility(View.GONE);
                    mLlPartnerManagerData.setVisibility(View.VISIBLE);
                    mPartnerManagerAdapter.setDataList(mIssuerList);
                    mPartnerManagerAdapter.notifyDataSetChanged();
                }
                break;
            // Tab 2 (underwriters) follows the same pattern as tab 1, using mDealersList and
            // pageDealersIndex.
            case R.id.ll_partner_manager_02:
                tvPartnerManager02.setTextColor(colorSelect);
                tvPartnerManager02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvPartnerManager01.setTextColor(colorUnSelect);
                tvPartnerManager01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvPartnerManager03.setTextColor(colorUnSelect);
                tvPartnerManager03.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                viewPartnerManager02.setVisibility(View.VISIBLE);
                viewPartnerManager01.setVisibility(View.INVISIBLE);
                viewPartnerManager03.setVisibility(View.INVISIBLE);
                type = 2;
                if (mDealersList.isEmpty()) {
                    mapParams.put("currentPage", "" + pageDealersIndex);
                    mapParams.put("type", type + "");
                    jsessionid = sp.getString("jsessionid", "");
                    mapParams.put("jsessionid", jsessionid);
                    updataData();
                } else {
                    mLlPartnerManagerNodata.setVisibility(View.GONE);
                    mLlPartnerManagerData.setVisibility(View.VISIBLE);
                    mPartnerManagerAdapter.setDataList(mDealersList);
                    mPartnerManagerAdapter.notifyDataSetChanged();
                }
                break;
            // Tab 3 (investors) follows the same pattern, using mInvestorsList and
            // pageInvestorsIndex.
            case R.id.ll_partner_manager_03:
                tvPartnerManager03.setTextColor(colorSelect);
                tvPartnerManager03.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tvPartnerManager02.setTextColor(colorUnSelect);
                tvPartnerManager02.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvPartnerManager01.setTextColor(colorUnSelect);
                tvPartnerManager01.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                viewPartnerManager03.setVisibility(View.VISIBLE);
                viewPartnerManager02.setVisibility(View.INVISIBLE);
                viewPartnerManager01.setVisibility(View.INVISIBLE);
                type = 3;
                if (mInvestorsList.isEmpty()) {
                    mapParams.put("currentPage", "" + pageInvestorsIndex);
                    mapParams.put("type", type + "");
                    jsessionid = sp.getString("jsessionid", "");
                    mapParams.put("jsessionid", jsessionid);
                    updataData();
                } else {
                    mLlPartnerManagerNodata.setVisibility(View.GONE);
                    mLlPartnerManagerData.setVisibility(View.VISIBLE);
                    mPartnerManagerAdapter.setDataList(mInvestorsList);
                    mPartnerManagerAdapter.notifyDataSetChanged();
                }
                break;
            // Toggles the card. It starts INVISIBLE, so the first tap takes the show branch.
            // hideView leaves it VISIBLE until the 500 ms fade ends.
            case R.id.fab_partner_manager:
                if (mCvPartnerManager.getVisibility() == View.VISIBLE) {
                    rotateFromCode(-45, 0);
                    hideView();
                } else {
                    rotateFromCode(0, -45);
                    showView();
                }
                break;

            // Hands Utils.showShare an invitation address carrying userId as the inviter, a title
            // built from username, an image and a description.
            case R.id.cv_partner_manager:
                Utils.showShare(PartnerManagerActivity.this, "https://www.partner.example/roadShowAuth/jumpH5Login.html?page=loginH5&inviterUserId=" + userId,
                        username + "邀请您成为他的合作方", "https://www.partner.example/static/yao20190726.png", "示例合作方管理平台，让资源的传递变得更高效，更透明，更强大！");
                break;

            // Cancel in checked mode just leaves the screen without sending anything.
            case R.id.tv_partner_manager_cancel:
                onBackPressed();
                break;

            case R.id.tv_partner_manager_sure:
                // The adapter reports the selected partners as one string; an empty string means
                // nothing was ticked, so a toast is shown and no request is sent.
                String checkValue = mPartnerManagerAdapter.getCheckValue();
                if (checkValue.isEmpty()) {
                    ToastUtil.show(mContext, "请选择要邀请的合作方");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("roadId", roadId);
                jsessionid = sp.getString("jsessionid", "");
                map.put("jsessionid", jsessionid);
                map.put("inviters", checkValue);
                map.put("mobileType", "ad");
                // The invitation request pairs the selected inviters with the roadId received from
                // the intent.
                mPresenter.addRoadShowInviter(map);
                break;

            default:
                break;
        }
    }

    /**
     * Rotates the floating button about its own centre from start to end degrees over 500 ms,
     * slowing at the end. setFillAfter on the set keeps the final angle, so after 0 to -45 the
     * button stays at -45 until the next tap runs -45 to 0.
     */
    private void rotateFromCode(float start, float end) {
        AnimationSet animationSet = new AnimationSet(true);
        /** 以自身中心为轴旋转 */
        RotateAnimation rotateAnimation =
                new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        /** 设置旋转时长 */
        rotateAnimation.setDuration(500);
        /** 如果true动画在结束时不回到起始状态 */
        animationSet.setFillAfter(true);
        /** 设置插值 */
        rotateAnimation.setInterpolator(this, android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(rotateAnimation);
        /** 执行动画 */
        mFab_partner_manager.startAnimation(animationSet);
    }

    private void showView() {
        // The card is made VISIBLE before the fade starts so the fade-in can be seen.
        mCvPartnerManager.setVisibility(View.VISIBLE);
        // The animator returned by animate() keeps its listener between runs, so clearing it stops
        // an earlier hideView listener from setting the card GONE when this fade-in ends.
        mCvPartnerManager.animate().alpha(1f).setDuration(500L).setListener(null);
    }

    /**
     * Fades the card out and sets it GONE only in onAnimationEnd, so it keeps its place in the
     * layout during the 500 ms fade.
     */
    private void hideView() {
        mCvPartnerManager.animate().alpha(0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCvPartnerManager.setVisibility(View.GONE);
            }
        });
    }

    private void findView() {
        colorSelect = getResources().getColor(R.color.main_tone);
        colorUnSelect = getResources().getColor(R.color.black2);
        // Shared title bar: the title is set, the action view is hidden and the back button goes
        // through onClick.
        ImageButton back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        TextView mTitle = (TextView) findViewById(R.id.title);
        TextView mAction = (TextView) findViewById(R.id.action);
        mTitle.setText("合作方管理");
        mAction.setVisibility(View.GONE);
        back.setOnClickListener(this);

        mLlPartnerManagerNodata = (LinearLayout) findViewById(R.id.ll_partner_manager_nodata);
        mTvPartnerManagerNodata = (TextView) findViewById(R.id.tv_partner_manager_nodata);
        mCvPartnerManager = (CardView) findViewById(R.id.cv_partner_manager);
        mFab_partner_manager = (ImageView) findViewById(R.id.fab_partner_manager);
        recyclerViewPartnerManager = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view_partner_manager);
        mSpringViewPartnerManager = (SpringView) findViewById(R.id.spring_view_partner_manager);
        mLlPartnerManagerData = (LinearLayout) findViewById(R.id.ll_partner_manager_data);
        llPartnerManager01 = (LinearLayout) findViewById(R.id.ll_partner_manager_01);
        tvPartnerManager01 = (TextView) findViewById(R.id.tv_partner_manager_01);
        viewPartnerManager01 = findViewById(R.id.view_partner_manager_01);
        llPartnerManager02 = (LinearLayout) findViewById(R.id.ll_partner_manager_02);
        tvPartnerManager02 = (TextView) findViewById(R.id.tv_partner_manager_02);
        viewPartnerManager02 = findViewById(R.id.view_partner_manager_02);
        llPartnerManager03 = (LinearLayout) findViewById(R.id.ll_partner_manager_03);
        tvPartnerManager03 = (TextView) findViewById(R.id.tv_partner_manager_03);
        viewPartnerManager03 = findViewById(R.id.view_partner_manager_03);
        mLlPartnerManagerOptioanl = (LinearLayout) findViewById(R.id.ll_partner_manager_optioanl);
        mTvPartnerManagerCancel = (TextView) findViewById(R.id.tv_partner_manager_cancel);
        mTvPartnerManagerSure = (TextView) findViewById(R.id.tv_partner_manager_sure);

        // 禁用拖拽和滑动删除
        recyclerViewPartnerManager.setLongPressDragEnabled(false);
        recyclerViewPartnerManager.setItemViewSwipeEnabled(false);
        llPartnerManager01.setOnClickListener(this);
        llPartnerManager02.setOnClickListener(this);
        llPartnerManager03.setOnClickListener(this);
        mCvPartnerManager.setOnClickListener(this);
        mFab_partner_manager.setOnClickListener(this);
        mTvPartnerManagerCancel.setOnClickListener(this);
        mTvPartnerManagerSure.setOnClickListener(this);

        // Kept in a field so pinning can scroll back to the first row with
        // scrollToPositionWithOffset.
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        recyclerViewPartnerManager.setLayoutManager(mLinearLayoutManager);
        // 设置菜单Item点击监听和菜单创建器
        recyclerViewPartnerManager.setSwipeMenuItemClickListener(this);
        // Because this activity is the creator, onCreateMenu builds each row's right-side menu
        // from that row's current "top" value.
        recyclerViewPartnerManager.setSwipeMenuCreator(this);
        //设置分割线
        recyclerViewPartnerManager.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(mContext, R.color.divider_color)));
        mSpringViewPartnerManager.setHeader(new DefaultHeader(mContext));
        mSpringViewPartnerManager.setFooter(new DefaultFooter(mContext));
        mSpringViewPartnerManager.setType(SpringView.Type.FOLLOW);
        // Pull-down calls onRefresh and pull-up calls onLoadmore below.
        mSpringViewPartnerManager.setListener(this);
        mPartnerManagerAdapter = new PartnerManagerAdapter(mContext);
        // The mode flag is given to the adapter before the adapter is attached.
        mPartnerManagerAdapter.setChecked(checked);
        recyclerViewPartnerManager.setAdapter(mPartnerManagerAdapter);
        if (checked) {
            mLlPartnerManagerOptioanl.setVisibility(View.VISIBLE);
            mFab_partner_manager.setVisibility(View.INVISIBLE);
        } else {
            mLlPartnerManagerOptioanl.setVisibility(View.GONE);
            mFab_partner_manager.setVisibility(View.VISIBLE);
        }
        // Starting INVISIBLE rather than VISIBLE makes the first floating-button tap open the
        // card.
        mCvPartnerManager.setVisibility(View.INVISIBLE);


    }

    /**
     * Resets only the current tab to page 1. refreshAdapter then clears that tab's list before
     * adding the new rows, because its page index is 1.
     */
    @Override
    public void onRefresh() {
        if (type == 1) {
            pageIssuerIndex = 1;
            mapParams.put("currentPage", "" + pageIssuerIndex);
        } else if (type == 2) {
            pageDealersIndex = 1;
            mapParams.put("currentPage", "" + pageDealersIndex);
        } else if (type == 3) {
            pageInvestorsIndex = 1;
            mapParams.put("currentPage", "" + pageInvestorsIndex);
        }
        mapParams.put("type", type + "");
        jsessionid = sp.getString("jsessionid", "");
        mapParams.put("jsessionid", jsessionid);
        updataData();
    }

    /**
     * Advances the current tab's page and stops if it passes the last known page. For example,
     * with totalIssuerPage 2 and pageIssuerIndex 2, the index becomes 3, 3 > 2 shows the no-more
     * toast and REFRESH_RESULT ends the pull-up animation without a request. The index stays at 3
     * until onRefresh resets it.
     */
    @Override
    public void onLoadmore() {
        if (type == 1) {
            pageIssuerIndex++;
            if (pageIssuerIndex != 1 && pageIssuerIndex > totalIssuerPage) {
                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                return;
            }
            mapParams.put("currentPage", "" + pageIssuerIndex);
        } else if (type == 2) {
            pageDealersIndex++;
            if (pageDealersIndex != 1 && pageDealersIndex > totalDealersPage) {
                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                return;
            }
            mapParams.put("currentPage", "" + pageDealersIndex);
        } else if (type == 3) {
            pageInvestorsIndex++;
            if (pageInvestorsIndex != 1 && pageInvestorsIndex > totalInvestorsPage) {
                ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
                return;
            }
            mapParams.put("currentPage", "" + pageInvestorsIndex);
        }
        mapParams.put("type", type + "");
        jsessionid = sp.getString("jsessionid", "");
        mapParams.put("jsessionid", jsessionid);
        updataData();
    }

    /**
     * Only right-side menus are handled. menuPosition 0 is the pin/unpin item and 1 is delete,
     * matching the order of the addMenuItem calls in onCreateMenu.
     */
    @Override
    public void onItemClick(SwipeMenuBridge swipeMenuBridge, int adapterPosition) {
        // 关闭右边菜单。
        swipeMenuBridge.closeMenu();
        // 菜单在Item中的Position。
        int menuPosition = swipeMenuBridge.getPosition();

        int direction = swipeMenuBridge.getDirection();// 左侧还是右侧菜单。
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            // Reads "top" and "id" from the current tab's row at adapterPosition; the (int) cast
            // requires "top" to be stored as an Integer.
            if (menuPosition == 0) {
                int top = 0;
                String id = "";
                if (type == 1) {
                    top = (int) mIssuerList.get(adapterPosition).get("top");
                    id = (String) mIssuerList.get(adapterPosition).get("id");
                } else if (type == 2) {
                    top = (int) mDealersList.get(adapterPosition).get("top");
                    id = (String) mDealersList.get(adapterPosition).get("id");
                } else if (type == 3) {
                    top = (int) mInvestorsList.get(adapterPosition).get("top");
                    id = (String) mInvestorsList.get(adapterPosition).get("id");
                }

                // 状态， 0未置顶，1是置顶
                if (1 != top) { // 置顶
                    // Pinning moves the row to index 0 by swapping it with its predecessor once
                    // per step. For example, from position 3 the swaps are (3,2), (2,1), (1,0),
                    // and the three rows above shift down by one. The range refresh then starts at
                    // Math.min(3, 0) = 0 with count 4, covering rows 0 to 3.
                    for (int i = adapterPosition; i > 0; i--) {
                        // 数据源逐个与前一项交换
                        if (type == 1) {
                            Collections.swap(mIssuerList, i, i - 1);
                        } else if (type == 2) {
                            Collections.swap(mDealersList, i, i - 1);
                        } else if (type == 3) {
                            Collections.swap(mInvestorsList, i, i - 1);
                        }
                        // 设置该对象交换移动，交换后到0了，就会刚好到最顶部
                        mPartnerManagerAdapter.notifyItemMoved(i, i - 1);
                    }
                    // 刷新0到原位置之间的item
                    mPartnerManagerAdapter.notifyItemRangeChanged(Math.min(adapterPosition, 0), (Math.abs(adapterPosition) + 1));
                    //更新数据完成后，让RecyclerView滚动到第一个
                    mLinearLayoutManager.scrollToPositionWithOffset(0, 0);

                    //网络请求---   参数：  id
                    Map<String, String> map = new HashMap<>();
                    // The list is reordered locally before this request is sent, so the row
                    // appears at the top without waiting for the server. The request carries only
                    // the row id and session.
                    map.put("mobileType", "ad");
                    jsessionid = sp.getString("jsessionid", "");
                    map.put("jsessionid", jsessionid);
                    map.put("id", id);
                    mPresenter.confirmTop(map);
                } else { // 取消置顶
                    //网络请求---   参数：
                    Map<String, String> map = new HashMap<>();
                    // Unpinning copies every mapParams entry, including currentPage and type, adds
                    // the row id, and leaves the local order unchanged.
                    map.putAll(mapParams);
                    map.put("id", id);
                    map.put("mobileType", "ad");
                    jsessionid = sp.getString("jsessionid", "");
                    map.put("jsessionid", jsessionid);
                    mPresenter.cancelTop(map);
                }
            } else if (menuPosition == 1) {
                // Delete goes through a confirmation dialog whose DeleteListener is this activity,
                // so confirming it reaches onDelete.
                DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.setDeleteListener(this);
                Map<String, Object> map = new HashMap<>();
                if (type == 1) {
                    map = mIssuerList.get(adapterPosition);
                } else if (type == 2) {
                    map = mDealersList.get(adapterPosition);
                } else if (type == 3) {
                    map = mInvestorsList.get(adapterPosition);
                }
                // These keys are written into the row's own map in the tab list, not into a copy,
                // so the same map carries the position and the dialog title.
                map.put("position", adapterPosition);
                map.put("showTitle", "确定删除" + map.get("name") + "?");
                dialogUtils.setValue(map);
                dialogUtils.showDeleteDialog(this, 0);
            }
        }
    }

    /**
     * Builds the delete request from the row map prepared in onItemClick. The Integer position is
     * turned into text, so position 4 is sent as "4".
     */
    @Override
    public void onDelete(Map<String, Object> map) {
        //网络请求---   参数：
        Map<String, String> map2 = new HashMap<>();
        map2.put("mobileType", "ad");
        jsessionid = sp.getString("jsessionid", "");
        map2.put("jsessionid", jsessionid);
        map2.put("id", (String) map.get("id"));
        map2.put("position", map.get("position") + "");
        mPresenter.delete(map2);
    }

    /**
     * Builds two right-side items per row, each R.dimen.dp_70 wide and full height. Their order
     * fixes menuPosition 0 (pin/unpin) and 1 (delete) in onItemClick. position indexes the current
     * tab's list, so that list must contain the row.
     */
    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
        int top = 0;
        if (type == 1) {
            top = (int) mIssuerList.get(position).get("top");
        } else if (type == 2) {
            top = (int) mDealersList.get(position).get("top");
        } else if (type == 3) {
            top = (int) mInvestorsList.get(position).get("top");
        }
        String text = "置顶";
        // Any non-zero "top" gets the unpin label; only 0 gets the pin label.
        if (0 != top) {
            text = "取消置顶";
        }
        rightMenu.addMenuItem(new SwipeMenuItem(mContext).setBackground(R.color.main_tone).setText(text).setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));// 添加一个按钮到右侧。
        rightMenu.addMenuItem(new SwipeMenuItem(mContext).setBackground(R.color.main_red).setText("删除").setTextColor(Color.WHITE).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)); // 添加一个按钮到右侧菜单。
    }

    /**
     * Stores a page of results under the current tab. For example, page 1 with sumPage 3 replaces
     * the tab's rows and records 3 pages; a later load-more of page 2 appends to them. An empty
     * list after the merge switches to the tab's no-data message.
     */
    @Override
    public void refreshAdapter(List<Map<String, Object>> data, int sumPage) {
        if (type == 1) {
            totalIssuerPage = sumPage;
            // Page 1 means a first load or a refresh, so earlier rows are discarded instead of
            // being duplicated.
            if (pageIssuerIndex == 1) {
                mIssuerList.clear();
            }
            mIssuerList.addAll(data);
            if (mIssuerList.isEmpty()) {
                mLlPartnerManagerNodata.setVisibility(View.VISIBLE);
                mLlPartnerManagerData.setVisibility(View.GONE);
                mTvPartnerManagerNodata.setText("暂无合作发行人");
            } else {
                mLlPartnerManagerNodata.setVisibility(View.GONE);
                mLlPartnerManagerData.setVisibility(View.VISIBLE);
                mPartnerManagerAdapter.setDataList(mIssuerList);
                mPartnerManagerAdapter.notifyDataSetChanged();
            }
        } else if (type == 2) {
            totalDealersPage = sumPage;
            if (pageDealersIndex == 1) {
                mDealersList.clear();
            }
            mDealersList.addAll(data);
            if (mDealersList.isEmpty()) {
                mLlPartnerManagerNodata.setVisibility(View.VISIBLE);
                mLlPartnerManagerData.setVisibility(View.GONE);
                mTvPartnerManagerNodata.setText("暂无合作承销商");
            } else {
                mLlPartnerManagerNodata.setVisibility(View.GONE);
                mLlPartnerManagerData.setVisibility(View.VISIBLE);
                mPartnerManagerAdapter.setDataList(mDealersList);
                mPartnerManagerAdapter.notifyDataSetChanged();
            }
        } else if (type == 3) {
            totalInvestorsPage = sumPage;
            if (pageInvestorsIndex == 1) {
                mInvestorsList.clear();
            }
            mInvestorsList.addAll(data);
            if (mInvestorsList.isEmpty()) {
                mLlPartnerManagerNodata.setVisibility(View.VISIBLE);
                mLlPartnerManagerData.setVisibility(View.GONE);
                mTvPartnerManagerNodata.setText("暂无合作投资人");
            } else {
                mLlPartnerManagerNodata.setVisibility(View.GONE);
                mLlPartnerManagerData.setVisibility(View.VISIBLE);
                mPartnerManagerAdapter.setDataList(mInvestorsList);
                mPartnerManagerAdapter.notifyDataSetChanged();
            }
        }
        // Sent on every call, including the empty case, so a pending pull-down or pull-up
        // animation always ends.
        mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
    }

    /**
     * Removes one row from the current tab after a delete; onDelete sends this position with the
     * delete request. position must be a valid index in that tab's list. List.remove shifts later
     * rows up by one, and the whole adapter is redrawn, or the empty state is shown once the last
     * row is gone.
     */
    @Override
    public void refreshAdapter(int position) {
        if (type == 1) {
            mIssuerList.remove(position);
            if (mIssuerList.isEmpty()) {
                mLlPartnerManagerNodata.setVisibility(View.VISIBLE);
                mLlPartnerManagerData.setVisibility(View.GONE);
                mTvPartnerManagerNodata.setText("暂无合作发行人");
            } else {
                mLlPartnerManagerNodata.setVisibility(View.GONE);
                mLlPartnerManagerData.setVisibility(View.VISIBLE);
                mPartnerManagerAdapter.setDataList(mIssuerList);
                mPartnerManagerAdapter.notifyDataSetChanged();
            }
        } else if (type == 2) {
            mDealersList.remove(position);
            if (mDealersList.isEmpty()) {
                mLlPartnerManagerNodata.setVisibility(View.VISIBLE);
                mLlPartnerManagerData.setVisibility(View.GONE);
                mTvPartnerManagerNodata.setText("暂无合作承销商");
            } else {
                mLlPartnerManagerNodata.setVisibility(View.GONE);
                mLlPartnerManagerData.setVisibility(View.VISIBLE);
                mPartnerManagerAdapter.setDataList(mDealersList);
                mPartnerManagerAdapter.notifyDataSetChanged();
            }
        } else if (type == 3) {
            mInvestorsList.remove(position);
            if (mInvestorsList.isEmpty()) {
                mLlPartnerManagerNodata.setVisibility(View.VISIBLE);
                mLlPartnerManagerData.setVisibility(View.GONE);
                mTvPartnerManagerNodata.setText("暂无合作投资人");
            } else {
                mLlPartnerManagerNodata.setVisibility(View.GONE);
                mLlPartnerManagerData.setVisibility(View.VISIBLE);
                mPartnerManagerAdapter.setDataList(mInvestorsList);
                mPartnerManagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
