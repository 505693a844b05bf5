/*
 * Hosts three swipeable tabs (notice, information, report) for one item whose id comes from the
 * launching intent. The title and the first tab shown also come from intent extras, and the back
 * button closes the screen.
 */
package com.example.gujb_mobile.optional;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.index.information.InformationAdapter;
import com.example.fragment.index.information.InformationOptionalFragment;
import com.example.fragment.optional.OptionaReportFragment;
import com.example.fragment.optional.OptionalNoticeFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.R;
import com.example.view.LazyViewPager;
import com.example.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class OnekeyInfromationActivity extends BaseFragmentActivity implements View.OnClickListener {
    String optionalId;
    String type;
    String showTitle;

    private TextView title, action;
    private ImageButton ib_dongmq_fatie_back;
    /**
     * Index of the tab shown first; it comes from the "pageId" extra and defaults to 0, the notice
     * tab.
     */
    private int pageId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_optional_information);
        init();
    }

    private LazyViewPager pager;
    private PagerSlidingTabStrip tabs;
    private InformationAdapter adapter;
    private List<String> titleList;
    private List<Fragment> list = null;

    public void init() {
        type = getIntent().getStringExtra("type");
        optionalId = getIntent().getStringExtra("optionalId");
        showTitle = getIntent().getStringExtra("showTitle");
        pageId = getIntent().getIntExtra("pageId", 0);
        findViewById(R.id.opt_info_haerd).setVisibility(View.VISIBLE);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText(showTitle);
        ib_dongmq_fatie_back.setOnClickListener(this);

        titleList = new ArrayList<>();
        // Title order must match the fragment order below: notice, information, report.
        titleList.add(getString(R.string.optional_titleNotice));
        titleList.add(getString(R.string.optional_titleInfo));
        titleList.add(getString(R.string.optional_titleReport));

        list = new ArrayList<Fragment>();
        list.add(new OptionalNoticeFragment(optionalId));
        // For type "MYOPTIONAL" the information tab is built with the fixed key "stock" instead of
        // optionalId.
        if ("MYOPTIONAL".equals(type)) {
            list.add(new InformationOptionalFragment("stock"));
        } else {
            list.add(new InformationOptionalFragment(optionalId));
        }
        list.add(new OptionaReportFragment(optionalId));
        adapter = new InformationAdapter(getSupportFragmentManager());
        tabs = (PagerSlidingTabStrip) findViewById(R.id.optional_information_tabs);
        pager = (LazyViewPager) findViewById(R.id.optional_information_pager);
        tabs.setShouldExpand(true);
        adapter.setFragmentList(list);
        adapter.setTitleTist(titleList);
        pager.setAdapter(adapter);

        // Converts 4 dp into pixels for this screen's density, so the gap between pages is the
        // same physical size on each device.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);
        // Called after the tab strip is bound, so the strip also shows the requested pageId as
        // selected.
        pager.setCurrentItem(pageId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                this.finish();
                break;

        }
    }

}
