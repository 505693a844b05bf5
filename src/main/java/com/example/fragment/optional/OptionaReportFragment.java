package com.example.fragment.optional;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.example.entity.index.IndexInformationList8;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.util.Utils;

import org.json.JSONObject;

/**
 * 一键自选资讯 - 研报：当前自选分组里股票的研报，下拉刷新、上拉加载更多，点击打开研报详情。
 */
@SuppressLint("ValidFragment")
public class OptionaReportFragment extends OptionalListFragment {

	public OptionaReportFragment() {
		super();
	}

	public OptionaReportFragment(String optionalId) {
		super(optionalId);
	}

	/* 自选研报数据 */
	@Override
	protected String url() {
		return "https://www.reports.example/broadCast/onekeYoptionalResearchReport.html";
	}

	@Override
	protected String pageParam() {
		return "pageIndex";
	}

	@Override
	protected JSONObject page(JSONObject json) {
		return json.optJSONObject("data").optJSONObject("result");
	}

	@Override
	protected String listName() {
		return "objectParam";
	}

	@Override
	protected IndexInformationList8 item(JSONObject item) {
		IndexInformationList8 report = new IndexInformationList8();
		report.setId(item.optString("id"));
		report.setTitle(item.optString("title"));
		// 第二行显示研报机构
		report.setStock_name(item.optString("institutions"));
		report.setSystemTime(Utils.formatTimestamp2(item.optString("createTime"), "yyyy-MM-dd"));
		return report;
	}

	/* 条目点击：打开研报详情 */
	@Override
	protected void open(IndexInformationList8 report, JSONObject json) {
		Intent intent = new Intent(getActivity(), ReportDetailActivity.class);
		intent.putExtra("url", "https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad" + "&id="
				+ report.getId());
		intent.putExtra("shareTitle", report.getTitle());
		startActivity(intent);
	}
}
