package com.example.entity.dataCenter;

/**
 * 做市券商列表一行（右侧数据）
 */
public class MarketSecurities {
	private double YYSRTTM;//本期主营收入
	private double KCFJCXSYJLR;//扣非净利润
	private double ROEWEIGHTED;//加权ROE
	private double TOTALASSETS;//总资产
	private double ASSETLIABILITYRATIO;//资产负债率
	private String REGION;//归属地
	private String INDUSTRY;//所属行业
	private int TRANSFER;//转让方式 1做市 2集合竞价

	public double getYYSRTTM() {
		return YYSRTTM;
	}
	public double getKCFJCXSYJLR() {
		return KCFJCXSYJLR;
	}
	public double getROEWEIGHTED() {
		return ROEWEIGHTED;
	}
	public double getTOTALASSETS() {
		return TOTALASSETS;
	}
	public double getASSETLIABILITYRATIO() {
		return ASSETLIABILITYRATIO;
	}
	public String getREGION() {
		return REGION;
	}
	public String getINDUSTRY() {
		return INDUSTRY;
	}
	public int getTRANSFER() {
		return TRANSFER;
	}
}
