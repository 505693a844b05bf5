package com.example.entity.market.top;

/**
 * 指数行情
 */
public class MarketTopRepDataStkData {
	private String Obj;//代码
	private String ZuiXinJia;//最新价
	private String ZhangFu;//涨幅
	private String ZhangDie;//涨跌

	public String getObj() {
		return Obj;
	}
	public String getZuiXinJia() {
		return ZuiXinJia;
	}
	public String getZhangFu() {
		return ZhangFu;
	}
	public String getZhangDie() {
		return ZhangDie;
	}
}
