package com.example.entity.market;

import java.util.List;

/**
 * 键盘宝输出
 */
public class MarketSouRepDataJianPanBaoShuChu {
	private List<MarketSouJieGuo> JieGuo;//结果

	public List<MarketSouJieGuo> getJieGuo() {
		return JieGuo;
	}
}
