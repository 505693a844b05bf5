package com.example.entity.index;

/**
 * 常用操作菜单一项，FinalDb 保存
 */
public class ManagerInfo {
	private int id;
	private String managerID;//菜单id
	private String titleName;//名称
	private String iconImageName;//图标资源id
	private String className;//打开的页面类名
	private String layoutType;//1分类标题 2菜单项
	private String status;//0未添加 1已添加

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getManagerID() {
		return managerID;
	}
	public void setManagerID(String managerID) {
		this.managerID = managerID;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getIconImageName() {
		return iconImageName;
	}
	public void setIconImageName(String iconImageName) {
		this.iconImageName = iconImageName;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getLayoutType() {
		return layoutType;
	}
	public void setLayoutType(String layoutType) {
		this.layoutType = layoutType;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
