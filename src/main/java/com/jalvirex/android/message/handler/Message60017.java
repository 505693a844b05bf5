/*
 * Saves a base64-encoded image to external storage and registers it with the gallery. The data
 * after the first comma of the "base64" field is decoded to a Bitmap and written as a
 * timestamp-named .jpg into a "二维码" folder under the first path that DirectoryLoader returns. On
 * success, a MediaStore row is inserted and a media-scanner broadcast is sent.
 */
package com.jalvirex.android.message.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;

import org.json.JSONObject;

import java.io.File;

/**
 *    desc   :保存图片到相册
 */
public class Message60017 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage msg) {
        JSONObject jsonObject = msg.getContent();
        // optString returns "" when the key is missing, so split and the empty check below also
        // cover an absent field.
        String base64 = jsonObject.optString("base64");
        // 取逗号后的数据部分，缺失时按空处理
        String[] parts = base64.split(",");
        // For "data:image/jpeg;base64,AAAA" the parts are ["data:image/jpeg;base64", "AAAA"],
        // which gives "AAAA"; a string with no comma yields a single part and becomes "", so a
        // bare base64 payload is rejected.
        base64 = parts.length > 1 ? parts[1] : "";
        if (base64.isEmpty()) {
            Common.tips(context, "二维码数据不能为空！");
            return MessageManager.getInstance(context)
                    .buildMessageReturn(-6001401, "二维码数据不能为空", null);
        }
        Bitmap bitmap = BitmapUtils.base64ToBitmap(base64);

        String path = DirectoryLoader.getExtSDCardPaths(context).get(0) + File.separator + "二维码";
        // The file name is the current epoch milliseconds plus ".jpg", for example
        // "1700000000000.jpg".
        String imgName = System.currentTimeMillis() + ".jpg";
        String savePath = BitmapUtils.saveBitmap(bitmap, path, imgName);

        // An empty or null path from saveBitmap is taken as failure, and that case returns code 0
        // rather than a negative code.
        if (!TextUtils.isEmpty(savePath)) {
            File newFile = new File(savePath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, newFile.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // 最后通知图库更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newFile.getAbsolutePath())));
            Common.tips(context, "二维码图片保存成功");
            return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
        }else{
            Common.tips(context, "二维码图片保存失败！");
            return MessageManager.getInstance(context).buildMessageReturn(0, "二维码图片保存失败", null);
        }
    }
}
