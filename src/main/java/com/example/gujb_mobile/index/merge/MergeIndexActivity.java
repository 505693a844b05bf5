package com.example.gujb_mobile.index.merge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.index.merge.MergeFilterAdapter;
import com.example.adapter.index.merge.MergerRequirementAdapter;
import com.example.fragment.index.merge.MergerDataFragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.index.merge.MergerIndexPresenter;
import com.example.presenter.index.merge.MergerRequirementPresenter;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 并购中心：并购数据（含筛选）和并购需求（发布买方/卖方需求）两个标签页
 */
public class MergeIndexActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MergerDataFragment.showFilterInterface, MergeFilterAdapter.OnItemClickEvent,
        MergerIndexPresenter.IMergerIndexView, MergerRequirementPresenter.IMergerRequirementView {

    private MergerDataFragment mMergerDataFragment;
    private MergerIndexPresenter mIndexPresenter;
    private MergerRequirementPresenter mRequirementPresenter;
    private LodingActivity lodingActivity;

    private View viewMergeIndexData, viewMergeIndexRequirement;
    private View flMergeIndexContent;
    private LinearLayout llMergeIndexRequirementPanel, llMergeIndexFilter;
    private TextView tvMergeIndexRequirementNo;

    // 筛选
    private MergeFilterAdapter mFilterAdapter;
    private List<Map<String, Object>> mListFilter = new ArrayList<>();      // 列表显示时的筛选：行业、进度、金额
    private List<Map<String, Object>> mStatisticsFilter = new ArrayList<>(); // 数据统计显示时的筛选：行业
    String[] jdStrings = {"全部", "达成意向", "签署协议", "商务部批准", "国资委批准", "证监会批准", "其他行政部门批准",
            "董事会预案", "股东大会通过", "未通过", "延期实施", "停止实施", "实施中", "实施完成", "并购重组委批准", "暂停中止", "发审委批准"};
    String[] jdCodes = {"", "001", "002", "003", "004", "005", "006", "007", "008", "009", "010",
            "011", "012", "013", "014", "015", "016"};
    String[] jeStrings = {"全部", "1亿以下", "1-10亿", "10-50亿", "50亿以上"};
    String[] jeCodes = {"", "1", "2", "3", "4"};

    // 并购需求
    private PullToRefreshListView plvMergeIndexRequirement;
    private MergerRequirementAdapter mRequirementAdapter;
    private List<Map<String, Object>> mRequirementDatas = new ArrayList<>();
    private Map<String, String> requirementParam = new HashMap<>();
    private int currentPage = 1;
    private int totalPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_index);
        mIndexPresenter = new MergerIndexPresenter(this, this, this);
        mRequirementPresenter = new MergerRequirementPresenter(this, this, this);
        findViews();

        mMergerDataFragment = new MergerDataFragment();
        mMergerDataFragment.setShowFilterInterface(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_merge_index_content, mMergerDataFragment).commit();

        mListFilter.add(filterSection("进度", jdStrings, jdCodes));
        mListFilter.add(filterSection("金额", jeStrings, jeCodes));
        // 行业由服务器返回，放在最前面
        mIndexPresenter.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIndexPresenter.onDestroy();
        mRequirementPresenter.onDestroy();
    }

    private void findViews() {
        ImageButton ibBack = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("并购");
        ibBack.setOnClickListener(this);
        findViewById(R.id.ll_merge_index_data).setOnClickListener(this);
        findViewById(R.id.ll_merge_index_requirement).setOnClickListener(this);
        viewMergeIndexData = findViewById(R.id.view_merge_index_data);
        viewMergeIndexRequirement = findViewById(R.id.view_merge_index_requirement);
        flMergeIndexContent = findViewById(R.id.fl_merge_index_content);
        llMergeIndexRequirementPanel = (LinearLayout) findViewById(R.id.ll_merge_index_requirement_panel);
        tvMergeIndexRequirementNo = (TextView) findViewById(R.id.tv_merge_index_requirement_no);
        findViewById(R.id.tv_merge_index_buy).setOnClickListener(this);
        findViewById(R.id.tv_merge_index_sell).setOnClickListener(this);

        // 筛选面板
        llMergeIndexFilter = (LinearLayout) findViewById(R.id.ll_merge_index_filter);
        findViewById(R.id.view_merge_index_filter_bg).setOnClickListener(this);
        findViewById(R.id.tv_merge_index_filter_sure).setOnClickListener(this);
        RecyclerView rvFilter = (RecyclerView) findViewById(R.id.rv_merge_index_filter);
        mFilterAdapter = new MergeFilterAdapter(this);
        mFilterAdapter.setOnItemClickEvent(this);
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 分组标题占满一行
                return mFilterAdapter.isSectionHeaderPosition(position) ? manager.getSpanCount() : 1;
            }
        });
        rvFilter.setLayoutManager(manager);
        rvFilter.setAdapter(mFilterAdapter);

        // 并购需求列表
        plvMergeIndexRequirement = (PullToRefreshListView) findViewById(R.id.plv_merge_index_requirement);
        mRequirementAdapter = new MergerRequirementAdapter(this);
        plvMergeIndexRequirement.setAdapter(mRequirementAdapter);
        plvMergeIndexRequirement.setOnItemClickListener(this);
        plvMergeIndexRequirement.setMode(PullToRefreshBase.Mode.BOTH);
        plvMergeIndexRequirement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(MergeIndexActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (plvMergeIndexRequirement.isHeaderShown()) {
                    getRequirement(1);
                } else if (plvMergeIndexRequirement.isFooterShown()) {
                    if (currentPage + 1 > totalPage) {
                        ToastUtil.showTwo(MergeIndexActivity.this, R.string.tishi_no_more, R.drawable.tishi);
                        plvMergeIndexRequirement.post(new Runnable() {
                            @Override
                            public void run() {
                                plvMergeIndexRequirement.onRefreshComplete();
                            }
                        });
                    } else {
                        getRequirement(currentPage + 1);
                    }
                }
            }
        });
    }

    /** 筛选分组：标题和选项（YIJI 显示文字，code 提交值，isCheck 是否选中；默认选中“全部”） */
    private Map<String, Object> filterSection(String title, String[] names, String[] codes) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> child = new HashMap<>();
            child.put("YIJI", names[i]);
            child.put("code", codes[i]);
            child.put("isCheck", i == 0);
            children.add(child);
        }
        Map<String, Object> section = new HashMap<>();
        section.put("title", title);
        section.put("mChildDatas", children);
        return section;
    }

    /** 加载某一页并购需求 */
    private void getRequirement(int page) {
        currentPage = page;
        if (page == 1) {
            mRequirementDatas.clear();
            mRequirementAdapter.notifyDataSetChanged();
        }
        requirementParam.put("mobileType", "ad");
        requirementParam.put("jsessionid", getSharedPreferences("jsessionid", MODE_PRIVATE).getString("jsessionid", ""));
        requirementParam.put("pageIndex", "" + currentPage);
        requirementParam.put("pageSize", "10");
        mRequirementPresenter.getData(requirementParam);
    }

    private void showTab(boolean data) {
        viewMergeIndexData.setVisibility(data ? View.VISIBLE : View.INVISIBLE);
        viewMergeIndexRequirement.setVisibility(data ? View.INVISIBLE : View.VISIBLE);
        flMergeIndexContent.setVisibility(data ? View.VISIBLE : View.GONE);
        llMergeIndexRequirementPanel.setVisibility(data ? View.GONE : View.VISIBLE);
        llMergeIndexFilter.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.ll_merge_index_data:
                showTab(true);
                break;
            case R.id.ll_merge_index_requirement:
                showTab(false);
                // 第一次打开时加载
                if (mRequirementAdapter.getmDatas() == null) {
                    getRequirement(1);
                }
                break;
            case R.id.tv_merge_index_buy:       //发布买方需求
                startActivity(new Intent(this, PublishActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_merge_index_sell:      //发布卖方需求
                startActivity(new Intent(this, PublishActivity.class).putExtra("type", 2));
                break;
            case R.id.view_merge_index_filter_bg:
            case R.id.tv_merge_index_filter_sure:
                llMergeIndexFilter.setVisibility(View.GONE);
                break;
        }
    }

    /** 并购数据的筛选按钮：is 为 true 时是列表显示，false 时是数据统计显示 */
    @Override
    public void showFilter(boolean is) {
        mFilterAdapter.setShowType(is);
        mFilterAdapter.setDates(is ? mListFilter : mStatisticsFilter);
        mFilterAdapter.notifyDataSetChanged();
        llMergeIndexFilter.setVisibility(View.VISIBLE);
    }

    /** 筛选项点击：每组单选，选中后立即按该条件重新加载 */
    @Override
    public void onItemClick(int section, int position, boolean showType) {
        Map<String, Object> sectionMap = mFilterAdapter.mDates.get(section);
        List<Map<String, Object>> children = (List<Map<String, Object>>) sectionMap.get("mChildDatas");
        for (int i = 0; i < children.size(); i++) {
            children.get(i).put("isCheck", i == position);
        }
        mFilterAdapter.notifyDataSetChanged();
        String code = children.get(position).get("code").toString();
        String title = sectionMap.get("title").toString();
        if (!showType) {
            mMergerDataFragment.setHangStatistical(code);
        } else if ("行业".equals(title)) {
            mMergerDataFragment.setHangYeData(code);
        } else if ("进度".equals(title)) {
            mMergerDataFragment.setJinDu(code);
        } else {
            mMergerDataFragment.setJinE(code);
        }
    }

    /** 行业（第一项为“全部”） */
    @Override
    public void refreshAdapter(List<Map<String, Object>> mapList) {
        String[] names = new String[mapList.size()];
        String[] codes = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            names[i] = mapList.get(i).get("YIJI").toString();
            codes[i] = mapList.get(i).get("code").toString();
        }
        mListFilter.add(0, filterSection("行业", names, codes));
        mStatisticsFilter.add(filterSection("行业", names, codes));
        mFilterAdapter.notifyDataSetChanged();
    }

    /** 并购需求列表 */
    @Override
    public void refreshAdapter(List<Map<String, Object>> list, int totalpage) {
        totalPage = totalpage;
        mRequirementDatas.addAll(list);
        mRequirementAdapter.setmDatas(mRequirementDatas);
        mRequirementAdapter.notifyDataSetChanged();
        tvMergeIndexRequirementNo.setVisibility(mRequirementDatas.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFinishFreshAndLoad() {
        plvMergeIndexRequirement.onRefreshComplete();
    }

    /** 并购需求详情（列表第 0 行是下拉刷新头） */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Object> item = mRequirementDatas.get(position - 1);
        Intent intent = new Intent(this, RequirementDetailActivity.class);
        intent.putExtra("rid", item.get("id").toString());
        intent.putExtra("title", item.get("title").toString());
        intent.putExtra("tel", item.get("userPhone").toString());
        intent.putExtra("state_r", Integer.parseInt(item.get("state").toString()));
        startActivity(intent);
    }

    @Override
    public void showDialog() {
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity) {
                MergeIndexActivity.this.lodingActivity = lodingActivity;
            }
        });
    }

    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showTwo(this, msg, R.drawable.tishi);
    }
}
