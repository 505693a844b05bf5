package com.example.entity.registerentity;

import java.io.Serializable;

/**
 * 手机号是否可以注册(userCenter/moblie.html，Gson 解析)：data 为 "true" 表示未注册
 */
public class RegisterMobileIsVerify implements Serializable {

	private String data;

	public String getData() {
		return data;
	}
}
