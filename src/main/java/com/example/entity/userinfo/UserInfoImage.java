package com.example.entity.userinfo;

/**
 * userinfo/appIsLogin 的返回：登录用户信息
 */
public class UserInfoImage {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String userId;//用户id
		private String userName;//用户名称
		private String userSigned;//签名
		private String userImg;//头像
		private String mobile;//手机号

		public String getUserId() {
			return userId;
		}
		public String getUserName() {
			return userName;
		}
		public String getUserSigned() {
			return userSigned;
		}
		public String getUserImg() {
			return userImg;
		}
		public String getMobile() {
			return mobile;
		}
	}
}
