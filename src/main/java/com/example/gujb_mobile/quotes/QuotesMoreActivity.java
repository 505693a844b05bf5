/*
 * Shows a ranked list of quote rows (MarketMoreData) under eight sortable column headers, and
 * reloads it whenever the sort changes. onCreate reads the list kind and filter extras, builds the
 * header row in findViews and fills the shared request map mParamListData. It then makes one
 * changeView call, which picks the starting sort column and triggers the first load. Each header
 * tap sets orderby and calls changeView, which advances that column's arrow, sets desc, copies
 * both into the map and calls getData. getData sends the map through the presenter, and the rows
 * come back through refreshAdapter.
 */
package com.example.gujb_mobile.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.quotes.QuotesMoreAdapter;
import com.example.entity.market.MarketMoreData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.quotes.QuotesMorePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.HRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuotesMoreActivity extends BaseActivity implements View.OnClickListener, QuotesMorePresenter.IQuotesMoreView {

    private TextView mTitle;
    private TextView mAction;
    private Context mContext;
    private ImageButton mIb_dongmq_fatie_back;
    /**
     * Request parameters shared by onCreate, changeView and getData. The same map is changed in
     * place, so the orderby and desc from the latest tap replace the earlier ones, and every
     * request carries the whole current state.
     */
    private Map<String, String> mParamListData = new HashMap<>();
    private QuotesMorePresenter mPresenter;
    private QuotesMoreAdapter mAdapter;
    private ImageView mIvQuotesMore01;
    private ImageView mIvQuotesMore02;
    private ImageView mIvQuotesMore03;
    private ImageView mIvQuotesMore04;
    private ImageView mIvQuotesMore05;
    private ImageView mIvQuotesMore06;
    private ImageView mIvQuotesMore07;
    private ImageView mIvQuotesMore08;
    /**
     * Current sort field and direction. changeView writes both into mParamListData before each
     * load, and it only ever sets desc to "true" or "false".
     */
    private String orderby = "";
    private String desc = "";
    private String strValue = "";
    /**
     * List kind from the intent. The values 0 to 3 choose the starting sort column and the title
     * in onCreate. A value of 3 also adds a code parameter and makes getData use the board
     * request.
     */
    private int type = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_more);
        mContext = this;
        mPresenter = new QuotesMorePresenter(this, mContext, this);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which selects the first branch below.
        type = intent.getIntExtra("type", 0);
        strValue = intent.getStringExtra("str");
        orderby = intent.getStringExtra("orderby");
        // For types 0 to 3 the desc read here is replaced at once, because each branch below calls
        // changeView, which assigns desc from the arrow state.
        desc = intent.getStringExtra("desc");
        initTitle();
        findViews();
        // The base parameters are put in before the branches because changeView sends the first
        // request straight away with whatever the map holds.
        mParamListData.put("field", "ZuiXinJia,ZhangFu,ZhangDie,ZuoShou,ChengJiaoLiang,ChengJiaoE,ZuiGaoJia,ZuiDiJia,ZhongWenJianCheng");
        mParamListData.put("mobileType", "ad");
        mParamListData.put("start", "1");
        mParamListData.put("count", "50");
        mParamListData.put("str", strValue);
        // Each branch presets the chosen arrow's tag so that the single changeView call gives the
        // wanted direction. A tag of icon_pai1 becomes icon_pai2 with desc "true". Type 1 presets
        // icon_pai2, which becomes icon_pai3 with desc "false". The other seven arrows are reset
        // to icon_pai1 in that same pass.
        if (type == 0) {
            mIvQuotesMore02.setTag(R.drawable.icon_pai1);
            changeView(mIvQuotesMore02);
            mTitle.setText("涨幅榜");
        } else if (type == 1) {
            mIvQuotesMore02.setTag(R.drawable.icon_pai2);
            changeView(mIvQuotesMore02);
            mTitle.setText("跌幅榜");
        } else if (type == 2) {
            mIvQuotesMore06.setTag(R.drawable.icon_pai1);
            changeView(mIvQuotesMore06);
            mTitle.setText("成交额榜");
        } else if (type == 3) {
            // The code must be in the map before changeView, since that call sends the first board
            // request immediately.
            mParamListData.put("code", intent.getStringExtra("code"));
            mIvQuotesMore01.setTag(R.drawable.icon_pai1);
            changeView(mIvQuotesMore01);
            mTitle.setText(strValue);
        }
    }


    /**
     * Builds the eight-column header, keeps its arrow images in mImageViews in column order 01 to
     * 08, and sends every column tap to onClick. onCreate calls it before the type branch because
     * changeView depends on mImageViews and the arrow fields set here.
     */
    public void findViews() {
        HRecycleView mHRecycleView = findViewById(R.id.hRecycleView);
        mAdapter = new QuotesMoreAdapter(mContext, type);
        mHRecycleView.setHeaderListData(R.id.id_move_layout, 8, 65);
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_quotes_more_title, mHRecycleView, false);
        LinearLayout llQuotesMore01 = v.findViewById(R.id.ll_quotes_more_01);
        LinearLayout llQuotesMore02 = v.findViewById(R.id.ll_quotes_more_02);
        LinearLayout llQuotesMore03 = v.findViewById(R.id.ll_quotes_more_03);
        LinearLayout llQuotesMore04 = v.findViewById(R.id.ll_quotes_more_04);
        LinearLayout llQuotesMore05 = v.findViewById(R.id.ll_quotes_more_05);
        LinearLayout llQuotesMore06 = v.findViewById(R.id.ll_quotes_more_06);
        LinearLayout llQuotesMore07 = v.findViewById(R.id.ll_quotes_more_07);
        LinearLayout llQuotesMore08 = v.findViewById(R.id.ll_quotes_more_08);
        mIvQuotesMore01 = v.findViewById(R.id.iv_quotes_more_01);
        mIvQuotesMore02 = v.findViewById(R.id.iv_quotes_more_02);
        mIvQuotesMore03 = v.findViewById(R.id.iv_quotes_more_03);
        mIvQuotesMore04 = v.findViewById(R.id.iv_quotes_more_04);
        mIvQuotesMore05 = v.findViewById(R.id.iv_quotes_more_05);
        mIvQuotesMore06 = v.findViewById(R.id.iv_quotes_more_06);
        mIvQuotesMore07 = v.findViewById(R.id.iv_quotes_more_07);
        mIvQuotesMore08 = v.findViewById(R.id.iv_quotes_more_08);
        // Clearing first keeps exactly eight arrows if findViews runs again. Otherwise a duplicate
        // of the tapped arrow would be advanced twice in one pass, for example from icon_pai1 to
        // icon_pai2 to icon_pai3, and would end on desc "false".
        mImageViews.clear();
        mImageViews.add(mIvQuotesMore01);
        mImageViews.add(mIvQuotesMore02);
        mImageViews.add(mIvQuotesMore03);
        mImageViews.add(mIvQuotesMore04);
        mImageViews.add(mIvQuotesMore05);
        mImageViews.add(mIvQuotesMore06);
        mImageViews.add(mIvQuotesMore07);
        mImageViews.add(mIvQuotesMore08);
        llQuotesMore01.setOnClickListener(this);
        llQuotesMore02.setOnClickListener(this);
        llQuotesMore03.setOnClickListener(this);
        llQuotesMore04.setOnClickListener(this);
        llQuotesMore05.setOnClickListener(this);
        llQuotesMore06.setOnClickListener(this);
        llQuotesMore07.setOnClickListener(this);
        llQuotesMore08.setOnClickListener(this);
        // The header is inflated with attachToRoot false, so it is given explicit full-width,
        // wrap-content params before addHeadView.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHRecycleView.addHeadView(v);
        mHRecycleView.setAdapter(mAdapter);
    }


    private void initTitle() {
        mIb_dongmq_fatie_back = findViewById(R.id.ib_dongmq_fatie_back);
        mTitle = findViewById(R.id.title);
        mAction = findViewById(R.id.action);
        mAction.setVisibility(View.GONE);
        mIb_dongmq_fatie_back.setOnClickListener(this);
    }

    /**
     * Sends the current map unchanged. With no network, nothing is requested and only a toast
     * appears, so the arrows keep their new state while the list still shows the old rows.
     */
    private void getData() {
        if (Utils.isNetworkAvailable(mContext)) {
            if (type == 3) {
                mPresenter.getListBoardDatas(mParamListData);
            } else {
                mPresenter.getListDatas(mParamListData);
            }
        } else {
            ToastUtil.show(mContext, R.string.timeOutone);
        }
    }

    @Override
    public void onClick(View v) {
        // A column tap only sets the sort field; the direction comes from the arrow cycle in
        // changeView. Tapping the same column again and again gives desc "true" first, then
        // alternates between "false" and "true".
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.ll_quotes_more_01:
                orderby = "ZuiXinJia";
                changeView(mIvQuotesMore01);
                break;
            case R.id.ll_quotes_more_02:
                orderby = "ZhangFu";
                changeView(mIvQuotesMore02);
                break;
            case R.id.ll_quotes_more_03:
                orderby = "ZhangDie";
                changeView(mIvQuotesMore03);
                break;
            case R.id.ll_quotes_more_04:
                orderby = "ZuoShou";
                changeView(mIvQuotesMore04);
                break;
            case R.id.ll_quotes_more_05:
                orderby = "ChengJiaoLiang";
                changeView(mIvQuotesMore05);
                break;
            case R.id.ll_quotes_more_06:
                orderby = "ChengJiaoE";
                changeView(mIvQuotesMore06);
                break;
            case R.id.ll_quotes_more_07:
                orderby = "ZuiGaoJia";
                changeView(mIvQuotesMore07);
                break;
            case R.id.ll_quotes_more_08:
                orderby = "ZuiDiJia";
                changeView(mIvQuotesMore08);
                break;
            default:
                break;
        }
    }

    /**
     * Presenter callback that replaces the adapter's rows as a whole and redraws. There is no
     * paging here: every request asks for start 1 and count 50.
     */
    @Override
    public void refreshAdapter(List<MarketMoreData> list) {
        mAdapter.setDataList(list);
        mAdapter.notifyDataSetChanged();
    }

    //刷新View 箭头显示
    private List<ImageView> mImageViews = new ArrayList<>();

    /**
     * Walks all eight arrows in one pass. The arrow whose id matches advances its state and the
     * others reset to icon_pai1; then orderby and desc go into the map and getData reloads.
     * Example: column 05 is tapped while column 02 shows icon_pai2. Column 05 goes from icon_pai1
     * to icon_pai2 with desc "true", column 02 resets, and the request carries orderby
     * "ChengJiaoLiang" and desc "true".
     */
    private void changeView(ImageView imageView) {
        for (int i = 0; i < mImageViews.size(); i++) {
            ImageView iv = mImageViews.get(i);
            if (iv.getId() == imageView.getId()) {
                // The tag stores the arrow's state as a drawable id, so the matched arrow must
                // already have one. The preset in onCreate and the resets in earlier passes supply
                // it. The cycle runs icon_pai1 to icon_pai2, icon_pai2 to icon_pai3, and icon_pai3
                // back to icon_pai2.
                int resId = (int) iv.getTag();
                if (resId == R.drawable.icon_pai1) {
                    iv.setTag(R.drawable.icon_pai2);
                    iv.setImageResource(R.drawable.icon_pai2);
                    desc = "true";
                } else if (resId == R.drawable.icon_pai2) {
                    desc = "false";
                    iv.setTag(R.drawable.icon_pai3);
                    iv.setImageResource(R.drawable.icon_pai3);
                } else if (resId == R.drawable.icon_pai3) {
                    desc = "true";
                    iv.setTag(R.drawable.icon_pai2);
                    iv.setImageResource(R.drawable.icon_pai2);
                }
            } else {
                iv.setImageResource(R.drawable.icon_pai1);
                iv.setTag(R.drawable.icon_pai1);
            }
        }
        // Before any tap, orderby still holds the intent's orderby extra.
        mParamListData.put("orderby", orderby);
        mParamListData.put("desc", desc);
        getData();
    }
}
