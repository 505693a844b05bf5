/*
 * Records the running Application as a static instance at startup, then initializes the framework,
 * sets logging debug mode from the build type, and initializes MobSDK, in that order.
 */
package com.jalvirex.android.application;

import android.app.Application;

import com.android.thinkive.framework.JalvirexInitializer;
import com.mob.MobSDK;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.mobile.accountdyqh.BuildConfig;

public class OpenAcApplication extends Application {
    private static OpenAcApplication instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
//        初始化sdk
        JalvirexInitializer.getInstance().initialze(this);
        // Logging verbosity follows the build flag, so release builds log as non-debug.
        MyLogger.setDebug(BuildConfig.DEBUG);
        MobSDK.init(this);
    }

    public static OpenAcApplication getInstance() {
        if (instance == null) {
            instance = new OpenAcApplication();
        }
        return instance;
    }
}
