package com.jalvirex.framework.support;

import android.app.Application;

import com.jalvirex.android.rxandmvplib.TkRxAndMvpModule;

/**
 * 支持库的模块中心（实现为 TkRxAndMvpModule，由框架初始化时传入应用对象）。
 */
public abstract class TKFrameworkSupport {

    public static TKFrameworkSupport getInstance() {
        return TkRxAndMvpModule.with();
    }

    public abstract Application getApplication();
}
