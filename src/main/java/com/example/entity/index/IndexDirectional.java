package com.example.entity.index;

/**
 * 定增
 */
public class IndexDirectional {
	private String stockCode;//代码
	private String stockName;//名称
	private String issuePrice;//增发价格
	private String projectAdvance;//方案进度
	private String fenCengType;//分层
	private String zouShiOrXieYi;//转让方式

	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public String getIssuePrice() {
		return issuePrice;
	}
	public String getProjectAdvance() {
		return projectAdvance;
	}
	public String getFenCengType() {
		return fenCengType;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
}
