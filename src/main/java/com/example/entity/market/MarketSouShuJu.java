package com.example.entity.market;

/**
 * 键盘宝数据：一只股票
 */
public class MarketSouShuJu {
	private String DaiMa;//代码
	private String MingCheng;//名称

	public String getDaiMa() {
		return DaiMa;
	}
	public String getMingCheng() {
		return MingCheng;
	}
}
