package com.example.entity.index.quoted;

/**
 * 今日停牌
 */
public class QuotedJRTingPai {
	private String securityCode;//代码
	private String securityName;//名称
	private String suspendReason;//停牌原因
	private String suspencTime;//停牌时间
	private String fenCengType;//分层
	private String zouShiOrXieYi;//转让方式

	public String getSecurityCode() {
		return securityCode;
	}
	public String getSecurityName() {
		return securityName;
	}
	public String getSuspendReason() {
		return suspendReason;
	}
	public String getSuspencTime() {
		return suspencTime;
	}
	public String getFenCengType() {
		return fenCengType;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
}
