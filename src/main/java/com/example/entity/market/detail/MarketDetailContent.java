package com.example.entity.market.detail;

import java.util.List;

/**
 * 个股行情 gw.yundzh.com/stkdata 的返回
 */
public class MarketDetailContent {
	private Data Data;

	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<MarketDetailRepDataStkData> RepDataStkData;

		public List<MarketDetailRepDataStkData> getRepDataStkData() {
			return RepDataStkData;
		}
	}
}
