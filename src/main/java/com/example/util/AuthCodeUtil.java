package com.example.util;

import java.util.UUID;

/**
 * 登录验证码的 token：每次登录新生成，取验证码(app/authCode.html 的 tokenwate)和登录时带上
 */
public class AuthCodeUtil {

	private AuthCodeUtil() {
	}

	public static String getAuthCode() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
