package com.example.entity.market;

/**
 * 行情列表一行
 */
public class MarketData {
	private String Obj;//代码
	private String ZhongWenJianCheng;//名称
	private String ZuiXinJia;//最新价
	private String ZhangFu;//涨幅
	private String ChengJiaoE;//成交额
	private String ZouShiOrXieYi;//转让方式
	private String FenCeng;//分层
	private String XinJiu;//新旧

	public String getObj() {
		return Obj;
	}
	public String getZhongWenJianCheng() {
		return ZhongWenJianCheng;
	}
	public String getZuiXinJia() {
		return ZuiXinJia;
	}
	public String getZhangFu() {
		return ZhangFu;
	}
	public String getChengJiaoE() {
		return ChengJiaoE;
	}
	public String getZouShiOrXieYi() {
		return ZouShiOrXieYi;
	}
	public String getFenCeng() {
		return FenCeng;
	}
	public String getXinJiu() {
		return XinJiu;
	}
}
