/*
 * Renders a base64 image into an off-screen QR-code layout, captures it as a PNG, and saves it to
 * a "二维码" folder on external storage. The layout is inflated without a parent, then sized to the
 * screen by layoutView and drawn onto a white canvas by loadBitmapFromView. The file is written,
 * inserted into MediaStore and announced with a media-scanner broadcast. The two helpers must run
 * in that order, because loadBitmapFromView reads the size that layoutView assigned.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.mobile.account.certificate.util.Base64;
import com.jalvirex.mobile.accountdyqh.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *    desc   :生成二维码图片并保存到相册
 */
public class Message60020 implements IMessageHandler {
    /**
     * Both fields are set once when the handler object is constructed, so every message handled by
     * the same instance writes to the same file name.
     */
    String IMAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + "二维码";
    String imageName = System.currentTimeMillis() + ".png";

    @Override
    public String handlerMessage(Context context, AppMessage msg) {
        // The context must be an Activity, because its window manager supplies the screen size.
        Activity activity = (Activity) context;
        JSONObject jsonObject = msg.getContent();
        String imageUrl = jsonObject.optString("imageUrl");
        if (TextUtils.isEmpty(imageUrl)) {
            Common.tips(context, "imgUrl不能为空!");
            return MessageManager.getInstance(context).buildMessageReturn(-6002001, "imgUrl不能为空!", null);
        }
        // imageUrl is decoded as base64 image bytes, not fetched as a URL; if the bytes are not a
        // decodable image, decodeByteArray returns null and the layout's own image content is
        // kept.
        byte[] asImg = Base64.decode(imageUrl);
        Bitmap image = BitmapFactory.decodeByteArray(asImg, 0, asImg.length);
        //获取屏幕分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        View inflate = LayoutInflater.from(context).inflate(R.layout.fxc_kh_layout_qr_code, null);
        LinearLayout linearLayout = inflate.findViewById(R.id.qr_ll);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // The QR container becomes a square sized at 36% of screen width; for example, a width of
        // 1080 px gives 388.8, which truncates to 388 px per side.
        double d = 0.36 * screenWidth;
        params.width = (int) d;
        params.height = (int) d;
        linearLayout.setLayoutParams(params);
        ImageView qr_image = inflate.findViewById(R.id.qr_image);
        if (image != null) {
            qr_image.setImageBitmap(image);
        }
        // An inflated view that is never attached to a window has no size, so it must be measured
        // and laid out by hand before it can be drawn.
        layoutView(inflate, screenWidth, screenHeight);
        Bitmap bitmap = loadBitmapFromView(inflate);
        File appDir = new File(IMAGE_DIR);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            appDir.mkdir();
        }
        File file = new File(appDir, imageName);
        // A write failure is logged and reported; the MediaStore insert and the success tip are skipped.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Common.tips(context, "二维码图片保存失败");
            return MessageManager.getInstance(context).buildMessageReturn(-6002002, "二维码图片保存失败", null);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        Common.tips(context, "二维码图片保存成功");
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }

    /**
     * Lays the view out at full-screen size first, then measures it with an exact width and an
     * at-most height, so the final layout spans the screen width and wraps its content height up
     * to the screen height.
     */
    private void layoutView(View v, int width, int height) {
        //指定整个View的大小  参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        //测量出大小
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // With AT_MOST, content taller than the screen is clipped to screenHeight.
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        //对View上的所有子View进行测量
        v.measure(measuredWidth, measuredHeight);
        //重新指定大小
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Relies on layoutView having run first, since createBitmap throws IllegalArgumentException if
     * either dimension is zero.
     */
    private Bitmap loadBitmapFromView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        //清理背景  一般都是白色的
        c.drawColor(Color.WHITE);
        //重新指定整个View大小
        v.layout(0, 0, width, height);
        // The canvas is filled white before drawing, so transparent areas of the layout come out
        // white in the PNG.
        v.draw(c);
        return bmp;
    }
}
