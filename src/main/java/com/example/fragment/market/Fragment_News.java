package com.example.fragment.market;

/**
 * 新闻：quickreport/getNewsListNew，显示和内容弹窗同公告
 */
public class Fragment_News extends Fragment_Notice {

	@Override
	protected String getListUrl() {
		return "https://www.quotes.example/quickreport/getNewsListNew.html";
	}
}
