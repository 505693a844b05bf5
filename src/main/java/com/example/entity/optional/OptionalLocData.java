package com.example.entity.optional;

/**
 * 本地自选股
 */
public class OptionalLocData {
	private String stockCode;//代码
	private String stockName;//名称

	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
}
