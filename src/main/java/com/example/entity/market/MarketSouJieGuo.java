package com.example.entity.market;

import java.util.List;

/**
 * 键盘宝结果
 */
public class MarketSouJieGuo {
	private List<MarketSouShuJu> ShuJu;//数据

	public List<MarketSouShuJu> getShuJu() {
		return ShuJu;
	}
}
