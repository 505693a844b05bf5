package com.example.entity.market.sk;

/**
 * 走势图上的一个点。分时：时间 HH:mm、最新价、均价、成交量；日线（三板成指）：日期 yyyy-MM-dd、
 * 收盘价和另外两列行情值。最后一个参数是涨跌标记，调用方都传 0。
 */
public class TimesEntity {

	private String time;
	private double price;
	private double avgPrice;
	private double volume;
	private int flag;

	public TimesEntity(String time, double price, double avgPrice, double volume, int flag) {
		this.time = time;
		this.price = price;
		this.avgPrice = avgPrice;
		this.volume = volume;
		this.flag = flag;
	}

	public String getTime() {
		return time;
	}

	public double getPrice() {
		return price;
	}
}
