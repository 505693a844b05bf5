package com.example.fragment.user;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.market.MarketReportAdapter;

import java.util.Map;

/**
 * 我的收藏--研报：收藏的研报列表(下拉刷新、上拉加载)，点开研报详情
 */
public class MyCollectionReportFragment extends MyCollectionListFragment {

    /**
     * 收藏的研报：data.list[ID, TITLE, TIME, TYPE, CODE, MarketName]，data.totalPage
     */
    @Override
    protected String url() {
        return "https://www.collection-api.example/userCenter/broadCastCollection.html";
    }

    @Override
    protected String[] fields() {
        return new String[]{"ID", "TITLE", "TIME", "TYPE", "CODE", "MarketName"};
    }

    @Override
    protected MyBaseAdapter<Map<String, Object>> newAdapter() {
        // 行的点击由适配器处理：TYPE 为 1 的打开研报网页，其他打开估值报告
        return new MarketReportAdapter(getActivity());
    }
}
