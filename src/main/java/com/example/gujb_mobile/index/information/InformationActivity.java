/*
 * Hosts the information section as nine tabs. titleList and the fragment list are built in the
 * same order and passed to InformationAdapter, which backs a LazyViewPager bound to a
 * PagerSlidingTabStrip. An optional pos extra picks the starting tab. Results delivered here are
 * forwarded by request and result code pair to the trade, theme or column fragment.
 */
package com.example.gujb_mobile.index.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.information.ColumnFragment;
import com.example.fragment.index.information.InformationCommonFragment;
import com.example.fragment.index.information.MajorInformationFragment;
import com.example.fragment.index.information.NewsLetterFragment;
import com.example.fragment.index.information.ThemeFragment;
import com.example.fragment.index.information.TradeFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private InformationAdapter adapter;

    /**
     * Index i is the tab label for fragment i in list, so both lists must stay in the same order.
     */
    private List<String> titleList;

    private ImageButton ib_dongmq_fatie_back;

    private TextView title;
    private TextView action;

    private ThemeFragment mThemeFragment;
    private ColumnFragment columnFragment;
    private TradeFragment mTradeFragment;
    private List<Fragment> list = null;

    private PagerSlidingTabStrip tabs;

    private LazyViewPager pager;

    private MajorInformationFragment majorInformationFragment;//要闻

    private InformationCommonFragment optionalFragment;//自选资讯

    private InformationCommonFragment companyFragment;//公司

    private InformationCommonFragment macroscopicFragment;//宏观

    private InformationCommonFragment policyRegulationFragment;//政策法规

    private NewsLetterFragment newsLetterFragment;//快讯

    private CardView view01;

    /**
     * Tab index passed as a string extra. It is parsed with Integer.parseInt, so it must be
     * numeric when non-empty.
     */
    private String pos = "";

    //标记是哪个页面跳转过来的
    private String addPath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        // This order must match the fragment order added to list below; reordering one without the
        // other mislabels tabs.
        titleList = new ArrayList<String>();
        titleList.add("要闻");
        titleList.add("大咖说");
        titleList.add("主题");
        titleList.add("快讯");
        titleList.add("自选资讯");
        titleList.add("公司");
        titleList.add("行业");
        titleList.add("宏观");
        titleList.add("政策法规");

        adapter = new InformationAdapter(getSupportFragmentManager());

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (LazyViewPager) findViewById(R.id.pager);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        view01 = (CardView) findViewById(R.id.view01);

        action.setVisibility(View.GONE);
        title.setText("资讯");
        ib_dongmq_fatie_back.setOnClickListener(this);
        view01.setOnClickListener(this);

        pos = getIntent().getStringExtra("pos");
        addPath = getIntent().getStringExtra("addPath");

        // All fragment fields are null on a fresh instance, so each fragment is created here
        // during onCreate.
        if (majorInformationFragment == null) {
            majorInformationFragment = new MajorInformationFragment();
        }
        if (newsLetterFragment == null) {
            newsLetterFragment = new NewsLetterFragment();
        }
        if (optionalFragment == null) {
            optionalFragment = new InformationCommonFragment();
            Bundle bundle = new Bundle();
            // type_one tells the shared InformationCommonFragment class which category to show.
            // The values here are 0, 2, 3 and 4 for the optional, company, macro and policy tabs.
            bundle.putInt("type_one",0);
            optionalFragment.setArguments(bundle);
        }
        if (companyFragment == null) {
            companyFragment = new InformationCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type_one",2);
            companyFragment.setArguments(bundle);
        }
        if (mTradeFragment == null) {
            mTradeFragment = new TradeFragment();
            Bundle bundle = new Bundle();
            // TradeFragment is configured with typeShow 0 for this screen.
            bundle.putInt("typeShow",0);
            mTradeFragment.setArguments(bundle);
        }
        if (mThemeFragment == null) {
            mThemeFragment = new ThemeFragment();
        }
        if (macroscopicFragment == null) {
            macroscopicFragment = new InformationCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type_one",3);
            macroscopicFragment.setArguments(bundle);
        }
        if (policyRegulationFragment == null) {
            policyRegulationFragment = new InformationCommonFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type_one",4);
            policyRegulationFragment.setArguments(bundle);
        }
        if (columnFragment == null) {
            columnFragment = new ColumnFragment();
        }

        // Fragment order defines tab positions: 0 要闻, 1 大咖说, 2 主题, 3 快讯, 4 自选资讯, 5 公司, 6 行业, 7 宏观,
        // 8 政策法规.
        list = new ArrayList<Fragment>();
        list.add(majorInformationFragment);
        list.add(columnFragment);
        list.add(mThemeFragment);
        list.add(newsLetterFragment);
        list.add(optionalFragment);
        list.add(companyFragment);
        list.add(mTradeFragment);
        list.add(macroscopicFragment);
        list.add(policyRegulationFragment);

        adapter.setFragmentList(list);
        adapter.setTitleTist(titleList);
        pager.setAdapter(adapter);
        // Converts 4dp into pixels for the current display density, so the gap between pages looks
        // the same across screens.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The strip is bound after the pager has its adapter, so it can read the titles.
        tabs.setViewPager(pager);

        // A null or empty pos keeps the first tab. For example, "1" opens the 大咖说 tab.
        if (!TextUtils.isEmpty(pos)) {
            pager.setCurrentItem(Integer.parseInt(pos));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back://返回按钮
                finish();
                break;
            case R.id.view01://搜索资讯
                // The search screen is started without a request code, so it returns nothing here.
                startActivity(new Intent(InformationActivity.this, InformationSearchActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("---GUJINBAO---TAG---",requestCode+"---onActivityResult:------ "+resultCode);
        // Routes by code pair: 1001/1002 goes to trade, 1001/1003 to theme, and 1001/1004 or
        // 1002/1004 to the column fragment. ColumnMoreActivity sets resultCode 1004 when a follow
        // state changed.
        if(requestCode == 1001 && resultCode == 1002){//行业
            if (mTradeFragment == null) {
                mTradeFragment = new TradeFragment();
            }
            // The result is forwarded by calling the fragment's onActivityResult directly.
            mTradeFragment.onActivityResult(requestCode,resultCode,data);
        } else if(requestCode == 1001 && resultCode == 1003) {//主题
            if(mThemeFragment == null) {
                mThemeFragment = new ThemeFragment();
            }
            mThemeFragment.onActivityResult(requestCode, resultCode, data);
        } else if(requestCode == 1001 && resultCode == 1004){//大咖说
            if(columnFragment == null ) {
                columnFragment = new ColumnFragment();
            }
            columnFragment.onActivityResult(requestCode, resultCode, data);
        } else if(requestCode == 1002 && resultCode == 1004){//大咖说
            if(columnFragment == null ) {
                columnFragment = new ColumnFragment();
            }
            columnFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
