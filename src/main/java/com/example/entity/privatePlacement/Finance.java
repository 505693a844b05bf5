package com.example.entity.privatePlacement;

/**
 * 定增融资列表一行
 */
public class Finance {
	private String securityCode;//代码
	private String securityName;//名称
	private String type;//分层
	private String zouShiOrXieYi;//转让方式
	private String addPurexp;//募集资金用途

	public String getSecurityCode() {
		return securityCode;
	}
	public String getSecurityName() {
		return securityName;
	}
	public String getType() {
		return type;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
	public String getAddPurexp() {
		return addPurexp;
	}
}
