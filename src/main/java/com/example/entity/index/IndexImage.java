package com.example.entity.index;

/**
 * 首页流动图片
 */
public class IndexImage {
	private String title;//标题
	private String imgUrl;//图片地址

	public String getTitle() {
		return title;
	}
	public String getImgUrl() {
		return imgUrl;
	}
}
