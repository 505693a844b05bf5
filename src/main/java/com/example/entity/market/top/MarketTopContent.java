package com.example.entity.market.top;

import java.util.List;

/**
 * 指数行情 gw.yundzh.com/stkdata 的返回
 */
public class MarketTopContent {
	private Data Data;

	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<MarketTopRepDataStkData> RepDataStkData;

		public List<MarketTopRepDataStkData> getRepDataStkData() {
			return RepDataStkData;
		}
	}
}
