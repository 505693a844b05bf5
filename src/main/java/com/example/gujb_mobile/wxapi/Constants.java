/*
 * Holds the WeChat application id that WXPayEntryActivity uses to create and register its API.
 */
package com.example.gujb_mobile.wxapi;

public class Constants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
