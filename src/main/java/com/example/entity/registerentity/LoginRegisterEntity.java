package com.example.entity.registerentity;

import java.io.Serializable;

/**
 * 登录、注册的返回结果(Gson 解析)：state 为 100000 表示成功，info 为提示信息
 */
public class LoginRegisterEntity implements Serializable {

	private String state;
	private String info;

	public String getState() {
		return state;
	}

	public String getInfo() {
		return info;
	}
}
