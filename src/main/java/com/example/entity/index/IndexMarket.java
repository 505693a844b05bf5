package com.example.entity.index;

/**
 * 做市新增
 */
public class IndexMarket {
	private String stockCode;//代码
	private String stockName;//名称
	private String brokerNum;//做市商数
	private String newAddNum;//新增做市商数
	private String fenCengType;//分层
	private String zouShiOrXieYi;//转让方式

	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public String getBrokerNum() {
		return brokerNum;
	}
	public String getNewAddNum() {
		return newAddNum;
	}
	public String getFenCengType() {
		return fenCengType;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
}
