/*
 * Shows the stocks of one industry as a table split into a left list and a right list, both fed
 * the same rows and loaded page by page through a presenter that calls back refreshAdapter,
 * onFinishFreshAndLoad, showDialog, dismissDialog and showToast. Fetched rows are appended to two
 * lists: list, which the adapters show and which can be re-sorted, and noShorlist, which keeps
 * arrival order so a column can return to unsorted. Tapping a column header cycles its sort state,
 * kept in the header icon's tag, and resets the other headers. Pull down reloads from page 1, pull
 * up fetches the next page until totalPage is passed, and the two buttons act on the left
 * adapter's checked stocks.
 */
package com.example.fragment.dataCenter.industry;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.adapter.dataCenter.IndustryDetailLeftAdapter;
import com.example.adapter.dataCenter.IndustryDetailRightAdapter;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.iview.dataCenter.industry.IStockDetailView;
import com.example.presenter.dataCenter.industry.StockDetailsPresenter;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.PopupWindowsUtils;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行业个股
 */
public class StockDetailsFragment extends BaseFragment implements IStockDetailView,
        PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {
    private Context mContext;
    private View view;
    public String jsessionid = "";
    public SharedPreferences sp;
    private StockDetailsPresenter mPresenter;
    private PullToRefreshScrollView industry_detail_mySv;
    private IndustryDetailRightAdapter rightAdapter;
    private IndustryDetailLeftAdapter leftAdapter;
    private ListView industry_detail_leftLv;
    private ListView industry_detail_rightLv;
    private SyncHorizontalScrollView industry_detail_hv_top;
    private SyncHorizontalScrollView industry_detail_hv_bot;
    public LodingActivity lodingActivity;
    /**
     * Placeholder text shown instead of the table when no rows have arrived.
     */
    private TextView tv_constant_increment;

    /**
     * Each icon's tag holds the drawable id for its column's sort state, which
     * getImageViewResourceId reads back as 0, 1 or 2; an untagged icon counts as 0.
     */
    private ImageView ivIndustrySegmentaStockZxdzj,//最新电子价
            ivIndustrySegmentaStockJlr,//扣非净利润
            ivIndustrySegmentaStockZsz,//总市值
            ivIndustrySegmentaStockZxj,//最新价
            ivIndustrySegmentaStockZdf,//涨跌幅
            ivIndustrySegmentaStockYysr,
            ivIndustrySegmentaStockMgsy,//每股收益
            ivIndustrySegmentaStockMgzc,//每股资产
            ivIndustrySegmentaStockDzcs;//电子储数
    /**
     * Clickable headers; onClick maps each one to its icon and to the key passed to
     * Utils.sortListMap.
     */
    private LinearLayout llIndustrySegmentaStockZxdzj,//最新电子价
            llIndustrySegmentaStockJlr,//扣非净利润
            llIndustrySegmentaStockZsz,//总市值
            llIndustrySegmentaStockZxj,//最新价
            llIndustrySegmentaStockZdf,//涨跌幅
            llIndustrySegmentaStockYysr,
            llIndustrySegmentaStockMgsy,//每股收益
            llIndustrySegmentaStockMgzc,//每股资产
            llIndustrySegmentaStockDzcs;//电子储数
    /**
     * Bar holding the select-all and add buttons, shown only while changeCheckState has last been
     * given true.
     */
    private LinearLayout mLlIndustryInfo;
    private Button mBtIndustryInfoAll;
    private Button mBtIndustryInfoAddoptional;
    public StockDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so the first page request in initView runs once
        // per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_industry_segmenta_stock, null);
            mContext = this.getActivity();
            mPresenter = new StockDetailsPresenter(this, mContext,getActivity());
            sp = mContext.getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
            jsessionid = sp.getString("jsessionid", "");
            initView();
        }
        // A view can have only one parent, so a reused view still attached to an earlier container
        // is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private String industryName;
    private void initView() {
        // getArguments() must be non-null; the name is sent as the "hangye" parameter of every
        // page request.
        industryName = getArguments().getString("industryName");
        leftAdapter = new IndustryDetailLeftAdapter(mContext);
        rightAdapter = new IndustryDetailRightAdapter(mContext);

        industry_detail_hv_top = (SyncHorizontalScrollView) view.findViewById(R.id.industry_detail_hv_top);
        industry_detail_hv_bot = (SyncHorizontalScrollView) view.findViewById(R.id.industry_detail_hv_bot);
        // Each scroller is given the other as its partner, so the header row and the data area are
        // linked both ways.
        industry_detail_hv_bot.setScrollView(industry_detail_hv_top);
        industry_detail_hv_top.setScrollView(industry_detail_hv_bot);
        industry_detail_leftLv = (ListView) view.findViewById(R.id.industry_detail_leftLv);
        industry_detail_rightLv = (ListView) view.findViewById(R.id.industry_detail_rightLv);

        tv_constant_increment = (TextView) view.findViewById(R.id.tv_constant_increment);
        llIndustrySegmentaStockJlr = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_jlr);//扣非净利润
        ivIndustrySegmentaStockJlr = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_jlr);
        llIndustrySegmentaStockYysr = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_yysr);
        ivIndustrySegmentaStockYysr = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_yysr);
        llIndustrySegmentaStockMgsy = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_mgsy);//每股收益
        ivIndustrySegmentaStockMgsy = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_mgsy);
        llIndustrySegmentaStockMgzc = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_mgzc);//每股资产
        ivIndustrySegmentaStockMgzc = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_mgzc);
        llIndustrySegmentaStockZsz = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_zsz);//总市值
        ivIndustrySegmentaStockZsz = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_zsz);
        llIndustrySegmentaStockZxj = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_zxj);//最新价
        ivIndustrySegmentaStockZxj = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_zxj);
        llIndustrySegmentaStockZxdzj = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_zxdzj);//最新电子价
        ivIndustrySegmentaStockZxdzj = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_zxdzj);
        llIndustrySegmentaStockDzcs = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_dzcs);//电子储数
        ivIndustrySegmentaStockDzcs = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_dzcs);
        llIndustrySegmentaStockZdf = (LinearLayout) view.findViewById(R.id.ll_industry_segmenta_stock_zdf);//涨跌幅
        ivIndustrySegmentaStockZdf = (ImageView) view.findViewById(R.id.iv_industry_segmenta_stock_zdf);

        mLlIndustryInfo = (LinearLayout) view.findViewById(R.id.ll_industry_info);
        mBtIndustryInfoAll = (Button) view.findViewById(R.id.bt_industry_info_all);
        mBtIndustryInfoAddoptional = (Button) view.findViewById(R.id.bt_industry_info_addoptional);

        // Collected so changeShortStyle can reset every icon except the one tapped; the order here
        // does not matter for that loop.
        mImageViewList.add(ivIndustrySegmentaStockJlr);
        mImageViewList.add(ivIndustrySegmentaStockYysr);
        mImageViewList.add(ivIndustrySegmentaStockMgsy);
        mImageViewList.add(ivIndustrySegmentaStockMgzc);
        mImageViewList.add(ivIndustrySegmentaStockZsz);
        mImageViewList.add(ivIndustrySegmentaStockZxj);
        mImageViewList.add(ivIndustrySegmentaStockZxdzj);
        mImageViewList.add(ivIndustrySegmentaStockDzcs);
        mImageViewList.add(ivIndustrySegmentaStockZdf);

        llIndustrySegmentaStockJlr.setOnClickListener(this);
        llIndustrySegmentaStockYysr.setOnClickListener(this);
        llIndustrySegmentaStockMgsy.setOnClickListener(this);
        llIndustrySegmentaStockMgzc.setOnClickListener(this);
        llIndustrySegmentaStockZsz.setOnClickListener(this);
        llIndustrySegmentaStockZxj.setOnClickListener(this);
        llIndustrySegmentaStockZxdzj.setOnClickListener(this);
        llIndustrySegmentaStockDzcs.setOnClickListener(this);
        llIndustrySegmentaStockZdf.setOnClickListener(this);
        mBtIndustryInfoAll.setOnClickListener(this);
        mBtIndustryInfoAddoptional.setOnClickListener(this);

        ListViewUtil.setListViewOnTouchAndScrollListener(industry_detail_leftLv, industry_detail_rightLv);
        industry_detail_mySv = (PullToRefreshScrollView) view.findViewById(R.id.industry_detail_mySv);
        // In this mode pulling from the top refreshes and pulling from the bottom loads the next page.
        industry_detail_mySv.setMode(PullToRefreshBase.Mode.BOTH);
        // This fragment receives both pull directions, handled by onPullDownToRefresh and
        // onPullUpToRefresh.
        industry_detail_mySv.setOnRefreshListener(this);
        industry_detail_mySv.setOutsideView(industry_detail_leftLv);
        industry_detail_leftLv.setAdapter(leftAdapter);
        industry_detail_rightLv.setAdapter(rightAdapter);

        // mapParams is reused for every request; only "currentPage" is rewritten later, so these
        // keys stay in place for refreshes and next pages.
        mapParams.put("mobileType", "ad");
        mapParams.put("currentPage", currentPage + "");
        mapParams.put("hangye", industryName);
        mPresenter.getData(mapParams);
    }

    /**
     * 根据选择状态变化显示或隐藏相应元素
     *
     * @param flag
     */
    public void changeCheckState(boolean flag) {
        if (!flag) {
            mLlIndustryInfo.setVisibility(View.GONE);
        } else {
            mLlIndustryInfo.setVisibility(View.VISIBLE);
        }
        leftAdapter.setFlag(flag);
        leftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Each sort header maps to its own icon and a fixed key string for Utils.sortListMap; the
        // two button cases act on the left adapter's selection.
        switch (view.getId()) {
            case R.id.ll_industry_segmenta_stock_yysr:
                changeShortStyle(ivIndustrySegmentaStockYysr, "YYSRTTM");
                break;
            case R.id.ll_industry_segmenta_stock_jlr:
                changeShortStyle(ivIndustrySegmentaStockJlr, "KCFJCXSYJLR");
                break;
            case R.id.ll_industry_segmenta_stock_mgsy:
                changeShortStyle(ivIndustrySegmentaStockMgsy, "EPSJB");
                break;
            case R.id.ll_industry_segmenta_stock_mgzc:
                changeShortStyle(ivIndustrySegmentaStockMgzc, "BPS");
                break;
            case R.id.ll_industry_segmenta_stock_zsz:
                changeShortStyle(ivIndustrySegmentaStockZsz, "ZSZ");
                break;
            case R.id.ll_industry_segmenta_stock_zxj:
                changeShortStyle(ivIndustrySegmentaStockZxj, "NEW");
                break;
            case R.id.ll_industry_segmenta_stock_zxdzj:
                changeShortStyle(ivIndustrySegmentaStockZxdzj, "ISSUEPRICE");
                break;
            case R.id.ll_industry_segmenta_stock_dzcs:
                changeShortStyle(ivIndustrySegmentaStockDzcs, "COUNT");
                break;
            case R.id.ll_industry_segmenta_stock_zdf:
                changeShortStyle(ivIndustrySegmentaStockZdf, "CHG");
                break;
            //加到自选
            case R.id.bt_industry_info_addoptional:
                // The values of this map, not its keys, are joined into a comma-separated group,
                // in the map's key iteration order.
                Map<String, String> stockCodes = leftAdapter.getmStockCodes();
                String group = "";
                // Nothing is added when no stock is checked or no rows are loaded, leaving group
                // empty so the toast below is shown.
                if (stockCodes == null || stockCodes.size() <= 0 || list.size() <= 0) {
                } else {
                    Set<String> stockCode = stockCodes.keySet();
                    for (String s : stockCode) {
                        group += stockCodes.get(s) + ",";
                    }
                }

                if (!TextUtils.isEmpty(group)) {
                    // Drops the trailing comma left by the loop; for values X1 and X2 the loop
                    // builds "X1,X2," and this yields "X1,X2".
                    group = group.substring(0, group.length() - 1);
                    // Hands the joined codes to PopupWindowsUtils.showGroupByOptional together
                    // with the presenter's request queue.
                    new PopupWindowsUtils(getActivity(), mPresenter.requestQueue, ivIndustrySegmentaStockJlr)
                            .showGroupByOptional(group);
                } else {
                    ToastUtil.show(mContext, "请选择要添加的自选股");
                }

                break;
            //选择全部
            case R.id.bt_industry_info_all:
                // The button's own label holds the select-all state: when it reads 全选 every row is
                // checked and the label becomes 全不选, and any other label unchecks every row and
                // restores 全选.
                String strSelected = mBtIndustryInfoAll.getText().toString();
                boolean boo = false;
                if ("全选".equals(strSelected)) {
                    boo = true;
                    mBtIndustryInfoAll.setText("全不选");
                } else {
                    boo = false;
                    mBtIndustryInfoAll.setText("全选");
                }
                leftAdapter.configCheckMap(boo);
                leftAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Rows the adapters show; sorting replaces or reorders it, and new pages are appended to it.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Same rows in the order they arrived, used to restore list when a column's sort is cleared.
     */
    private List<Map<String, Object>> noShorlist = new ArrayList<>();

    /**
     * 根据要排序的字段
     *
     * @param jlr
     */
    private void changeShortStyle(ImageView jlr, String str) {
        //获取点击事件图片的资源id
        int resourceId = getImageViewResourceId(jlr);
        // Three-state cycle per column: state 0 sorts with flag true and shows icon_pai2, state 1
        // sorts with flag false and shows icon_pai3, state 2 restores arrival order and shows
        // icon_pai1, so three taps bring a column back to where it started.
        if (resourceId == 0) {
            list = Utils.sortListMap(list, str, true);
            jlr.setImageResource(R.drawable.icon_pai2);
            // The drawable id is also stored as the tag because the ImageView does not report
            // which resource it shows; getImageViewResourceId reads this tag on the next tap.
            jlr.setTag(R.drawable.icon_pai2);
        } else if (resourceId == 1) {
            list = Utils.sortListMap(list, str, false);
            jlr.setImageResource(R.drawable.icon_pai3);
            jlr.setTag(R.drawable.icon_pai3);
        } else if (resourceId == 2) {
            list.clear();
            list.addAll(noShorlist);
            jlr.setImageResource(R.drawable.icon_pai1);
            jlr.setTag(R.drawable.icon_pai1);
        }
        // Resetting every other icon means only one column shows a sort state, and tapping a
        // different column always starts it at state 0.
        if (mImageViewList != null) {
            for (ImageView ivcp : mImageViewList) {
                if (ivcp.getId() != jlr.getId()) {
                    ivcp.setImageResource(R.drawable.icon_pai1);
                    ivcp.setTag(R.drawable.icon_pai1);
                }
            }
        }
        // Both adapters get the same list so rows in the left and right lists stay aligned after
        // sorting.
        rightAdapter.setmDatas(list);
        rightAdapter.notifyDataSetChanged();
        leftAdapter.setmDataList(list);
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * 获取点击的排序图片的标识
     *
     * @param ivIndustrySegmentaStockYysr
     * @return
     */
    private int getImageViewResourceId(ImageView ivIndustrySegmentaStockYysr) {
        // Maps the stored tag to a state: icon_pai2 gives 1, icon_pai3 gives 2, and no tag or any
        // other value, including icon_pai1, gives 0.
        if (ivIndustrySegmentaStockYysr.getTag() != null && (int) ivIndustrySegmentaStockYysr.getTag() == R.drawable.icon_pai2) {
            return 1;
        } else if (ivIndustrySegmentaStockYysr.getTag() != null && (int) ivIndustrySegmentaStockYysr.getTag() == R.drawable.icon_pai3) {
            return 2;
        }
        return 0;
    }

    private List<ImageView> mImageViewList = new ArrayList<>();

    @Override
    public void refreshAdapter(List<Map<String, Object>> list,Map<String, Object> map) {
        // map must carry "totalPage" as an integer string, otherwise parseInt throws; the value
        // bounds how far onPullUpToRefresh pages.
        totalPage = Integer.parseInt(map.get("totalPage").toString());
        // Each page is appended to both lists, so list grows page by page and noShorlist keeps the
        // combined arrival order.
        this.list.addAll(list);
        noShorlist.addAll(list);
        // The placeholder shows only when nothing has been loaded at all; an empty later page
        // leaves earlier rows on screen.
        if (this.list.size() > 0) {
            tv_constant_increment.setVisibility(View.GONE);
            industry_detail_mySv.setVisibility(View.VISIBLE);
            leftAdapter.setmDataList(this.list);
            leftAdapter.notifyDataSetChanged();
            rightAdapter.setmDatas(this.list);
            rightAdapter.notifyDataSetChanged();
        } else {
            tv_constant_increment.setVisibility(View.VISIBLE);
            industry_detail_mySv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        // Ends the pull animation in either direction.
        industry_detail_mySv.onRefreshComplete();
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(mContext, 0, 0,
                new DialogUtil.SetLodingActivity() {
                    @Override
                    public void set(LodingActivity activity) {
                        // Keeps the loading screen from DialogUtil so dismissDialog can close that
                        // same instance.
                        lodingActivity = activity;
                    }
                });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showTwo(mContext, message, R.drawable.tishi);
    }

    /**
     * Shared request parameters; filled in initView and updated with the page number before each
     * request.
     */
    private Map<String, String> mapParams = new HashMap<>();
    private int totalPage = 1;
    /**
     * 1-based page of the last request; totalPage starts at 1 and is replaced by each response.
     */
    private int currentPage = 1;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Both lists are cleared because refreshAdapter appends, so without this the first page
        // would be added after the old rows.
        list.clear();
        noShorlist.clear();
        currentPage = 1;
        mapParams.put("currentPage", currentPage + "");
        mPresenter.getData(mapParams);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The page number is advanced before the check; with totalPage 3 and currentPage 3 it
        // becomes 4, which is past the last page, so no request is sent.
        currentPage++;
        if (currentPage != 1 && currentPage > totalPage) {
            ToastUtil.showTwo(mContext, R.string.tishi_no_more, R.drawable.tishi);
            // No request is sent here, so the pull is ended by posting REFRESH_RESULT to the
            // handler, which calls onFinishFreshAndLoad from a later pass of the message loop
            // rather than inside this callback.
            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_RESULT));
        } else {
            mapParams.put("currentPage", currentPage + "");
            mPresenter.getData(mapParams);
        }
    }

    /**
     * The only message code mHandler acts on.
     */
    private final int REFRESH_RESULT = 65554;

    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * so its messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_RESULT) {
                onFinishFreshAndLoad();
            }
        }
    };
}
