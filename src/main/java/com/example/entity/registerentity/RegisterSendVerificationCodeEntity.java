package com.example.entity.registerentity;

import java.io.Serializable;

/**
 * 发送短信验证码的结果(check/moblie.html，Gson 解析)：info 为 "成功" 表示已发送
 */
public class RegisterSendVerificationCodeEntity implements Serializable {

	private String info;

	public String getInfo() {
		return info;
	}
}
