/*
 * Drives a home screen that shows a banner, a menu grid, a rotating flash-news line, four index
 * tabs with intraday charts, and several market lists. IndexNewPresenter fetches the data and
 * calls back through the refresh* methods, which fill adapters and show or hide each section.
 * onCreateView builds the view only once, and findViewByID runs before any adapter is attached.
 * One Handler carries both a 10-second chart poll for the index in codes and a 3.5-second ticker
 * rotation, both paused in onPause and restarted in onResume. Item clicks index into the same list
 * fields the adapters were filled from.
 */
package com.example.fragment.index;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.index.IndexColumnAdapter;
import com.example.adapter.index.IndexFlashAdapter;
import com.example.adapter.index.IndexMarketAdapter;
import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.adapter.manager.IndexManagerGridAdapter;
import com.example.adapter.quoted.QuotedNewMarketAdapter;
import com.example.adapter.quoted.QuotedQuotedAdapter;
import com.example.adapter.quoted.QuotedSetByAdapter;
import com.example.adapter.quoted.QuotedSuspendedAdapter;
import com.example.entity.index.IndexCovert;
import com.example.entity.index.IndexDaKa;
import com.example.entity.index.IndexData;
import com.example.entity.index.IndexDirectional;
import com.example.entity.index.IndexImage;
import com.example.entity.index.IndexLy;
import com.example.entity.index.IndexMarket;
import com.example.entity.index.IndexObjectParam;
import com.example.entity.index.IndexQuoted;
import com.example.entity.index.quoted.QuotedJRTingPai;
import com.example.entity.market.sk.TimesEntity;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.QuotedActivity;
import com.example.gujb_mobile.index.information.ColumnMoreActivity;
import com.example.gujb_mobile.index.information.InformationActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.information.ThemeDetailActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.gujb_mobile.push.App;
import com.example.presenter.index.IndexNewPresenter;
import com.example.util.MenuClassUtil;
import com.example.util.Utils;
import com.example.view.IndexRkTimesView;
import com.example.view.IndexTimesView;
import com.example.view.ListViewForScrollView;
import com.example.view.ScrollGridView;
import com.example.view.SlideShowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click and item-click listener, so every view wired in findViewByID is told apart
 * by its id in onClick or onItemClick; the presenter delivers results through the IIndexView
 * methods below.
 */
public class IndexNewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, IndexNewPresenter.IIndexView {
    private Context mContext;
    private View view;
    private SlideShowView mSlideshowView;
    private TextView mTvFragmentIndexKx;
    private List<Map<String, Object>> mMenuDatas = new ArrayList<>();
    private ScrollGridView mRvIndexMenu;
    private LinearLayout mKSzzs;
    private LinearLayout mKShzzs;
    private LinearLayout mKSbzs;
    private LinearLayout mKSbcz;
    private TextView mTvFragmentIndexSzzsZxj;
    private TextView mTvFragmentIndexSzzsZf;
    private ImageView mIvFragmentIndexSzzs;
    private TextView mTvFragmentIndexShzzsZxj;
    private TextView mTvFragmentIndexShzzsZf;
    private ImageView mIvFragmentIndexShzzs;
    private TextView mTvFragmentIndexZsZxj;
    private TextView mTvFragmentIndexZsZf;
    private ImageView mIvFragmentIndexZs;
    private TextView mTvFragmentIndexCzZxj;
    private TextView mTvFragmentIndexCzZf;
    private ImageView mIvFragmentIndexCz;
    private IndexRkTimesView mMyRikView;
    private IndexTimesView mMyFenshiView;
    private IndexTimesView mMyFenshiViewShzh;
    private IndexTimesView mMyFenshiViewSz;
    private IndexNewPresenter mPresenter;
    /**
     * Replaced on each refreshData and passed on as a Serializable extra when the roadshow or
     * manager menu entries are opened.
     */
    private List<IndexLy> roadShowList = new ArrayList<>();
    /**
     * Items of the flash ticker; the visible and clicked item is always chosen as TVADPOSITION
     * modulo this list's size.
     */
    private List<IndexObjectParam> indexKx = new ArrayList<>();
    /**
     * Index code of the selected tab, read by the polling runnable and by refreshGetKData to pick
     * the chart view; the default matches the first tab, so the first poll fetches the SH000001
     * chart.
     */
    private String codes = "SH000001";
    /**
     * Holds the flag last passed to refreshGetKData; once it is true, the next run of the polling
     * runnable does not reschedule itself.
     */
    private boolean isStart = false;
    /**
     * Polls chart data for the current codes and, while isStart is false, reposts itself every
     * 10000 ms; onResume starts the chain with post and onPause cancels it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mPresenter.getKData(codes);
            if (isStart) {
                mHandler.removeCallbacks(this);
            } else {
                mHandler.postDelayed(this, 10000);
            }
        }
    };
    /**
     * Kept as a copy of the last refreshKcbKData list so a clicked position in mKcblistview maps
     * back to the same map.
     */
    private List<Map<String, Object>> mKcbDatas = new ArrayList<>();
    private List<IndexObjectParam> informationList = new ArrayList<>();
    private List<IndexDaKa> daKaList = new ArrayList<>();
    private List<IndexQuoted> indexQuoteds = new ArrayList<>();
    private List<IndexMarket> indexMarkets = new ArrayList<>();
    private List<IndexCovert> indexCoverts = new ArrayList<>();
    private List<IndexDirectional> directionals = new ArrayList<>();
    private List<QuotedJRTingPai> indexTingPai = new ArrayList<>();
    private LinearLayout mLlFragmentIndexMarket;
    private LinearLayout mLlFragmentIndexNewmarket;
    private LinearLayout mLlFragmentIndexQuoted;
    private LinearLayout mLlFragmentIndexSetby;
    private LinearLayout mLlFragmentIndexTp;
    private TextView mTvFragmentIndexZgp;
    private TextView mTvFragmentIndexXytozs;
    private TextView mTvFragmentIndexNgp;
    private TextView mTvFragmentIndexJrgp;
    private TextView mTvFragmentIndexZstoxy;
    private TextView mTvFragmentIndexNipo;
    private TextView mTvFragmentIndexMarketCount;
    private TextView mTvFragmentIndexQuotedCount;
    private TextView mTvFragmentIndexCovertCount;
    private TextView mTvFragmentIndexTpCount;
    private TextView mTvFragmentIndexDirectionalCount;
    private ListViewForScrollView mGuapListview;
    private ListViewForScrollView mNewzsListview;
    private ListViewForScrollView mZuosListview;
    private ListViewForScrollView mTpListview;
    private ListViewForScrollView mDingzListview;
    private QuotedQuotedAdapter indexQuotedAdapter;
    private IndexMarketAdapter indexMarketAdapter;
    private QuotedNewMarketAdapter indexNewMarketAdapter;
    private QuotedSetByAdapter indexSetByAdapter;
    private QuotedSuspendedAdapter quotedSuspendedAdapter;
    private ListViewForScrollView mKcblistview;
    private ListViewForScrollView mJdhtlistview;
    private TextView mTvFragmentIndexKcbMore;
    private TextView mTvFragmentIndexTodayMore;
    private TextView mTvFragmentIndexLyyanMore;
    private TextView mLlFragmentIndexGptj;
    private LinearLayout mLlYesWifi;
    private LinearLayout mLlNoWifi;
    private IndexManagerGridAdapter mManagerGridAdapter;
    private InformationCommonAdapter mInformationCommonAdapter;
    private IndexFlashAdapter focustopicAdapter;
    private RecyclerView mRecyclerView;
    private IndexColumnAdapter mIndexColumnAdapter;
    private TextView mIndexYdzxZwsj;
    private TextView mIndexKcbZwsj;
    private TextView mIndexLyZwsj;
    private SharedPreferences marketSharepreference;
    /**
     * What-code of the ticker message, used by sendEmptyMessageDelayed, removeMessages and the
     * check in handleMessage.
     */
    private final int TVADWITH = 65553;
    /**
     * Ticker counter that grows by one per rotation and is reset to 0 only in refreshData; it is
     * always used modulo indexKx.size(), so with 3 items the values 3, 4 and 5 show items 0, 1 and
     * 2 again.
     */
    private int TVADPOSITION = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view, presenter and preferences are kept across calls, so view creation,
        // listener wiring and the first data load happen only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_index, null);
            mContext = getActivity();
            mPresenter = new IndexNewPresenter(this, mContext, getActivity());
            // sp and jsessionid are inherited fields; the session string is stored under the key
            // "jsessionid" and defaults to an empty string.
            sp = mContext.getSharedPreferences("jsessionid", 0);
            marketSharepreference = mContext.getSharedPreferences("MarketCode", 0);
            jsessionid = sp.getString("jsessionid", "");
            initView();
        }
        // A cached view may still be attached to the container from a previous onCreateView; a
        // View can have only one parent, so it is detached before being returned for the fragment
        // to attach again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops chart polling and the ticker rotation while the screen is not visible. onResume
        // posts the runnable again and restarts the rotation.
        mHandler.removeCallbacks(runnable);
        mHandler.removeMessages(TVADWITH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session is read again on every resume, so a value written to those preferences while
        // the screen was away is used for the menu request.
        jsessionid = sp.getString("jsessionid", "");
        mPresenter.getMenuData(jsessionid);
        // post runs the runnable on the next loop pass, which fetches the chart for the current
        // codes at once and then, unless isStart is true, every 10 seconds.
        mHandler.post(runnable);
        // The ticker is restarted only when refreshData has already supplied items; on a fresh
        // start, refreshData itself schedules the first rotation.
        if (indexKx != null && indexKx.size() > 0) {
            mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
        }
    }

    private void initData() {
        // Called only from initView when the network is available, so without a connection neither
        // request is made from here; onResume still requests the menu and starts chart polling.
        mPresenter.getData();
        mPresenter.getKcbData();
    }

    private void initView() {
        // Must come first: every following step dereferences views that findViewByID assigns.
        findViewByID();
        // The grid starts with the default menu; refresMenuData later replaces the contents of
        // this same list.
        mMenuDatas = MenuClassUtil.getDefaultMenu();
        mManagerGridAdapter = new IndexManagerGridAdapter(getActivity(), mMenuDatas);
        mRvIndexMenu.setAdapter(mManagerGridAdapter);
        mInformationCommonAdapter = new InformationCommonAdapter(getActivity());
        mInformationCommonAdapter.setShowIndustty(false);
        mInformationCommonAdapter.setShowTop(true);
        mKcblistview.setAdapter(mInformationCommonAdapter);
        focustopicAdapter = new IndexFlashAdapter(getActivity());
        mJdhtlistview.setAdapter(focustopicAdapter);
        mIndexColumnAdapter = new IndexColumnAdapter(mContext, getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mIndexColumnAdapter);
        // Each market-list adapter starts empty; refreshData fills it through setmDatas or
        // setIndexCoverts.
        indexQuotedAdapter = new QuotedQuotedAdapter(getActivity(), 3);
        mGuapListview.setAdapter(indexQuotedAdapter);
        indexMarketAdapter = new IndexMarketAdapter(getActivity());
        mZuosListview.setAdapter(indexMarketAdapter);
        indexSetByAdapter = new QuotedSetByAdapter(getActivity(), 3);
        mDingzListview.setAdapter(indexSetByAdapter);
        indexNewMarketAdapter = new QuotedNewMarketAdapter(getActivity(), 3);
        mNewzsListview.setAdapter(indexNewMarketAdapter);
        quotedSuspendedAdapter = new QuotedSuspendedAdapter(getActivity(), 3);
        mTpListview.setAdapter(quotedSuspendedAdapter);
        // Exactly one of the two root layouts is visible, and the content load runs only in the
        // connected branch.
        if (Utils.isNetworkAvailable(mContext)) {
            mLlYesWifi.setVisibility(View.VISIBLE);
            mLlNoWifi.setVisibility(View.GONE);
            initData();
        } else {
            mLlNoWifi.setVisibility(View.VISIBLE);
            mLlYesWifi.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshData(IndexData data) {
        // The banner is rebuilt only for a non-empty image list, so an empty list leaves any
        // earlier images in place.
        List<IndexImage> data2 = data.getImgs();
        if (data2.size() > 0) {
            mSlideshowView.setImageUrls(data2);
            mSlideshowView.initUI(App.getContext());
        }
        //路演直播
        roadShowList = data.getLyList();
        //快讯
        indexKx = data.getFlashPage1().getObjectParam();
        // Item 0 is shown right away and the counter is reset to 0 to match. The first rotation, 3500 ms
        // later, then takes over from the handler. Each call here queues another rotation message.
        // handleMessage removes any pending one before scheduling the next, so only one rotation
        // chain remains after the next tick.
        if (indexKx.size() > 0) {
            // Shows item 0 before the first rotation, so the text and the reset counter agree.
            mTvFragmentIndexKx.setText(indexKx.get(0).getArticle_title());
            mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
            if (indexKx == null || indexKx.size() == 0) {
            } else {
                TVADPOSITION = 0;
            }
        }
        //焦点话题
        informationList = data.getFlashPage2().getObjectParam();
        // Each section below follows the same rule: an empty list hides the list and shows its
        // placeholder, while a non-empty list hands the data to the adapter and refreshes it.
        if (informationList.size() != 0) {
            mJdhtlistview.setVisibility(View.VISIBLE);
            mIndexYdzxZwsj.setVisibility(View.GONE);
            focustopicAdapter.setInformationList(informationList);
            focustopicAdapter.notifyDataSetChanged();
        } else {
            mJdhtlistview.setVisibility(View.GONE);
            mIndexYdzxZwsj.setVisibility(View.VISIBLE);
        }
        //专辑
        daKaList = data.getDaKa();
        // For an empty album list the "more" link becomes INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if (daKaList.size() != 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexLyZwsj.setVisibility(View.GONE);
            mTvFragmentIndexLyyanMore.setVisibility(View.VISIBLE);
            mIndexColumnAdapter.setLies(daKaList);
            mIndexColumnAdapter.notifyDataSetChanged();
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexLyZwsj.setVisibility(View.VISIBLE);
            mTvFragmentIndexLyyanMore.setVisibility(View.INVISIBLE);
        }

        //今日挂盘
        //总挂盘
        mTvFragmentIndexZgp.setText(data.getTotalCount());
        //新三板
        mTvFragmentIndexXytozs.setText(data.getCovertCount());
        //正在提交挂盘公司
        mTvFragmentIndexNgp.setText(data.getNiGpCount());
        //今日挂盘
        mTvFragmentIndexJrgp.setText(data.getQuotedCount());
        //证券投服
        mTvFragmentIndexZstoxy.setText(data.getMmtaCount());
        //拟被披露日常停牌
        mTvFragmentIndexNipo.setText(data.getjRTingPaiCount());


        //挂盘资料list
        indexQuoteds = data.getQuoted();
        // An empty list hides the whole section; otherwise the count label shows the size followed
        // by " >", so 4 entries give "4 >".
        if (indexQuoteds.isEmpty()) {
            mLlFragmentIndexQuoted.setVisibility(View.GONE);
        } else {
            mLlFragmentIndexQuoted.setVisibility(View.VISIBLE);
            indexQuotedAdapter.setmDatas(indexQuoteds);
            indexQuotedAdapter.notifyDataSetChanged();
            mTvFragmentIndexQuotedCount.setText(indexQuoteds.size() + " >");
        }
        //新三板重要辅导资料
        indexMarkets = data.getMarket();
        // This list feeds mNewzsListview through indexNewMarketAdapter, and the field is kept for
        // the item clicks on that list.
        if (indexMarkets.isEmpty()) {
            mLlFragmentIndexNewmarket.setVisibility(View.GONE);
        } else {
            mLlFragmentIndexNewmarket.setVisibility(View.VISIBLE);
            indexNewMarketAdapter.setmDatas(indexMarkets);
            indexNewMarketAdapter.notifyDataSetChanged();
            mTvFragmentIndexMarketCount.setText(indexMarkets.size() + " >");
        }

        //拟入库公司
        indexCoverts = data.getCovert();
        // Covert entries go to mZuosListview through indexMarketAdapter, which is filled with
        // setIndexCoverts rather than setmDatas.
        if (indexCoverts.isEmpty()) {
            mLlFragmentIndexMarket.setVisibility(View.GONE);
        } else {
            mLlFragmentIndexMarket.setVisibility(View.VISIBLE);
            indexMarketAdapter.setIndexCoverts(indexCoverts);
            indexMarketAdapter.notifyDataSetChanged();
            mTvFragmentIndexCovertCount.setText(indexCoverts.size() + " >");
        }

        //拟被披露日常停牌
        indexTingPai = data.getjRTingPais();
        // Suspension entries feed mTpListview; onItemClick reads their security code and name
        // getters, not the stock ones.
        if (indexTingPai.isEmpty()) {
            mLlFragmentIndexTp.setVisibility(View.GONE);
        } else {
            mLlFragmentIndexTp.setVisibility(View.VISIBLE);
            quotedSuspendedAdapter.setmDatas(indexTingPai);
            quotedSuspendedAdapter.notifyDataSetChanged();
            mTvFragmentIndexTpCount.setText(indexTingPai.size() + " >");
        }
        //挂牌同意定向增资资料
        directionals = data.getDirectional();
        // Directional entries feed mDingzListview, and the count label opens QuotedActivity with
        // openType 3.
        if (directionals.isEmpty()) {
            mLlFragmentIndexSetby.setVisibility(View.GONE);
        } else {
            mLlFragmentIndexSetby.setVisibility(View.VISIBLE);
            indexSetByAdapter.setmDatas(directionals);
            indexSetByAdapter.notifyDataSetChanged();
            mTvFragmentIndexDirectionalCount.setText(directionals.size() + " >");
        }
    }


    @Override
    public void refresMenuData(List<Map<String, Object>> list) {
        // Copies into mMenuDatas so onItemClick reads the class name at the same position the grid
        // shows.
        mMenuDatas.clear();
        mMenuDatas.addAll(list);
        mManagerGridAdapter.setmDatas(list);
        mManagerGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshSanbData(List<MarketTopRepDataStkData> list) {
        // A non-empty list must hold at least 4 entries, since indexes 0 to 3 are read without
        // checking the size; an empty list leaves the four rows unchanged.
        if (!list.isEmpty()) {
            String szCjjeXinjia = list.get(0).getZuiXinJia();
            String szCjjeZhangfu = list.get(0).getZhangFu();
            String shCjjeXjinjia = list.get(1).getZuiXinJia();
            String shCjjeZhangfu = list.get(1).getZhangFu();
            String slzsCjjeXjiage = list.get(2).getZuiXinJia();
            String slzsCjjepzf = list.get(2).getZhangFu();
            String xspCjjeXjiage = list.get(3).getZuiXinJia();
            String xspCjjezhangfu = list.get(3).getZhangFu();
            // Entry 3 fills the szzs row, entry 2 the shzzs row, entry 0 the zs row and entry 1
            // the cz row; each call passes the change first and the price second.
            changeSanView(xspCjjezhangfu, xspCjjeXjiage, mTvFragmentIndexSzzsZxj, mTvFragmentIndexSzzsZf, mIvFragmentIndexSzzs);
            changeSanView(slzsCjjepzf, slzsCjjeXjiage, mTvFragmentIndexShzzsZxj, mTvFragmentIndexShzzsZf, mIvFragmentIndexShzzs);
            changeSanView(szCjjeZhangfu, szCjjeXinjia, mTvFragmentIndexZsZxj, mTvFragmentIndexZsZf, mIvFragmentIndexZs);
            changeSanView(shCjjeZhangfu, shCjjeXjinjia, mTvFragmentIndexCzZxj, mTvFragmentIndexCzZf, mIvFragmentIndexCz);
        }
    }

    @Override
    public void refreshGetKData(List<TimesEntity> timesList, double zuosp, boolean isStart) {
        // Stored for the polling runnable, which stops rescheduling once this is true.
        this.isStart = isStart;
        // The data goes to the chart of the tab selected now: 899001 uses the daily-style
        // IndexRkTimesView, and the other three codes use IndexTimesView with the "isIndexCZ" mode
        // and the previous close. Any other code is ignored.
        if (codes.equals("899001")) {//容币指数
            mMyRikView.setTimesList(timesList);
        } else if (codes.equals("899002")) {//扫呗指数
            mMyFenshiView.setTimesList(timesList, "isIndexCZ", zuosp, codes);
        } else if (codes.equals("SH000001")) {//上证指数
            mMyFenshiViewSz.setTimesList(timesList, "isIndexCZ", zuosp, codes);
        } else if (codes.equals("SZ399001")) {//深证指数
            mMyFenshiViewShzh.setTimesList(timesList, "isIndexCZ", zuosp, codes);
        }
    }

    @Override
    public void refreshKcbKData(List<Map<String, Object>> mDatas) {
        // Clear and addAll keep the same list instance, so the adapter and the click handler share
        // one copy.
        mKcbDatas.clear();
        mKcbDatas.addAll(mDatas);
        // With data, the list and the "more" link are shown; with none, the placeholder appears
        // and the link stays invisible but keeps its space.
        if (mKcbDatas != null && mKcbDatas.size() > 0) {
            mInformationCommonAdapter.setmDatas(mKcbDatas);
            mInformationCommonAdapter.notifyDataSetChanged();
            mKcblistview.setVisibility(View.VISIBLE);
            mIndexKcbZwsj.setVisibility(View.GONE);
            mTvFragmentIndexKcbMore.setVisibility(View.VISIBLE);
        } else {
            mKcblistview.setVisibility(View.GONE);
            mIndexKcbZwsj.setVisibility(View.VISIBLE);
            mTvFragmentIndexKcbMore.setVisibility(View.INVISIBLE);
        }
    }

    private void findViewByID() {
        // Looks up every view once on the cached root and registers this fragment for all clicks;
        // lookups must run before the listeners that use those fields.
        ImageButton btFragmentIndexSearch = (ImageButton) view.findViewById(R.id.bt_fragment_index_search);
        mLlYesWifi = (LinearLayout) view.findViewById(R.id.ll_yes_wifi);
        mLlNoWifi = (LinearLayout) view.findViewById(R.id.ll_no_wifi);
        //  轮播
        mSlideshowView = (SlideShowView) view.findViewById(R.id.slideshowView);
        //menu
        mRvIndexMenu = (ScrollGridView) view.findViewById(R.id.rv_index_menu);
        /** 新三板快讯*/
        TextView tvIndexGjbkx = (TextView) view.findViewById(R.id.tv_index_gjbkx);
        mTvFragmentIndexKx = (TextView) view.findViewById(R.id.tv_fragment_index_kx);
        /** 三大指数*/

        mKSzzs = (LinearLayout) view.findViewById(R.id.k_szzs);
        mKShzzs = (LinearLayout) view.findViewById(R.id.k_shzzs);
        mKSbzs = (LinearLayout) view.findViewById(R.id.k_sbzs);
        mKSbcz = (LinearLayout) view.findViewById(R.id.k_sbcz);
        /** 上证指数*/
        mMyFenshiViewSz = (IndexTimesView) view.findViewById(R.id.my_fenshi_view_sz);

        /** 深证指数*/
        mMyFenshiViewShzh = (IndexTimesView) view.findViewById(R.id.my_fenshi_view_shzh);

        mMyFenshiView = (IndexTimesView) view.findViewById(R.id.my_fenshi_view);

        mMyRikView = (IndexRkTimesView) view.findViewById(R.id.my_rik_view);

        /** 三版指数 */

        mKSzzs.setOnClickListener(this);
        mKShzzs.setOnClickListener(this);
        mKSbzs.setOnClickListener(this);
        mKSbcz.setOnClickListener(this);
        mTvFragmentIndexSzzsZxj = (TextView) view.findViewById(R.id.tv_fragment_index_szzs_zxj);
        mTvFragmentIndexSzzsZf = (TextView) view.findViewById(R.id.tv_fragment_index_szzs_zf);
        mIvFragmentIndexSzzs = (ImageView) view.findViewById(R.id.iv_fragment_index_szzs);
        mTvFragmentIndexShzzsZxj = (TextView) view.findViewById(R.id.tv_fragment_index_shzzs_zxj);
        mTvFragmentIndexShzzsZf = (TextView) view.findViewById(R.id.tv_fragment_index_shzzs_zf);
        mIvFragmentIndexShzzs = (ImageView) view.findViewById(R.id.iv_fragment_index_shzzs);
        mTvFragmentIndexZsZxj = (TextView) view.findViewById(R.id.tv_fragment_index_zs_zxj);
        mTvFragmentIndexZsZf = (TextView) view.findViewById(R.id.tv_fragment_index_zs_zf);
        mIvFragmentIndexZs = (ImageView) view.findViewById(R.id.iv_fragment_index_zs);
        mTvFragmentIndexCzZxj = (TextView) view.findViewById(R.id.tv_fragment_index_cz_zxj);
        mTvFragmentIndexCzZf = (TextView) view.findViewById(R.id.tv_fragment_index_cz_zf);
        mIvFragmentIndexCz = (ImageView) view.findViewById(R.id.iv_fragment_index_cz);
        /** 预定资讯*/
        mTvFragmentIndexKcbMore = (TextView) view.findViewById(R.id.tv_fragment_index_kcbMore);
        mTvFragmentIndexKcbMore.setOnClickListener(this);
        mKcblistview = (ListViewForScrollView) view.findViewById(R.id.kcblistview);
        mIndexKcbZwsj = (TextView) view.findViewById(R.id.index_kcb_zwsj);
        /** 焦点话题*/
        mTvFragmentIndexTodayMore = (TextView) view.findViewById(R.id.tv_fragment_index_todayMore);
        mTvFragmentIndexTodayMore.setOnClickListener(this);
        mJdhtlistview = (ListViewForScrollView) view.findViewById(R.id.jdhtlistview);
        mIndexYdzxZwsj = (TextView) view.findViewById(R.id.index_ydzx_zwsj);
        /** 路演研报*/
        mTvFragmentIndexLyyanMore = (TextView) view.findViewById(R.id.tv_fragment_index_lyyanMore);
        mTvFragmentIndexLyyanMore.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mIndexLyZwsj = (TextView) view.findViewById(R.id.index_ly_zwsj);
        /** 挂牌统计*/

        mLlFragmentIndexGptj = (TextView) view.findViewById(R.id.ll_fragment_index_gptj);
        mLlFragmentIndexGptj.setOnClickListener(this);
        /**
         *统计信息
         */
        mTvFragmentIndexZgp = (TextView) view.findViewById(R.id.tv_fragment_index_zgp);
        mTvFragmentIndexXytozs = (TextView) view.findViewById(R.id.tv_fragment_index_xytozs);
        mTvFragmentIndexNgp = (TextView) view.findViewById(R.id.tv_fragment_index_ngp);
        mTvFragmentIndexJrgp = (TextView) view.findViewById(R.id.tv_fragment_index_jrgp);
        mTvFragmentIndexZstoxy = (TextView) view.findViewById(R.id.tv_fragment_index_zstoxy);
        mTvFragmentIndexNipo = (TextView) view.findViewById(R.id.tv_fragment_index_nipo);
        /**
         * 今日挂盘挂盘划转
         */
        mLlFragmentIndexQuoted = (LinearLayout) view.findViewById(R.id.ll_fragment_index_quoted);
        mTvFragmentIndexQuotedCount = (TextView) view.findViewById(R.id.tv_fragment_index_quotedCount);
        mTvFragmentIndexQuotedCount.setOnClickListener(this);
        mGuapListview = (ListViewForScrollView) view.findViewById(R.id.guap_listview);
        //重要辅导
        mLlFragmentIndexNewmarket = (LinearLayout) view.findViewById(R.id.ll_fragment_index_newmarket);
        mTvFragmentIndexMarketCount = (TextView) view.findViewById(R.id.tv_fragment_index_marketCount);
        mTvFragmentIndexMarketCount.setOnClickListener(this);
        mNewzsListview = (ListViewForScrollView) view.findViewById(R.id.newzs_listview);
        //拟入库
        mLlFragmentIndexMarket = (LinearLayout) view.findViewById(R.id.ll_fragment_index_market);
        mTvFragmentIndexCovertCount = (TextView) view.findViewById(R.id.tv_fragment_index_covertCount);
        mTvFragmentIndexCovertCount.setOnClickListener(this);
        mZuosListview = (ListViewForScrollView) view.findViewById(R.id.zuos_listview);
        //拟被披露日常停牌
        mLlFragmentIndexTp = (LinearLayout) view.findViewById(R.id.ll_fragment_index_tp);
        mTvFragmentIndexTpCount = (TextView) view.findViewById(R.id.tv_fragment_index_tpCount);
        mTvFragmentIndexTpCount.setOnClickListener(this);
        mTpListview = (ListViewForScrollView) view.findViewById(R.id.tp_listview);
        //挂牌同意定向增资资料
        mLlFragmentIndexSetby = (LinearLayout) view.findViewById(R.id.ll_fragment_index_setby);
        mTvFragmentIndexDirectionalCount = (TextView) view.findViewById(R.id.tv_fragment_index_directionalCount);
        mTvFragmentIndexDirectionalCount.setOnClickListener(this);
        mDingzListview = (ListViewForScrollView) view.findViewById(R.id.dingz_listview);
        btFragmentIndexSearch.setOnClickListener(this);
        tvIndexGjbkx.setOnClickListener(this);
        mTvFragmentIndexKx.setOnClickListener(this);
        // Every list shares this item listener, so onItemClick has to switch on the parent's id.
        mRvIndexMenu.setOnItemClickListener(this);
        mKcblistview.setOnItemClickListener(this);
        mJdhtlistview.setOnItemClickListener(this);
        mGuapListview.setOnItemClickListener(this);
        mNewzsListview.setOnItemClickListener(this);
        mZuosListview.setOnItemClickListener(this);
        mTpListview.setOnItemClickListener(this);
        mDingzListview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids that are not listed fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.bt_fragment_index_search://搜索
                Intent intent1 = new Intent(mContext, MarketSearchActivity.class);
                intent1.putExtra("indexSous", "marketSous");
                intent1.putExtra("upParam", 1);
                startActivity(intent1);
                break;
            case R.id.tv_fragment_index_kx://快讯点击查看详情
                // Opens the item currently in the ticker, using the same TVADPOSITION modulo size
                // that the rotation displays.
                if (indexKx != null && indexKx.size() > 0) {
                    Intent intent = new Intent(mContext, InformationDetailActivity.class);
                    intent.putExtra("shareTitle", indexKx.get(TVADPOSITION % indexKx.size()).getArticle_title());
                    intent.putExtra("informationId", indexKx.get(TVADPOSITION % indexKx.size()).getFlash_id());
                    intent.putExtra("imgUrl", indexKx.get(TVADPOSITION % indexKx.size()).getArticle_img());
                    intent.putExtra("flashDetail", 1);
                    intent.putExtra("title", "快讯");
                    // The share content is cut to its first 40 characters, so a 100-character
                    // article sends characters 0 to 39, while 40 or fewer are sent whole.
                    if (indexKx.get(TVADPOSITION % indexKx.size()).getArticle_content().length() > 40) {
                        intent.putExtra("content", indexKx.get(TVADPOSITION % indexKx.size()).getArticle_content().substring(0, 40));
                    } else {
                        intent.putExtra("content", indexKx.get(TVADPOSITION % indexKx.size()).getArticle_content());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.k_szzs:
                //上证指数
                codes = "SH000001";
                // changeKView takes the selected tab and its chart first, then the three other
                // tabs and charts to reset.
                changeKView(mKSzzs, mKShzzs, mKSbzs, mKSbcz, mMyFenshiViewSz, mMyFenshiViewShzh, mMyFenshiView, mMyRikView);
                // Fetches at once so the new chart fills without waiting for the next 10-second
                // poll; the poll itself picks up the new codes on its next run.
                mPresenter.getKData(codes);
                break;
            case R.id.k_shzzs:
                //深证指数
                codes = "SZ399001";
                changeKView(mKShzzs, mKSzzs, mKSbzs, mKSbcz, mMyFenshiViewShzh, mMyFenshiViewSz, mMyFenshiView, mMyRikView);
                mPresenter.getKData(codes);
                break;
            case R.id.k_sbzs:
                //扫呗指数
                codes = "899002";
                changeKView(mKSbzs, mKShzzs, mKSzzs, mKSbcz, mMyFenshiView, mMyFenshiViewSz, mMyFenshiViewShzh, mMyRikView);
                mPresenter.getKData(codes);
                break;
            case R.id.k_sbcz:
                //容币指数
                codes = "899001";
                changeKView(mKSbcz, mKShzzs, mKSbzs, mKSzzs, mMyRikView, mMyFenshiViewShzh, mMyFenshiView, mMyFenshiViewSz);
                mPresenter.getKData(codes);
                break;
            case R.id.tv_index_gjbkx://新三板快讯
                Intent intent = new Intent(mContext, InformationActivity.class);
                intent.putExtra("pos", "3");
                startActivity(intent);
                break;
            case R.id.tv_fragment_index_kcbMore://专题更多
                Intent intentm = new Intent(mContext, ThemeDetailActivity.class);
                // Opens the theme screen with a fixed id and ms_index -1, not with any item from
                // mKcbDatas.
                intentm.putExtra("ms_id", "1546500759145002");
                intentm.putExtra("ms_index", -1);
                intentm.putExtra("is_follow", "0");
                startActivity(intentm);
                break;
            case R.id.tv_fragment_index_todayMore://焦点话题更多
                Intent intentToday = new Intent(mContext, InformationActivity.class);
                intentToday.putExtra("pos", "0");
                startActivity(intentToday);
                break;
            case R.id.tv_fragment_index_lyyanMore://资料更多
                startActivity(new Intent(mContext, ColumnMoreActivity.class));
                break;
            case R.id.ll_fragment_index_gptj://挂牌统计
                startActivity(new Intent(mContext, QuotedActivity.class));
                break;
            case R.id.tv_fragment_index_quotedCount://今日挂牌
                Intent intent2 = new Intent(mContext, QuotedActivity.class);
                // Each count label opens the same QuotedActivity and differs only in openType: 0
                // here, then 1, 2, 5 and 3 in the cases below.
                intent2.putExtra("openType", "0");
                startActivity(intent2);
                break;
            case R.id.tv_fragment_index_marketCount://重要辅导
                Intent intent3 = new Intent(getActivity(), QuotedActivity.class);
                intent3.putExtra("openType", "1");
                startActivity(intent3);
                break;
            case R.id.tv_fragment_index_covertCount://拟入库
                Intent intent4 = new Intent(getActivity(), QuotedActivity.class);
                intent4.putExtra("openType", "2");
                startActivity(intent4);
                break;
            case R.id.tv_fragment_index_tpCount://拟披露日常停牌
                Intent intent5 = new Intent(getActivity(), QuotedActivity.class);
                intent5.putExtra("openType", "5");
                startActivity(intent5);
                break;
            case R.id.tv_fragment_index_directionalCount://同意定向增资资料
                Intent intent6 = new Intent(getActivity(), QuotedActivity.class);
                intent6.putExtra("openType", "3");
                startActivity(intent6);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switches on the id of the list that was clicked; position indexes the field list that
        // last filled that list's adapter.
        switch (parent.getId()) {
            case R.id.rv_index_menu:
                // The menu map stores a fully qualified activity class name under "CLASSNAME";
                // toString throws if the key is absent.
                String name = mMenuDatas.get(position).get("CLASSNAME").toString();
                // Entries in the login menu are not launched here but are handed to the presenter
                // with a freshly read session: the supervision and secretary screens get their own
                // permission checks, and the rest go to isLogin.
                if (MenuClassUtil.getLoginMenu().contains(name)) {
                    jsessionid = sp.getString("jsessionid", "");
                    if ("com.example.gujb_mobile.supervision.SupervisionCenterActivity".equals(name)) {
                        mPresenter.yanZhengQsOrAdmin(jsessionid);
                    } else if ("com.example.gujb_mobile.secretary.SecretaryCenterActivity".equals(name)) {
                        mPresenter.secretariesJurisdictionIntercept(jsessionid);
                    } else {
                        mPresenter.isLogin(jsessionid, 1, name);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, name);
                    // Before the report screen opens, the "zuixybCode" preferences are cleared and
                    // committed synchronously.
                    if ("com.example.gujb_mobile.index.report.ReportIndexActivity".equals(name)) {
                        mContext.getSharedPreferences("zuixybCode", 0).edit().clear().commit();
                    } else if ("com.example.gujb_mobile.dataCenter.roadshow.RoadShowActivity".equals(name)) {
                        // The roadshow and manager screens both receive the current roadShowList
                        // when it is not null.
                        if (roadShowList != null) {
                            intent.putExtra("roadShowList", (Serializable) roadShowList);
                        }
                    } else if ("com.example.gujb_mobile.manager.ManagerActivity".equals(name)) {
                        if (roadShowList != null) {
                            intent.putExtra("roadShowList", (Serializable) roadShowList);
                        }
                    }
                    // Launched by class name through mContext, so the name must match an activity
                    // declared in the app's manifest.
                    mContext.startActivity(intent);
                }
                break;
            case R.id.kcblistview://指数中列表
                // Each map must contain article_title, flash_id, article_img and article_content;
                // a missing value makes toString throw. The content is cut to 40 characters as in
                // the ticker.
                if (mKcbDatas.size() > 0) {
                    Map<String, Object> stringObjectMap = mKcbDatas.get(position);
                    Intent detailintent = new Intent(mContext, InformationDetailActivity.class);
                    detailintent.putExtra("shareTitle", stringObjectMap.get("article_title").toString());
                    detailintent.putExtra("informationId", stringObjectMap.get("flash_id").toString());
                    detailintent.putExtra("imgUrl", stringObjectMap.get("article_img").toString());
                    detailintent.putExtra("title", "资讯-主题文章");
                    detailintent.putExtra("flashDetail", 1);
                    if (stringObjectMap.get("article_content").toString().length() > 40) {
                        detailintent.putExtra("content", stringObjectMap.get("article_content").toString().substring(0, 40));
                    } else {
                        detailintent.putExtra("content", stringObjectMap.get("article_content").toString());
                    }
                    startActivity(detailintent);
                }
                break;
            case R.id.jdhtlistview:
                // informationList is the list given to focustopicAdapter, so positions match; its
                // content is cut to 40 characters the same way.
                Intent intent1 = new Intent(mContext, InformationDetailActivity.class);
                intent1.putExtra("shareTitle", informationList.get(position).getArticle_title());
                intent1.putExtra("informationId", informationList.get(position).getFlash_id());
                intent1.putExtra("imgUrl", informationList.get(position).getArticle_img());
                intent1.putExtra("flashDetail", 1);
                if (informationList.get(position).getArticle_content().length() > 40) {
                    intent1.putExtra("content", informationList.get(position).getArticle_content().substring(0, 40));
                } else {
                    intent1.putExtra("content", informationList.get(position).getArticle_content());
                }
                startActivity(intent1);
                break;
            case R.id.guap_listview:
                // startActivity only queues the launch, so the code and name committed next are
                // stored before the detail screen's lifecycle callbacks run on the main thread.
                startActivity(new Intent(mContext, MarketDteailActivity.class));
                SharedPreferences.Editor edit = marketSharepreference.edit();
                edit.putString("MarketCode", indexQuoteds.get(position).getStockCode());
                edit.putString("MarketName", indexQuoteds.get(position).getStockName());
                edit.commit();
                break;
            case R.id.newzs_listview:
                startActivity(new Intent(mContext, MarketDteailActivity.class));
                SharedPreferences.Editor edits = marketSharepreference.edit();
                edits.putString("MarketCode", indexMarkets.get(position).getStockCode());
                edits.putString("MarketName", indexMarkets.get(position).getStockName());
                edits.commit();
                break;
            case R.id.zuos_listview:
                startActivity(new Intent(getActivity(), MarketDteailActivity.class));
                SharedPreferences.Editor editor = marketSharepreference.edit();
                editor.putString("MarketCode", indexCoverts.get(position).getStockCode());
                editor.putString("MarketName", indexCoverts.get(position).getStockName());
                editor.commit();
                break;
            case R.id.tp_listview:
                startActivity(new Intent(getActivity(), MarketDteailActivity.class));
                SharedPreferences.Editor editor1 = marketSharepreference.edit();
                // Suspension items are read through getSecurityCode and getSecurityName but stored
                // under the same preference keys as the other lists.
                editor1.putString("MarketCode", indexTingPai.get(position).getSecurityCode());
                editor1.putString("MarketName", indexTingPai.get(position).getSecurityName());
                editor1.commit();
                break;
            case R.id.dingz_listview:
                startActivity(new Intent(getActivity(), MarketDteailActivity.class));
                SharedPreferences.Editor editors = marketSharepreference.edit();
                editors.putString("MarketCode", directionals.get(position).getStockCode());
                editors.putString("MarketName", directionals.get(position).getStockName());
                editors.commit();
                break;
            default:
                break;
        }
    }

    private void TvAnimation() {
        // Slides the ticker text up by its own height while fading it out over 500 ms, and then
        // swaps the text when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -mTvFragmentIndexKx.getHeight());
        translateAnimation.setDuration(500);
        // Keeps the text at its raised, faded position until topTranslateAnimation replaces this
        // animation.
        translateAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
        alphaAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        mTvFragmentIndexKx.startAnimation(animationSet);
        // Attaching the listener after startAnimation still works, because the animation first
        // runs on the next frame.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // By now handleMessage has already incremented TVADPOSITION, so the next item
                // appears: with 3 items and a counter of 2, item 2 is shown.
                mTvFragmentIndexKx.setText(indexKx.get(TVADPOSITION % indexKx.size()).getArticle_title());
                topTranslateAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void topTranslateAnimation() {
        // A zero translation set as a new animation replaces the filled offset, so the text fades
        // back in at its normal place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        mTvFragmentIndexKx.startAnimation(animationSet);
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that creates the fragment; it
     * carries both the polling runnable and the ticker messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TVADWITH) {
                // The animation starts before the increment, but its end listener reads the
                // counter 500 ms later and so sees the new value.
                TvAnimation();
                /**
                 * 快讯位置
                 */
                if (indexKx == null || indexKx.size() == 0) {
                } else {
                    TVADPOSITION++;
                }
                // Removing pending ticker messages before queuing one more collapses the extra
                // chains that refreshData or onResume may start into a single 3.5-second cycle.
                mHandler.removeMessages(TVADWITH);
                mHandler.sendEmptyMessageDelayed(TVADWITH, 3500);
            }
        }
    };

    /**
     * 公共改变k线图标
     */
    private void changeKView(LinearLayout mKk, LinearLayout mKj, LinearLayout mKl, LinearLayout mKm, View mMm, View mKn, View mMl, View mMk) {
        // The first layout gets the selected background and the other three white; only the first
        // chart view stays visible, and the other three are GONE.
        mKk.setBackgroundResource(R.drawable.sanban_bg);
        mKj.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mKl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mKm.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mMm.setVisibility(View.VISIBLE);
        mKn.setVisibility(View.GONE);
        mMl.setVisibility(View.GONE);
        mMk.setVisibility(View.GONE);
    }

    /**
     * RED and the up icon mark a rise; GREEN and the down icon mark zero, a fall or a missing
     * change.
     */
    private final int RED = 0xFF9D2239; //红色
    private final int GREEN = 0xFF257A24; //绿色
    private final int indexUp = R.drawable.index_up;
    private final int indexDown = R.drawable.index_down;

    /**
     * Fills one index row: s is the change percentage and s1 the latest price, shown in the two
     * text views with a matching icon.
     */
    private void changeSanView(String s, String s1, TextView mMy, TextView mMn, ImageView mMm) {
        String mm = "";
        int mMo = indexDown;
        int mMl = GREEN;
        // An empty or null s skips parsing and keeps the green, down style; a non-empty value that
        // is not numeric makes parseDouble throw.
        if (!TextUtils.isEmpty(s) && Double.parseDouble(s) > 0) {
            mm = "+";
            mMo = indexUp;
            mMl = RED;
        }
        // A price that Utils.getString turns into "--" is shown as "--"; any other price goes
        // through Utils.getDouble with the pattern ######0.00.
        mMy.setText(Utils.getString(s1, "--").equals("--") ? "--" : Utils.getDouble(s1, "######0.00"));
        mMy.setTextColor(mMl);
        // Only positive changes get a "+" prefix, so "1.25" gives "+1.25%" in red while "-0.5"
        // gives "-0.5%" in green.
        mMn.setText(mm + Utils.getString(s, "--") + "%");
        mMn.setTextColor(mMl);
        mMm.setBackgroundResource(mMo);
    }
}
