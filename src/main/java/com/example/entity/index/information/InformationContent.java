package com.example.entity.index.information;

import com.example.entity.index.IndexInformationList8;
import java.util.List;

/**
 * information/showByTypes 的返回
 */
public class InformationContent {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String totalPage;//总页数
		private List<IndexInformationList8> informations;//资讯列表

		public String getTotalPage() {
			return totalPage;
		}
		public List<IndexInformationList8> getInformations() {
			return informations;
		}
	}
}
