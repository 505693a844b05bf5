package com.example.fragment.user;

import android.content.Intent;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.index.information.InformationCommonAdapter;
import com.example.gujb_mobile.index.information.InformationDetailActivity;

import java.util.Map;

/**
 * 我的收藏--资讯：收藏的资讯列表(下拉刷新、上拉加载)，点开资讯详情
 */
public class MyCollectionInformationFragment extends MyCollectionListFragment {

    /**
     * 收藏的资讯：data.list[flash_id, article_title, article_img, article_content, release_time, view_actual]，data.totalPage
     */
    @Override
    protected String url() {
        return "https://www.collection-api.example/userCenter/informationCollection.html";
    }

    @Override
    protected String[] fields() {
        return new String[]{"flash_id", "article_title", "article_img", "article_content", "release_time", "view_actual"};
    }

    @Override
    protected MyBaseAdapter<Map<String, Object>> newAdapter() {
        InformationCommonAdapter adapter = new InformationCommonAdapter(getActivity());
        adapter.setShowIndustty(false);
        return adapter;
    }

    @Override
    protected void onRowClick(Map<String, Object> data) {
        Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
        intent.putExtra("shareTitle", data.get("article_title").toString());
        intent.putExtra("informationId", data.get("flash_id").toString());
        intent.putExtra("imgUrl", data.get("article_img").toString());
        intent.putExtra("title", "资讯-我的收藏");
        intent.putExtra("flashDetail", 1);
        // 只传递内容的前40个字符
        String content = data.get("article_content").toString();
        intent.putExtra("content", content.length() > 40 ? content.substring(0, 40) : content);
        startActivity(intent);
    }
}
