package com.example.entity.market;

import java.util.List;

/**
 * 更多行情列表的返回
 */
public class MarketMoreContent {
	private List<MarketMoreData> data;

	public List<MarketMoreData> getData() {
		return data;
	}
}
