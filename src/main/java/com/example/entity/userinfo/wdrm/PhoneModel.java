package com.example.entity.userinfo.wdrm;

/**
 * 通讯录联系人
 */
public class PhoneModel {
	private String name;//姓名
	private String phoneNumber;//电话
	private String sortLetters;//首字母
	private String state;//0未注册
	private String gjb_name;//昵称

	public PhoneModel(String name, String phoneNumber, String sortLetters, String state, String gjb_name) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.sortLetters = sortLetters;
		this.state = state;
		this.gjb_name = gjb_name;
	}

	public String getName() {
		return name;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public String getState() {
		return state;
	}
	public String getGjb_name() {
		return gjb_name;
	}
}
