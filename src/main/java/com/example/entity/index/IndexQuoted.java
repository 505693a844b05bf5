package com.example.entity.index;

/**
 * 今日挂牌
 */
public class IndexQuoted {
	private String stockCode;//代码
	private String stockName;//名称
	private String industry;//行业
	private String mainBroker;//主办券商
	private String fenCengType;//分层
	private String zouShiOrXieYi;//转让方式

	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public String getIndustry() {
		return industry;
	}
	public String getMainBroker() {
		return mainBroker;
	}
	public String getFenCengType() {
		return fenCengType;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
}
