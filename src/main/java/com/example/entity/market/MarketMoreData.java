package com.example.entity.market;

/**
 * 更多行情列表一行
 */
public class MarketMoreData {
	private String Obj;//代码
	private String ZhongWenJianCheng;//名称
	private String ZuiXinJia;//最新价
	private String ZhangFu;//涨幅
	private String ZhangDie;//涨跌
	private String ZuoShou;//昨收
	private String ChengJiaoLiang;//成交量
	private String ChengJiaoE;//成交额
	private String ZuiGaoJia;//最高价
	private String ZuiDiJia;//最低价

	public String getObj() {
		return Obj;
	}
	public void setObj(String obj) {
		Obj = obj;
	}
	public String getZhongWenJianCheng() {
		return ZhongWenJianCheng;
	}
	public void setZhongWenJianCheng(String zhongWenJianCheng) {
		ZhongWenJianCheng = zhongWenJianCheng;
	}
	public String getZuiXinJia() {
		return ZuiXinJia;
	}
	public void setZuiXinJia(String zuiXinJia) {
		ZuiXinJia = zuiXinJia;
	}
	public String getZhangFu() {
		return ZhangFu;
	}
	public void setZhangFu(String zhangFu) {
		ZhangFu = zhangFu;
	}
	public String getZhangDie() {
		return ZhangDie;
	}
	public void setZhangDie(String zhangDie) {
		ZhangDie = zhangDie;
	}
	public String getZuoShou() {
		return ZuoShou;
	}
	public void setZuoShou(String zuoShou) {
		ZuoShou = zuoShou;
	}
	public String getChengJiaoLiang() {
		return ChengJiaoLiang;
	}
	public void setChengJiaoLiang(String chengJiaoLiang) {
		ChengJiaoLiang = chengJiaoLiang;
	}
	public String getChengJiaoE() {
		return ChengJiaoE;
	}
	public void setChengJiaoE(String chengJiaoE) {
		ChengJiaoE = chengJiaoE;
	}
	public String getZuiGaoJia() {
		return ZuiGaoJia;
	}
	public void setZuiGaoJia(String zuiGaoJia) {
		ZuiGaoJia = zuiGaoJia;
	}
	public String getZuiDiJia() {
		return ZuiDiJia;
	}
	public void setZuiDiJia(String zuiDiJia) {
		ZuiDiJia = zuiDiJia;
	}
}
