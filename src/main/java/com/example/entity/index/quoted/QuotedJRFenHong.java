package com.example.entity.index.quoted;

/**
 * 分红送转
 */
public class QuotedJRFenHong {
	private String companycode;//代码
	private String companyName;//名称
	private String assignee;//分配对象
	private String schemetype;//方案
	private String fenCengType;//分层
	private String zouShiOrXieYi;//转让方式

	public String getCompanycode() {
		return companycode;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getAssignee() {
		return assignee;
	}
	public String getSchemetype() {
		return schemetype;
	}
	public String getFenCengType() {
		return fenCengType;
	}
	public String getZouShiOrXieYi() {
		return zouShiOrXieYi;
	}
}
