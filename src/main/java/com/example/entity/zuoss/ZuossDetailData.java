package com.example.entity.zuoss;

/**
 * 做市商做市明细一行
 */
public class ZuossDetailData {
	private String stockCode;//代码
	private String stockName;//名称
	private String initAmount;//初始做市库存
	private String initCost;//初始做市价格

	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public String getInitAmount() {
		return initAmount;
	}
	public String getInitCost() {
		return initCost;
	}
}
