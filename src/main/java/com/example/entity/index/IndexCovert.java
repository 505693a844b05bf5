package com.example.entity.index;

/**
 * 转做市
 */
public class IndexCovert {
	private String stockCode;//代码
	private String stockName;//名称
	private String zuiXinJia;//最新价
	private String zhangFu;//涨幅
	private String brokerNum;//做市商数
	private String fenCengType;//分层
	private String zouShiOrXieYi;//转让方式

	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public String getZuiXinJia() {
		return zuiXinJia;
	}
	public String getZhangFu() {
		return zhangFu;
	}
	public String getBrokerNum() {
		return brokerNum;
	}
	public String getFenCengType() {
		return fenCengType;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
}
