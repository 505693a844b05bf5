package com.example.entity.index;

/**
 * 首页 sy/mobileHomePageNew 的返回
 */
public class IndexContent {
	private IndexData data;

	public IndexData getData() {
		return data;
	}
}
