package com.example.entity.index.quoted;

/**
 * 今日摘牌
 */
public class QuotedJRZhaiPai {
	private String securityCode;//代码
	private String securityName;//名称
	private String fenCengType;//分层
	private String zouShiOrXieYi;//转让方式

	public String getSecurityCode() {
		return securityCode;
	}
	public String getSecurityName() {
		return securityName;
	}
	public String getFenCengType() {
		return fenCengType;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
}
