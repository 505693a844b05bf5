package com.example.gujb_mobile.push;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

/**
 * 应用入口：保存全局 Context 和设备号
 */
public class App extends Application {

	private static Context context;
	/** 设备号(Android ID)，取不到时为空串 */
	public static String mDeviceId = "";

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		mDeviceId = id == null ? "" : id;
	}

	public static Context getContext() {
		return context;
	}
}
