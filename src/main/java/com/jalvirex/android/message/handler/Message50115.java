/*
 * Handles a framework message that opens a WebViewActivity, taking the url, title and status color
 * from the message content and posting the launch to the framework handler.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.ui.WebViewActivity;

import org.json.JSONObject;

/**
 *
 * 第三方原生页面统一调用接口
 */
public class Message50115 implements IMessageHandler {

	@Override
	public String handlerMessage(Context context, AppMessage msg) {
		JSONObject jsonObject = msg.getContent();

		// 待打开的模块名称
		String moduleName = jsonObject.optString("moduleName");
		/**
		 * 页面链接地址
		 */
		String url = jsonObject.optString("url");

		// 状态色
		String statusColor = jsonObject.optString("statusColor");

		// 标题名称

		String title = jsonObject.optString("title");

		// Both moduleName and url must be non-empty, though moduleName is checked but not passed
		// on. Success returns code 1 at once, before the posted activity start runs.
		if (!moduleName.isEmpty()&&! url.isEmpty()) {
			JalvirexInitializer.getInstance().getHandler()
					.post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", title);
							intent.putExtra("statusColor", statusColor);
									context.startActivity(intent);
						}
					});
		} else {
			// A missing field returns code -5011501, and nothing is launched.
			return MessageManager
					.getInstance(context)
					.buildMessageReturn(-5011501, "链接地址不能为空",
							null);
		}
		return MessageManager.getInstance().buildMessageReturn(1,
				null, null);
	}
}
