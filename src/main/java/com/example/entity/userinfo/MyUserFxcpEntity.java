package com.example.entity.userinfo;

/**
 * security/personalinfo 的返回：风险测评
 */
public class MyUserFxcpEntity {
	private String state;
	private Date date;

	public String getState() {
		return state;
	}
	public Date getDate() {
		return date;
	}

	public static class Date {
		private String riskToleranceLevel;//风险承受等级

		public String getRiskToleranceLevel() {
			return riskToleranceLevel;
		}
	}
}
