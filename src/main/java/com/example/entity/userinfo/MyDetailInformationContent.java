package com.example.entity.userinfo;

import java.util.List;

/**
 * userinfo/getUserInfo 的返回
 */
public class MyDetailInformationContent {
	private List<MyDetailInformationData> data;

	public List<MyDetailInformationData> getData() {
		return data;
	}
}
