/*
 * Shows the Shanghai–Shenzhen quotes page: three index rows at the top and three collapsible
 * ranking lists (rising, falling, turnover) that share one adapter. Requests go through
 * HuShenPresenter. It calls back refreshTop with index records, and refreshAdapter with list rows
 * plus the sort field and direction that were asked for. Tapping a section header stores a sort in
 * orderby and desc, and changeView copies that sort into mParamListData and requests data;
 * refreshAdapter then makes the matching list visible. While the fragment is resumed, a handler
 * loop re-requests the top data every ten seconds, and the list data too unless every section is
 * collapsed.
 */
package com.example.fragment.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.quotes.QuotesCommonAdapter;
import com.example.entity.market.MarketData;
import com.example.entity.market.top.MarketTopRepDataStkData;
import com.example.fragment.BaseFragment;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.quotes.QuotesMoreActivity;
import com.example.presenter.quotes.HuShenPresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 沪深Fragment
 */
public class HuShenFragment extends BaseFragment implements View.OnClickListener, HuShenPresenter.IHuShenView {

    /**
     * Inflated once and kept across onCreateView calls, so later calls find the same child views
     * again.
     */
    private View view;
    private Context mContext;
    RelativeLayout rl_hushen_chje;
    private RelativeLayout rl_hushen_zhfu;

    private ImageView iv_hushen_szhen;
    private ImageView iv_hushen_shenzh;
    private ImageView iv_hushen_chye;
    private ImageView iv_hushen_zhfu_open;
    private ImageView iv_hushen_diefu;
    private ImageView iv_hushen_chje;

    private TextView tv_hushen_szhen_zuixj;
    private TextView tv_hushen_szhen_zhdie;
    private TextView tv_hushen_szhen_zhfu;

    private TextView tv_hushen_shenzh_zuixj;
    private TextView tv_hushen_shenzh_zhdie;
    private TextView tv_hushen_shenzh_zhfu;

    private TextView tv_hushen_chye_zuixj;
    private TextView tv_hushen_chye_zhdie;
    private TextView tv_hushen_chye_zhfu;

    private Button bt_hushen_zhfu_more;
    private Button bt_hushen_diefu_more;
    private Button bt_hushen_chje_more;

    private RelativeLayout ll_hushen_diefu;
    private ListViewForScrollView lv_hushen_zhfu;
    private ListViewForScrollView lv_hushen_diefu;
    private ListViewForScrollView lv_hushen_chje;
    /**
     * One adapter instance backs all three lists; refreshAdapter switches it with setType and
     * setmDatas to the section the data was sorted for.
     */
    private QuotesCommonAdapter mQuotesCommonAdapter;
    private HuShenPresenter mPresenter;
    /** False while every section is collapsed, so the poll does not reopen one. */
    private boolean mSectionOpen = true;

    /**
     * Query for the ranking lists; its orderby and desc entries are rewritten only when a section
     * is opened, so the poll keeps fetching the sort of the last opened section.
     */
    private Map<String, String> mParamListData = new HashMap<String, String>();
    /**
     * Query for the three index rows; filled once in initView and not changed afterwards.
     */
    private Map<String, String> mParamTopData = new HashMap<String, String>();

    /**
     * Sort chosen by the last header tap; onClick sets orderby and desc before changeView reads
     * them.
     */
    private String orderby = "ZhangFu";
    private String desc = "true"; // true 从大到小 false 从小到大
    private String market = "市场/沪深市场/沪深A股"; // 沪深市场/沪深A股

    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the runnable
     * re-posts itself, so a single post starts a repeating 10-second chain.
     */
    private Handler mHandler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            mPresenter.getTopDatas(mParamTopData); // 顶部三个数据
            if (mSectionOpen) {
                mPresenter.getListDatas(mParamListData, false); // 列表数据
            }
            mHandler.postDelayed(this, 10000);// 间隔10秒
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runnable breaks the self-posting chain, so no polling runs while
        // the fragment is paused.
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the first poll at once and restarts the chain; onPause removed the previous chain,
        // so only one runs at a time.
        mHandler.post(runnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the field and reused when the view hierarchy is rebuilt,
        // but the child views are found again and a new presenter is built on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_quotes_hushen, null);
        }
        mContext = getActivity();
        mPresenter = new HuShenPresenter(this, mContext, getActivity());
        initView();
        // A reused view can still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached before being returned.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created only in onCreateView, so it can still be null if the fragment
        // is destroyed before any view was made.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void initView() {
        findViews();

        mQuotesCommonAdapter = new QuotesCommonAdapter(mContext);
        lv_hushen_zhfu.setAdapter(mQuotesCommonAdapter); // 设置adapter
        lv_hushen_diefu.setAdapter(mQuotesCommonAdapter);
        lv_hushen_chje.setAdapter(mQuotesCommonAdapter);

        // These codes are matched one by one in refreshTop to choose which index row a record
        // fills.
        mParamTopData.put("obj", "SH000001,SZ399006,SZ399001");
        mParamTopData.put("field", "ZhongWenJianCheng,ZuiXinJia,ZhangFu,ZhangDie");

        mParamListData.put("field", "ZhongWenJianCheng,ZhangFu,ChengJiaoE,ZuiXinJia");
        mParamListData.put("mobileType", "ad");
        // First page of ten rows; the same page size serves all three sections.
        mParamListData.put("start", "1");
        mParamListData.put("count", "10");
        mParamListData.put("orderby", orderby);
        mParamListData.put("desc", desc);
        mParamListData.put("str", market);
        // A fresh view starts with the rising list shown, so the poll also refreshes the list.
        mSectionOpen = true;
        // Without a network only a toast is shown here; the poll started in onResume still sends
        // requests later.
        if (Utils.isNetworkAvailable(mContext)){
            mPresenter.getTopDatas(mParamTopData);
            mPresenter.getListDatas(mParamListData, true);
        }else{
            ToastUtil.show(mContext, R.string.timeOutone);
        }

    }

    private void findViews() {
        // 上证指数
        iv_hushen_szhen = (ImageView) view.findViewById(R.id.iv_hushen_szhen);
        tv_hushen_szhen_zuixj = (TextView) view.findViewById(R.id.tv_hushen_szhen_zuixj);
        tv_hushen_szhen_zhdie = (TextView) view.findViewById(R.id.tv_hushen_szhen_zhdie);
        tv_hushen_szhen_zhfu = (TextView) view.findViewById(R.id.tv_hushen_szhen_zhfu);

        // 深证指数
        iv_hushen_shenzh = (ImageView) view.findViewById(R.id.iv_hushen_shenzh);
        tv_hushen_shenzh_zuixj = (TextView) view.findViewById(R.id.tv_hushen_shenzh_zuixj);
        tv_hushen_shenzh_zhdie = (TextView) view.findViewById(R.id.tv_hushen_shenzh_zhdie);
        tv_hushen_shenzh_zhfu = (TextView) view.findViewById(R.id.tv_hushen_shenzh_zhfu);

        // 创业板指数
        iv_hushen_chye = (ImageView) view.findViewById(R.id.iv_hushen_chye);
        tv_hushen_chye_zuixj = (TextView) view.findViewById(R.id.tv_hushen_chye_zuixj);
        tv_hushen_chye_zhdie = (TextView) view.findViewById(R.id.tv_hushen_chye_zhdie);
        rl_hushen_zhfu = (RelativeLayout) view.findViewById(R.id.rl_hushen_zhfu);
        tv_hushen_chye_zhfu = (TextView) view.findViewById(R.id.tv_hushen_chye_zhfu);
        iv_hushen_zhfu_open = (ImageView) view.findViewById(R.id.iv_hushen_zhfu_open);
        bt_hushen_zhfu_more = (Button) view.findViewById(R.id.bt_hushen_zhfu_more);
        lv_hushen_zhfu = (ListViewForScrollView) view.findViewById(R.id.lv_hushen_zhfu);

        // 跌幅排列
        ll_hushen_diefu = (RelativeLayout) view.findViewById(R.id.ll_hushen_diefu);
        iv_hushen_diefu = (ImageView) view.findViewById(R.id.iv_hushen_diefu);
        bt_hushen_diefu_more = (Button) view.findViewById(R.id.bt_hushen_diefu_more);
        lv_hushen_diefu = (ListViewForScrollView) view.findViewById(R.id.lv_hushen_diefu);

        // 成交金额
        rl_hushen_chje = (RelativeLayout) view.findViewById(R.id.rl_hushen_chje);
        iv_hushen_chje = (ImageView) view.findViewById(R.id.iv_hushen_chje);
        bt_hushen_chje_more = (Button) view.findViewById(R.id.bt_hushen_chje_more);
        lv_hushen_chje = (ListViewForScrollView) view.findViewById(R.id.lv_hushen_chje);

        // 注册监听
        lv_hushen_zhfu.setVisibility(View.VISIBLE);
        iv_hushen_zhfu_open.setBackgroundResource(R.drawable.up);
        ll_hushen_diefu.setOnClickListener(this);
        rl_hushen_zhfu.setOnClickListener(this);
        rl_hushen_chje.setOnClickListener(this);
        bt_hushen_zhfu_more.setOnClickListener(this);
        bt_hushen_diefu_more.setOnClickListener(this);
        bt_hushen_chje_more.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Built on every click but used only by the three more buttons.
        Intent intent = new Intent();
        switch (v.getId()) {
        // Both price sections sort by ZhangFu; desc false gives the falling list and true gives
        // the rising one.
        case R.id.ll_hushen_diefu: // 跌幅排列
            orderby = "ZhangFu";
            desc = "false";
            changeView(lv_hushen_diefu, iv_hushen_diefu);
            break;
        case R.id.rl_hushen_zhfu: // 涨幅排列
            orderby = "ZhangFu";
            desc = "true";
            changeView(lv_hushen_zhfu, iv_hushen_zhfu_open);
            break;
        case R.id.rl_hushen_chje:  // 成交金额
            orderby = "ChengJiaoE";
            desc = "true";
            changeView(lv_hushen_chje, iv_hushen_chje);
            break;
        // The more buttons pass a fixed sort rather than the current orderby and desc, and type 0,
        // 1 or 2 tells QuotesMoreActivity which section it shows.
        case R.id.bt_hushen_zhfu_more: // 涨幅排列更多
            intent.setClass(mContext, QuotesMoreActivity.class);
            intent.putExtra("orderby", "ZhangFu");
            intent.putExtra("desc", "true");
            intent.putExtra("str", market);
            intent.putExtra("type", 0);
            startActivity(intent);
            break;
        case R.id.bt_hushen_diefu_more: // 跌幅排列更多
            intent.setClass(mContext, QuotesMoreActivity.class);
            intent.putExtra("orderby", "ZhangFu");
            intent.putExtra("desc", "false");
            intent.putExtra("str", market);
            intent.putExtra("type", 1);
            startActivity(intent);
            break;
        case R.id.bt_hushen_chje_more: // 成交金额更多
            intent.setClass(mContext, QuotesMoreActivity.class);
            intent.putExtra("orderby", "ChengJiaoE");
            intent.putExtra("desc", "true");
            intent.putExtra("str", market);
            intent.putExtra("type", 2);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Toggles one section. Closing hides its list at once; opening only flips the arrow and
     * requests data with the stored sort, and the list becomes visible when refreshAdapter
     * receives rows with a matching field and direction. Example: tapping the hidden turnover
     * header sets ChengJiaoE/true and sends a request, and refreshAdapter later shows
     * lv_hushen_chje.
     */
    private void changeView(ListViewForScrollView listView, ImageView iv) {
        if (listView.getVisibility() == View.VISIBLE) {
            // 显示变隐藏
            listView.setVisibility(View.GONE);
            iv.setBackgroundResource(R.drawable.down);
            // At most one section is open, so closing it leaves every list hidden and the poll
            // stops refreshing list data.
            mSectionOpen = false;
        } else {
            // 隐藏变显示
            iv.setBackgroundResource(R.drawable.up);
            mSectionOpen = true;
            mParamListData.put("orderby", orderby);
            mParamListData.put("desc", desc);
            if (Utils.isNetworkAvailable(mContext)){
                mPresenter.getListDatas(mParamListData, true);
            }else{
                ToastUtil.show(mContext, R.string.timeOutone);
            }
        }
        // The other two sections are collapsed on every toggle, which keeps at most one open; ids
        // are compared because each list has its own layout id.
        if (listView.getId() != lv_hushen_zhfu.getId()) {
            lv_hushen_zhfu.setVisibility(View.GONE);
            iv_hushen_zhfu_open.setBackgroundResource(R.drawable.down);
        }
        if (listView.getId() != lv_hushen_diefu.getId()) {
            lv_hushen_diefu.setVisibility(View.GONE);
            iv_hushen_diefu.setBackgroundResource(R.drawable.down);
        }
        if (listView.getId() != lv_hushen_chje.getId()) {
            lv_hushen_chje.setVisibility(View.GONE);
            iv_hushen_chje.setBackgroundResource(R.drawable.down);
        }
    }

    @Override
    public void refreshAdapter(List<MarketData> datas, String orderField, String sortDesc) {
        // The sort pair echoed back by the presenter picks the section; any other pair leaves
        // visibility unchanged but still loads the rows into the shared adapter.
        if ("ZhangFu".equals(orderField) && "true".equals(sortDesc)) {
            // 涨幅排列
            lv_hushen_zhfu.setVisibility(View.VISIBLE);
            lv_hushen_chje.setVisibility(View.GONE);
            lv_hushen_diefu.setVisibility(View.GONE);
            iv_hushen_zhfu_open.setBackgroundResource(R.drawable.up);
            iv_hushen_diefu.setBackgroundResource(R.drawable.down);
            iv_hushen_chje.setBackgroundResource(R.drawable.down);
            // Types 1, 2 and 3 mark rows as rising, falling and turnover for the adapter.
            mQuotesCommonAdapter.setType(1);
        }else if ("ZhangFu".equals(orderField) && "false".equals(sortDesc)) {
            // 跌幅排列
            lv_hushen_diefu.setVisibility(View.VISIBLE);
            mQuotesCommonAdapter.setType(2);
            lv_hushen_chje.setVisibility(View.GONE);
            lv_hushen_zhfu.setVisibility(View.GONE);
            iv_hushen_zhfu_open.setBackgroundResource(R.drawable.down);
            iv_hushen_diefu.setBackgroundResource(R.drawable.up);
            iv_hushen_chje.setBackgroundResource(R.drawable.down);
        }else if ("ChengJiaoE".equals(orderField) && "true".equals(sortDesc)) {
            // 成交金额
            lv_hushen_chje.setVisibility(View.VISIBLE);
            mQuotesCommonAdapter.setType(3);
            lv_hushen_zhfu.setVisibility(View.GONE);
            lv_hushen_diefu.setVisibility(View.GONE);
            iv_hushen_zhfu_open.setBackgroundResource(R.drawable.down);
            iv_hushen_diefu.setBackgroundResource(R.drawable.down);
            iv_hushen_chje.setBackgroundResource(R.drawable.up);
        }
        // The whole row list is replaced before notifying, whichever section was chosen.
        mQuotesCommonAdapter.setmDatas(datas);
        mQuotesCommonAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTop(List<MarketTopRepDataStkData> list) {
        // A null or empty result leaves the rows showing their previous values.
        if (list != null && list.size() > 0) {
            for (MarketTopRepDataStkData m : list) {
                // Missing values become "--" through the fallback passed to Utils.getString, and
                // getData leaves that placeholder unformatted.
                String zuixj = Utils.getString(m.getZuiXinJia(), "--");
                String zhdie = Utils.getString(m.getZhangDie(), "--");
                String zhfu = Utils.getString(m.getZhangFu(), "--");
                // Each record updates only the row whose code matches; records for any other code
                // are skipped.
                if (m.getObj().equals("SH000001")) {
                    getData(m, zuixj, zhdie, zhfu, tv_hushen_szhen_zuixj, tv_hushen_szhen_zhdie,
                            tv_hushen_szhen_zhfu, iv_hushen_szhen);
                }
                if (m.getObj().equals("SZ399001")) {
                    getData(m, zuixj, zhdie, zhfu, tv_hushen_shenzh_zuixj, tv_hushen_shenzh_zhdie,
                            tv_hushen_shenzh_zhfu, iv_hushen_shenzh);
                }
                if (m.getObj().equals("SZ399006")) {
                    getData(m, zuixj, zhdie, zhfu, tv_hushen_chye_zuixj, tv_hushen_chye_zhdie,
                            tv_hushen_chye_zhfu, iv_hushen_chye);
                }
            }
        }
    }

    /**
     * Fills one index row: the colours and arrow follow the sign of ZhangDie, then each value is
     * formatted to two decimals unless it is the "--" placeholder.
     */
    private void getData(MarketTopRepDataStkData m, String zuixj, String zhdie, String zhfu, TextView tv_zuixj,
            TextView tv_zhdie, TextView tv_zhfu, ImageView iv_dir) {
        // A negative change sets the green text and the down icon, any other the red text and the
        // up icon the layout starts with.
        if (Double.parseDouble(Utils.getString(m.getZhangDie(), "0.00")) < 0) {
            tv_zuixj.setTextColor(0xff247923);
            tv_zhdie.setTextColor(0xff247923);
            tv_zhfu.setTextColor(0xff247923);
            iv_dir.setBackgroundResource(R.drawable.index_down);
        } else {
            tv_zuixj.setTextColor(0xff9D2239);
            tv_zhdie.setTextColor(0xff9D2239);
            tv_zhfu.setTextColor(0xff9D2239);
            iv_dir.setBackgroundResource(R.drawable.index_up);
        }

        zuixj = !zuixj.equals("--") ? Utils.numberWithDouble(zuixj, "######0.00") : zuixj;
        tv_zuixj.setText(zuixj);

        // The sign test uses the raw ZhangDie with "0.00" as its fallback. A value of -5.1 is
        // below zero, so no plus sign is added, while 0 or a missing value takes the else branch
        // and gets a leading "+".
        if (Double.parseDouble(Utils.getString(m.getZhangDie(), "0.00")) < 0) {
            zhdie = !zhdie.equals("--") ? Utils.numberWithDouble(zhdie, "######0.00") : zhdie;
            tv_zhdie.setText(zhdie);
        } else {
            zhdie = !zhdie.equals("--") ? Utils.numberWithDouble(zhdie, "######0.00") : zhdie;
            tv_zhdie.setText("+" + zhdie);
        }

        // ZhangFu gets its own sign test and a "%" suffix, so a positive rise reads as "+", then
        // the formatted number, then "%".
        if (Double.parseDouble(Utils.getString(m.getZhangFu(), "0.00")) < 0) {
            zhfu = !zhfu.equals("--") ? Utils.numberWithDouble(zhfu, "######0.00") + "%" : zhfu;
            tv_zhfu.setText(zhfu);
        } else {
            zhfu = !zhfu.equals("--") ? Utils.numberWithDouble(zhfu, "######0.00") + "%" : zhfu;
            tv_zhfu.setText("+" + zhfu);
        }

    }


}
