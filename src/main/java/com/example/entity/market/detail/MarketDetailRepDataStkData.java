package com.example.entity.market.detail;

/**
 * 个股行情
 */
public class MarketDetailRepDataStkData {
	private String ZhongWenJianCheng;//名称
	private String ZuiXinJia;//最新价
	private String ZhangDie;//涨跌
	private String ZhangFu;//涨幅
	private String ChengJiaoLiang;//成交量
	private String HuanShou;//换手
	private String ZuiGaoJia;//最高价
	private String ZuiDiJia;//最低价
	private String ZhangTing;//涨停
	private String DieTing;//跌停
	private String LiangBi;//量比
	private String KaiPanJia;//开盘价
	private String JunJia;//均价
	private String ZuoShou;//昨收
	private String WeiBi;//委比
	private String WaiPan;//外盘
	private String NeiPan;//内盘
	private String QiTaLiuTongGu;//流通股
	private String LiuTongShiZhi;//流通市值
	private String ZongGuBen;//总股本
	private String ZongShiZhi;//总市值
	private String ShiYingLv;//市盈率
	private String ShiJingLv;//市净率

	public String getZhongWenJianCheng() {
		return ZhongWenJianCheng;
	}
	public String getZuiXinJia() {
		return ZuiXinJia;
	}
	public String getZhangDie() {
		return ZhangDie;
	}
	public String getZhangFu() {
		return ZhangFu;
	}
	public String getChengJiaoLiang() {
		return ChengJiaoLiang;
	}
	public String getHuanShou() {
		return HuanShou;
	}
	public String getZuiGaoJia() {
		return ZuiGaoJia;
	}
	public String getZuiDiJia() {
		return ZuiDiJia;
	}
	public String getZhangTing() {
		return ZhangTing;
	}
	public String getDieTing() {
		return DieTing;
	}
	public String getLiangBi() {
		return LiangBi;
	}
	public String getKaiPanJia() {
		return KaiPanJia;
	}
	public String getJunJia() {
		return JunJia;
	}
	public String getZuoShou() {
		return ZuoShou;
	}
	public String getWeiBi() {
		return WeiBi;
	}
	public String getWaiPan() {
		return WaiPan;
	}
	public String getNeiPan() {
		return NeiPan;
	}
	public String getQiTaLiuTongGu() {
		return QiTaLiuTongGu;
	}
	public String getLiuTongShiZhi() {
		return LiuTongShiZhi;
	}
	public String getZongGuBen() {
		return ZongGuBen;
	}
	public String getZongShiZhi() {
		return ZongShiZhi;
	}
	public String getShiYingLv() {
		return ShiYingLv;
	}
	public String getShiJingLv() {
		return ShiJingLv;
	}
}
