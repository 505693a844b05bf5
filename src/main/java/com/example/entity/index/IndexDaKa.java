/*
 * Serializable holder for one item of the index page's 打卡直播 list, carrying an id, title and image
 * as strings through plain getters and setters.
 */
package com.example.entity.index;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

public class IndexDaKa implements Serializable{
	
	@Id(column = "MS_ID")
	private String MS_ID; //主图文id
	private String MS_TITLE;//名称
	private String MS_IMG;//图片

	public String getMS_ID() {
		return MS_ID;
	}
	public void setMS_ID(String mS_ID) {
		MS_ID = mS_ID;
	}
	public String getMS_TITLE() {
		return MS_TITLE;
	}
	public void setMS_TITLE(String mS_TITLE) {
		MS_TITLE = mS_TITLE;
	}
	public String getMS_IMG() {
		return MS_IMG;
	}
	public void setMS_IMG(String mS_IMG) {
		MS_IMG = mS_IMG;
	}
	
}
