package com.android.thinkive.framework.module;

import com.android.thinkive.framework.message.AppMessage;

/**
 * 可接收模块消息和原生结果消息的模块（页面）。
 */
public interface IModule {
    void onModuleMessage(ModuleMessage moduleMessage);

    String onMessageReceive(AppMessage appMessage);
}
