package com.example.entity.optional;

/**
 * 自选股，FinalDb 保存
 */
public class OptionalData {
	private int id;
	private String stockCode;//代码
	private String stockName;//名称
	private String zxjg;//最新价格
	private String jrzd;//今日涨跌

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public String getZxjg() {
		return zxjg;
	}
	public String getJrzd() {
		return jrzd;
	}
}
