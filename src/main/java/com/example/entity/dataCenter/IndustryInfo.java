package com.example.entity.dataCenter;

import java.util.ArrayList;

/**
 * 行业细分：一级行业及其二级行业标签
 */
public class IndustryInfo {
	private String YIJI;//一级行业名称
	private ArrayList<TagInfo> tagInfoList;//二级行业

	public String getYIJI() {
		return YIJI;
	}
	public ArrayList<TagInfo> getTagInfoList() {
		return tagInfoList;
	}

	/**
	 * 二级行业标签
	 */
	public static class TagInfo {
		private String ERJI;//二级行业名称
		private String COUNT;//公司数
		private String IMGURL;//图标
		private String STATUS;//关注状态 0未关注

		public String getERJI() {
			return ERJI;
		}
		public String getCOUNT() {
			return COUNT;
		}
		public String getIMGURL() {
			return IMGURL;
		}
		public String getSTATUS() {
			return STATUS;
		}
	}
}
