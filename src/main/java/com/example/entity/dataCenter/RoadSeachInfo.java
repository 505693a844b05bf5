package com.example.entity.dataCenter;

/**
 * 路演搜索历史，FinalDb 保存
 */
public class RoadSeachInfo {
	private int id;
	private String searchName;//搜索词
	private long serchTime;//搜索时间

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public void setSerchTime(long serchTime) {
		this.serchTime = serchTime;
	}
}
