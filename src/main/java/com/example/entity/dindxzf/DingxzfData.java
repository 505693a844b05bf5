package com.example.entity.dindxzf;

/**
 * 定向增发列表一行
 */
public class DingxzfData {
	private String stockCode;//代码
	private String stockName;//名称
	private String noticeDate;//公告日
	private String issueScale;//增发规模
	private String issuePrice;//增发价格
	private String projectAdvance;//方案进度

	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public String getNoticeDate() {
		return noticeDate;
	}
	public String getIssueScale() {
		return issueScale;
	}
	public String getIssuePrice() {
		return issuePrice;
	}
	public String getProjectAdvance() {
		return projectAdvance;
	}
}
