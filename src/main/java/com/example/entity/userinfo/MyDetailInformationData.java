package com.example.entity.userinfo;

/**
 * 用户信息
 */
public class MyDetailInformationData {
	private String USER_ID;//用户id

	public String getUSER_ID() {
		return USER_ID;
	}
}
