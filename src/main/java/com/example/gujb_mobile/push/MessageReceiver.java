/*
 * Handles push-library callbacks for this app. Each time a notification is shown, it broadcasts a
 * list-refresh intent. When a notification is tapped, it reads the JSON custom content and opens a
 * screen chosen by the "type" field: "news" opens the news detail screen with extras taken from
 * the payload, "AD" opens the web view with the ad link, and any other type opens the main tab
 * screen. The tag, unregister and register callbacks only return early on null input and otherwise
 * do nothing.
 */
package com.example.gujb_mobile.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.WebviewActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信鸽(TPush)推送消息接收器，点击通知时根据自定义内容中的type跳转到对应页面。
 */
public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * One intent instance, built once per receiver object, is reused for every "shown" broadcast.
	 * Only its action is set, so listeners for that action receive it with no extras.
	 */
	private Intent intent = new Intent("com.example.gujb_mobile.activity.UPDATE_LISTVIEW");
	
	// 通知展示 
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		
		// Fires for every displayed notification, whatever its content, so listeners can reload
		// their lists.
		context.sendBroadcast(intent);
	}

	/**
	 * 设置标签的返回结果
	 * @param context
	 * @param errorCode 错误码
	 * @param tagName 标签
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
	}

	/**
	 * 删除标签的返回结果
	 * @param context
	 * @param errorCode 错误码
	 * @param tagName 标签
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
	}

	// 通知点击
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// Only a tap is acted on; a dismissal falls into the empty branch below.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			//通知在通知栏被点击，APP自己处理点击的相关动作
			String message_title = message.getTitle();
			String custorm_content = message.getCustomContent();
			// A null or empty payload opens nothing, not even the main screen.
			if (custorm_content != null && custorm_content.length() != 0) {
				JSONObject objbase = null;
				String type = null;
				try {
					objbase = new JSONObject(custorm_content);
					// optString returns an empty string when "type" is absent, which routes the
					// tap to the main-screen branch.
					type = objbase.optString("type");
					if ("news".equals(type)) {
						String newsImage = objbase.optString("newsImg");
						String newsImgUrl = "";
						// A missing or empty "newsImg" falls back to a fixed image address, so the
						// detail screen always receives a non-empty imgUrl.
						if (TextUtils.isEmpty(newsImage)) {
							newsImgUrl = "https://www.quotes-app.example/static/0627.png";
						}else {
							newsImgUrl = newsImage;
						}
						String newsId = objbase.optString("newsId");
						String newsContent = objbase.optString("newsContent");
						String newstitle = objbase.optString("newsType");
						String shareTitle = "";
						// The notification title becomes the share title, and an empty one is
						// replaced by the generic news label.
						if (TextUtils.isEmpty(message_title)) {
							shareTitle = "资讯";
						}else {
							shareTitle = message_title;
						}
						Intent webIntent = new Intent(context, InformationDetailActivity.class);
						webIntent.putExtra("shareTitle", shareTitle);
						webIntent.putExtra("informationId", newsId);
						webIntent.putExtra("imgUrl", newsImgUrl);
						if (TextUtils.isEmpty(newstitle)) {
							webIntent.putExtra("title", "资讯");
						}else {
							webIntent.putExtra("title", newstitle);
						}
						webIntent.putExtra("content", newsContent);
						webIntent.putExtra("Jpsh", "Jpsh");
						webIntent.putExtra("flashDetail", 1);
						// NEW_TASK is required because this context belongs to a receiver, not an
						// activity. CLEAR_TOP removes activities stacked above an existing
						// instance of the target.
						webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(webIntent);
					} else if ("AD".equals(type)) {
						// Unlike the news branch, getString throws when "adUrl" or "adTitle" is
						// missing. The JSONException is caught below, and no screen opens.
						String adUrl = objbase.getString("adUrl");
						String adTitle = objbase.getString("adTitle");
						Intent webIntent = new Intent(context, WebviewActivity.class);
						webIntent.putExtra("url", adUrl);
						webIntent.putExtra("type", "F10");
						webIntent.putExtra("title", adTitle);
						webIntent.putExtra("Jpsh", "Jpsh");
						webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(webIntent);
					}else{
						// 其他类型打开主页
						Intent jumpIntent = new Intent(context, MainTabActivity.class);
						jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(jumpIntent);
					}
				} catch (JSONException e) {
					// Malformed JSON ends here: the stack trace is printed and the tap has no
					// visible effect.
					e.printStackTrace();
				}
			}
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			//通知被清除，不做处理
		}
	}
	
	
	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
	}
	
	
	// 收到透传消息
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
	}
	
	/**
	 * 注册的返回结果
	 * @param context
	 * @param errorCode 错误码
	 * @param message 相关消息
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
	}
}
