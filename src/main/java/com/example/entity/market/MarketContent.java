package com.example.entity.market;

import java.util.List;

/**
 * dzhStockDetails/stockDateails 的返回
 */
public class MarketContent {
	private List<MarketData> data;

	public List<MarketData> getData() {
		return data;
	}
}
