/*
 * One page of paged results: paging values held as strings, alongside the objectParam list of
 * IndexObjectParam entries on that page.
 */
package com.example.entity.index;

import java.util.ArrayList;
import java.util.List;

public class IndexFlashPage {
	private String count;
	private String end;
	/**
	 * Starts empty, so getObjectParam returns a list even before any setter call; the other fields
	 * stay null until they are set.
	 */
	private List<IndexObjectParam> objectParam = new ArrayList<IndexObjectParam>();
	/**
	 * pageIndex, pageSize, totalPage and count are not cross-checked here; a caller computing
	 * offsets must parse them and handle null or bad text itself.
	 */
	private String pageIndex;
	private String pageSize;
	private String star;
	private String totalPage;
	private String user;
	public void setCount(String count) {
		this.count = count;
	}
	public String getCount() {
		return count;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public String getEnd() {
		return end;
	}
	public List<IndexObjectParam> getObjectParam() {
		return objectParam;
	}
	public void setObjectParam(List<IndexObjectParam> objectParam) {
		this.objectParam = objectParam;
	}
	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}
	public String getPageIndex() {
		return pageIndex;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getStar() {
		return star;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getUser() {
		return user;
	}
	
}
