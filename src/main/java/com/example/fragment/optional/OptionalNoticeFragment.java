package com.example.fragment.optional;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.index.PlateWebviewActivity;

import org.json.JSONObject;

/**
 * 一键自选资讯 - 公告：当前自选分组里股票的公告，下拉刷新、上拉加载更多，点击打开公告原文。
 */
@SuppressLint("ValidFragment")
public class OptionalNoticeFragment extends OptionalListFragment {

	public OptionalNoticeFragment() {
		super();
	}

	public OptionalNoticeFragment(String optionalId) {
		super(optionalId);
	}

	/* 自选公告数据 */
	@Override
	protected String url() {
		return "https://www.app-server.example/infoshow/getYiJianZiXuanGongGao.html";
	}

	@Override
	protected String pageParam() {
		return "currentPage";
	}

	@Override
	protected JSONObject page(JSONObject json) {
		return json.optJSONObject("data");
	}

	@Override
	protected String listName() {
		return "list";
	}

	@Override
	protected IndexInformationList8 item(JSONObject item) {
		IndexInformationList8 notice = new IndexInformationList8();
		notice.setTitle(item.optString("title"));
		notice.setStock_name(item.optString("codeName"));
		notice.setStock(item.optString("stock_code"));
		notice.setSystemTime(item.optString("release_time"));
		return notice;
	}

	/* 条目点击：打开公告原文 */
	@Override
	protected void open(IndexInformationList8 notice, JSONObject json) {
		Intent intent = new Intent(getActivity(), PlateWebviewActivity.class);
		intent.putExtra("url", json.optString("url"));
		intent.putExtra("type", "");
		intent.putExtra("title", notice.getTitle());
		startActivity(intent);
	}
}
