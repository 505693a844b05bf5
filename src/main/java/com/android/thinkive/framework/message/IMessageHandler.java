package com.android.thinkive.framework.message;

import android.content.Context;

/**
 * H5调用原生的功能号处理类，返回 MessageManager.buildMessageReturn 生成的结果。
 */
public interface IMessageHandler {
    String handlerMessage(Context context, AppMessage msg);
}
