/*
 * Shows a sortable list of market sectors under three tabs (industry, concept, region) and reloads
 * it through the presenter whenever the tab or sort column changes. All query state lives in
 * mParamListData (mobileType, plate, orderby, desc). selectView and changeView update it, and
 * changeView always ends by calling getData, which hands that same map to the presenter. Results
 * come back through refreshAdapter, which replaces the adapter's list. initView must bind the
 * views before selectView runs, because selection reads the tab lists and the sort icons.
 */
package com.example.gujb_mobile.quotes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.quotes.PlateMoreAdapter;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.quotes.PlateMorePresenter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.HRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 沪深板块更多页面
 */
public class PlateMoreActivity extends BaseActivity implements View.OnClickListener, PlateMorePresenter.IPlateMoreView {
    //行业板块
    private LinearLayout llQuoteBoardMore01;
    private TextView tvQuoteBoardMore01;
    private View viewQuoteBoardMore01;
    //热门概念
    private LinearLayout llQuoteBoardMore02;
    private TextView tvQuoteBoardMore02;
    private View viewQuoteBoardMore02;

    //地域指数
    private LinearLayout llQuoteBoardMore03;
    private TextView tvQuoteBoardMore03;
    private View viewQuoteBoardMore03;


    //recycleView
    private HRecycleView hRecycleViewBoardMore;
    private PlateMoreAdapter mAdapter;
    private PlateMorePresenter mPresenter;
    private Context mContext;

    private ImageButton mIb_dongmq_fatie_back;// 标题栏图标
    private TextView mTitle;// 标题栏中间的文字
    private TextView mAction;// 标题栏右侧文字；
    /**
     * Sort icons in the list header. Each tag holds the drawable id of the icon's current state,
     * and changeView reads it to decide the next state.
     */
    private ImageView mIvQuotesMore01,mIvQuotesMore02,mIvQuotesMore05,mIvQuotesMore06;
    /**
     * Tab index from the launching intent: 0, 1 and 2 match the three tabs, and any other value
     * leaves every tab unhighlighted.
     */
    private int pageNum = 0;
    private List<ImageView> mImageViews = new ArrayList<>();
    private List<TextView> mTextViewList;
    private List<View> mViewList;
    /**
     * Request parameters reused for every reload. Entries are overwritten in place and never
     * removed.
     */
    private Map<String, String> mParamListData = new HashMap<>();
    private String orderby = "";
    private String desc = "";
    /**
     * Sector name sent as "plate". onCreate replaces it with the intent extra, and tab clicks
     * replace it again.
     */
    private String plate = "行业板块";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_plate_more);
        mContext = this;
        mPresenter = new PlateMorePresenter(this,mContext,this);
        Intent intent = getIntent();
        plate = intent.getStringExtra("plate");
        pageNum = intent.getIntExtra("pageNum",0);
        initView();
        // Must be put before selectView, because selectView ends in a request that already needs
        // this parameter.
        mParamListData.put("mobileType","ad");
        // Applies the initial tab, which also resets sorting and sends the first request.
        selectView(pageNum);
    }

    private void initTitle() {
        mIb_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        mTitle = (TextView) findViewById(R.id.title);
        mAction = (TextView) findViewById(R.id.action);
        mAction.setVisibility(View.GONE);
        mIb_dongmq_fatie_back.setOnClickListener(this);
        mTitle.setText("沪深板块");
    }
    private void initView() {
        findViews();
        mAdapter = new PlateMoreAdapter(mContext);
        hRecycleViewBoardMore.setHeaderListData(R.id.id_move_layout,6,90);
        // The sort header is inflated against the list without being attached, then added as a
        // header view. Its four clickable cells route to onClick.
        View moveView = LayoutInflater.from(mContext).inflate(R.layout.layout_quotes_board_more_title,hRecycleViewBoardMore,false);
        LinearLayout ll_quotes_more_01 = (LinearLayout) moveView.findViewById(R.id.ll_quotes_more_01);
        LinearLayout ll_quotes_more_02 = (LinearLayout) moveView.findViewById(R.id.ll_quotes_more_02);
        LinearLayout ll_quotes_more_05 = (LinearLayout) moveView.findViewById(R.id.ll_quotes_more_05);
        LinearLayout ll_quotes_more_06 = (LinearLayout) moveView.findViewById(R.id.ll_quotes_more_06);
        mIvQuotesMore01 = (ImageView) moveView.findViewById(R.id.iv_quotes_more_01);
        mIvQuotesMore02 = (ImageView) moveView.findViewById(R.id.iv_quotes_more_02);
        mIvQuotesMore05 = (ImageView) moveView.findViewById(R.id.iv_quotes_more_05);
        mIvQuotesMore06 = (ImageView) moveView.findViewById(R.id.iv_quotes_more_06);
        mImageViews.clear();
        mImageViews.add(mIvQuotesMore01);
        mImageViews.add(mIvQuotesMore02);
        mImageViews.add(mIvQuotesMore05);
        mImageViews.add(mIvQuotesMore06);
        ll_quotes_more_01.setOnClickListener(this);
        ll_quotes_more_02.setOnClickListener(this);
        ll_quotes_more_05.setOnClickListener(this);
        ll_quotes_more_06.setOnClickListener(this);
        moveView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        hRecycleViewBoardMore.addHeadView(moveView);
        hRecycleViewBoardMore.setAdapter(mAdapter);
    }
    private void findViews() {
        initTitle();
        //行业板块
        llQuoteBoardMore01 = (LinearLayout) findViewById(R.id.ll_quote_board_more_01);
        tvQuoteBoardMore01 = (TextView) findViewById(R.id.tv_quote_board_more_01);
        viewQuoteBoardMore01 = findViewById(R.id.view_quote_board_more_01);
        //热门概念
        llQuoteBoardMore02 = (LinearLayout) findViewById(R.id.ll_quote_board_more_02);
        tvQuoteBoardMore02 = (TextView) findViewById(R.id.tv_quote_board_more_02);
        viewQuoteBoardMore02 = findViewById(R.id.view_quote_board_more_02);
        //地域指数
        llQuoteBoardMore03 = (LinearLayout) findViewById(R.id.ll_quote_board_more_03);
        tvQuoteBoardMore03 = (TextView) findViewById(R.id.tv_quote_board_more_03);
        viewQuoteBoardMore03 = findViewById(R.id.view_quote_board_more_03);

        hRecycleViewBoardMore = (HRecycleView) findViewById(R.id.hRecycleView_board_more);


        llQuoteBoardMore01.setOnClickListener(this);
        llQuoteBoardMore02.setOnClickListener(this);
        llQuoteBoardMore03.setOnClickListener(this);
        // Positions in these two lists are the tab indexes used by selectView (0 industry, 1
        // concept, 2 region) and must stay in step with the onClick cases.
        mTextViewList = new ArrayList<>();
        mTextViewList.add(tvQuoteBoardMore01);
        mTextViewList.add(tvQuoteBoardMore02);
        mTextViewList.add(tvQuoteBoardMore03);
        mViewList = new ArrayList<>();
        mViewList.add(viewQuoteBoardMore01);
        mViewList.add(viewQuoteBoardMore02);
        mViewList.add(viewQuoteBoardMore03);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_dongmq_fatie_back://返回按钮
                onBackPressed();
                break;
            case R.id.ll_quote_board_more_01://行业板块
                // A tab click sets the sector and switches tab, which also resets the sort to the
                // first column.
                plate = "行业板块";
                selectView(0);
                break;
            case R.id.ll_quote_board_more_02://热门概念
                plate = "热门概念";
                selectView(1);
                break;

            case R.id.ll_quote_board_more_03://地域指数
                plate = "地域指数";
                selectView(2);
                break;
            case R.id.ll_quotes_more_01:
                // A column click keeps the current sector and changes only orderby and the sort
                // direction.
                orderby = "ZiJinJingE";
                changeView(mIvQuotesMore01);
                break;
            case R.id.ll_quotes_more_02:
                orderby = "ZhangFu";
                changeView(mIvQuotesMore02);
                break;
            case R.id.ll_quotes_more_05:
                orderby = "HuanShou";
                changeView(mIvQuotesMore05);
                break;
            case R.id.ll_quotes_more_06:
                orderby = "RiZhangFu5";
                changeView(mIvQuotesMore06);
                break;
            default:
                break;
        }
    }

    private void selectView(int i) {
        // The selected tab gets the main tone colour, 16dp text and a visible underline. The
        // others get 14dp black text and an INVISIBLE underline, which keeps its space.
        for (int j = 0; j < mTextViewList.size(); j++) {
            if (j == i) {
                TextView textView = mTextViewList.get(i);
                textView.setTextColor(getResources().getColor(R.color.main_tone));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mViewList.get(j).setVisibility(View.VISIBLE);
            } else {
                TextView textView = mTextViewList.get(j);
                textView.setTextColor(getResources().getColor(R.color.black2));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                mViewList.get(j).setVisibility(View.INVISIBLE);
            }
        }
        mParamListData.put("plate",plate);
        // Forcing the first icon to the unsorted tag makes the changeView call below flip it to
        // pai2. Every tab switch therefore starts as ZiJinJingE with desc "true". This also gives
        // the first icon an Integer tag before any click reads one.
        mIvQuotesMore01.setTag(R.drawable.icon_pai1);
        orderby = "ZiJinJingE";
        changeView(mIvQuotesMore01);
    }

    // 点击的排序图标在 降序/升序 间切换，其余图标恢复为未排序
    private void changeView(ImageView imageView){
        for (int j = 0; j < mImageViews.size(); j++) {
            ImageView imageView1 = mImageViews.get(j);
            // Icons are matched by view id, so the four icons need distinct ids.
            if(imageView1.getId() == imageView.getId()){
                // This cast needs an Integer tag on the clicked icon. The first changeView call,
                // from onCreate, tags every icon before any header click can arrive.
                int imgTag = (int) imageView1.getTag();
                // The clicked icon cycles pai1 → pai2 (desc "true"), pai2 → pai3 ("false"), pai3 →
                // pai2 ("true"). For example, clicking ZhangFu three times sends true, false,
                // true. Picking another column resets ZhangFu to pai1, so returning to it starts
                // at true again.
                if (imgTag == R.drawable.icon_pai1){
                    imageView1.setTag(R.drawable.icon_pai2);
                    imageView1.setImageResource(R.drawable.icon_pai2);
                    desc = "true";
                }else if(imgTag == R.drawable.icon_pai2){
                    desc = "false";
                    imageView1.setTag(R.drawable.icon_pai3);
                    imageView1.setImageResource(R.drawable.icon_pai3);
                }else if(imgTag == R.drawable.icon_pai3){
                    desc = "true";
                    imageView1.setTag(R.drawable.icon_pai2);
                    imageView1.setImageResource(R.drawable.icon_pai2);
                }
            }else{
                // Every other icon returns to unsorted, so only one column shows a direction at a
                // time.
                imageView1.setImageResource(R.drawable.icon_pai1);
                imageView1.setTag(R.drawable.icon_pai1);
            }
        }
        mParamListData.put("orderby", orderby);
        mParamListData.put("desc", desc);
        getData();
    }

    private void getData() {
        // With no network, only a toast appears and the list keeps its previous rows.
        if (Utils.isNetworkAvailable(mContext)){
            mPresenter.getListDatas(mParamListData);
        }else{
            ToastUtil.show(mContext,R.string.timeOutone);
        }
    }

    @Override
    public void refreshAdapter(List<Map<String, Object>> listDatas) {
        // Replaces the whole list rather than appending, so each reload shows just the latest
        // result.
        mAdapter.setDataList(listDatas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the destroy on to the presenter once the activity's own teardown has run.
        if (mPresenter != null) mPresenter.onDestroy();
    }
}
