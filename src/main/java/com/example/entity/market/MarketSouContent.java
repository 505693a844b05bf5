package com.example.entity.market;

import java.util.List;

/**
 * 键盘宝 gw.yundzh.com/kbspirit 的返回
 */
public class MarketSouContent {
	private Data Data;

	public Data getData() {
		return Data;
	}

	public static class Data {
		private List<MarketSouRepDataJianPanBaoShuChu> RepDataJianPanBaoShuChu;

		public List<MarketSouRepDataJianPanBaoShuChu> getRepDataJianPanBaoShuChu() {
			return RepDataJianPanBaoShuChu;
		}
	}
}
