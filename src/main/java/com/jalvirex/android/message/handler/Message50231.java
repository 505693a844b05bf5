/*
 * Handles a share request from H5. It validates five required string fields, decodes the image
 * field as Base64 into a JPEG file on external storage, and fills a ShareSDK ShareParams according
 * to the numeric shareType. When the platform is known and its client check passes, it shares with
 * a listener that logs results and toasts on success. The ShareParams is held in an instance field
 * that getPlatformName fills and judgeIsClient sends, so those two must run in that order on the
 * same object.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.mobile.account.certificate.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * 分享功能
 */
public class Message50231 implements IMessageHandler {
	/**
	 * Rebuilt for each message before use, and shared between getPlatformName and judgeIsClient.
	 */
	private Platform.ShareParams sp;
	@Override
	public String handlerMessage(Context context, AppMessage msg) {
		JSONObject jsonObject = msg.getContent();
		/**
		 * 类型，1.新浪微博，6.qq空间，18.邮件，19.短信，22.微信，23.朋友圈，24.qq
		 */
		String shareType = jsonObject.optString("shareType");
		/**
		 * 标题
		 */
		String title = jsonObject.optString("title");
		/**
		 * 链接
		 */
		String link = jsonObject.optString("link");
		/**
		 * 内容摘要
		 */
		String content = jsonObject.optString("content");
		/**
		 * 图片
		 */
		String imgUrl = jsonObject.optString("imgUrl");

		// Fields are checked in order, and the first empty one shows a tip and returns its own
		// code, from -5023001 for shareType to -5023005 for imgUrl.
		if (TextUtils.isEmpty(shareType)) {
			Common.tips(context,"shareType不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023001, "shareType不能为空",
					null);

		}
		if (TextUtils.isEmpty(title)) {
			Common.tips(context,"title不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023002, "title不能为空",
					null);

		}
		if (TextUtils.isEmpty(link)) {
			Common.tips(context,"link不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023003, "link不能为空",
					null);

		}
		if (TextUtils.isEmpty(content)) {
			Common.tips(context,"content不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023004, "content不能为空",
					null);

		}
		if (TextUtils.isEmpty(imgUrl)) {
			Common.tips(context,"imgUrl不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-5023005, "imgUrl不能为空",
					null);

		}
		// The imgUrl value is treated as Base64 image bytes; if they do not decode to an image,
		// bitmap is null and the JPEG file is still created but left empty.
		byte[] decode = Base64.decode(imgUrl);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		// The image is written to a fixed path, so each share overwrites the previous file.
		File file = new File(Environment.getExternalStorageDirectory(), "Boohee");
		if (!file.exists())
			file.mkdir();
		File f = new File(file, "ScanCode.jpg");
		FileOutputStream fOut = null;
		// IO failures are only printed; sharing still goes ahead with whatever the file holds.
		try {
			fOut = new FileOutputStream(f);
			if (bitmap != null)
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		sp = new Platform.ShareParams();
		String name = getPlatformName(shareType, title, link, content, f);
		// An unlisted shareType yields null, so nothing is shared, yet the method still returns
		// success code 1.
		if (name != null) {
			judgeIsClient(context, ShareSDK.getPlatform(name), name);
		}


		return MessageManager.getInstance().buildMessageReturn(1,
				null, null);
	}
	private void judgeIsClient(Context context, Platform platform, String name) {
		// Only WeChat, QQ and Weibo names are checked for an installed client; email and SMS skip
		// straight to sharing.
		switch (name) {
			case "Wechat":
			case "WechatMoments":
				if (!platform.isClientValid()) {
					Toast.makeText(context, "检测到未安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				break;

			case "QQ":
			case "QZone":
				if (!platform.isClientValid()) {
					Toast.makeText(context, "检测到未安装QQ客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				break;

			case "SinaWeibo":
				if (!platform.isClientValid()) {
					Toast.makeText(context, "检测到未安装微博客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
		}
		// Results arrive through this listener: onComplete shows a toast using the captured
		// context, while errors and cancels are only logged.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				MyLogger.e("asos", "onError：|||" + "平台arg0：" + arg0 + ",arg1：" + arg1 + ",throwable：" + arg2);
				arg2.printStackTrace();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
								   HashMap<String, Object> arg2) {
				MyLogger.e("asos", "onComplete|||" + "平台arg0：" + arg0 + ",arg1：" + arg1 + ",arg2：" + arg2);
				Toast.makeText(context,"分享成功",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				MyLogger.e("asos", "onCancel|||" + "平台arg0：" + arg0 + ",arg1：" + arg1);
			}
		});
		platform.share(sp);
	}

	/**
	 * 获取平台名称
	 * @param shareType   1.新浪微博，6.qq空间，18.邮件，19.短信，22.微信，23.朋友圈，24.qq
	 * @param title   标题
	 * @param link    链接
	 * @param content  内容摘要
	 * @param f      本地图片位置
	 * @return
	 */
	private String getPlatformName(String shareType, String title, String link, String content, File f) {
		// Each case sets that platform's fields on sp. For example, shareType "1" gives SinaWeibo
		// with text set to the title followed by the link and no image, while "22" and "23" send a
		// web-page share type 4 with title, url, text and the saved image.
		String name=null;
		switch (shareType) {
			case "1":
				name = SinaWeibo.NAME;
				sp.setText(title+link);
				break;
			case "6":
				name = QZone.NAME;
				sp.setTitle(title);//分享标题
				sp.setTitleUrl(link);//网站地址
				sp.setText(content);//内容描述
				sp.setSite(title);// 网站站点名称
				sp.setSiteUrl(link);//网站站点地址
				break;
			case "18":
				name = Email.NAME;
				sp.setTitle(title);
				sp.setText(content);
                sp.setImagePath(f.getAbsolutePath());
				break;
			case "19":
				name = ShortMessage.NAME;
				sp.setTitle(title);
				sp.setText(content);
                sp.setImagePath(f.getAbsolutePath());
				break;
			case "22":
				name = Wechat.NAME;
				sp.setShareType(4);// 网页分享
				sp.setTitle(title);
				sp.setUrl(link);
				sp.setText(content);
                sp.setImagePath(f.getAbsolutePath());
				break;
			case "23":
				name = WechatMoments.NAME;
				sp.setShareType(4);// 网页分享
				sp.setTitle(title);
				sp.setUrl(link);
				sp.setText(content);
                sp.setImagePath(f.getAbsolutePath());
				break;
			case "24":
				name = QQ.NAME;
				sp.setTitle(title);//分享标题
				sp.setTitleUrl(link);//网站地址
				sp.setText(content);//内容描述
                sp.setImagePath(f.getAbsolutePath());
				break;
		}
		return name;
	}
}
