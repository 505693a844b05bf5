package com.example.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用来处理截图操作的工具类
 */
public class ScreenShot {
	/**
	 * Single fixed file shared by both shoot methods and onCleanBitmap. Each shot overwrites the
	 * previous one.
	 */
	private static final String path = "/sdcard/myHead/kx.png";
	/**
	 * 获取当前屏幕的截图
	 *
	 * @param activity
	 * @return
	 */
	private static Bitmap takeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();

		// The cache must be enabled and built before getDrawingCache. It is destroyed only after
		// the cropped copy exists.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame's top is taken as the status bar height. For a captured window 1920 high
		// with top 72, the copy starts at row 72 and is 1848 rows tall.
		int statusBarHeight = frame.top;

		// 去掉状态栏
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, b1.getWidth(),
				b1.getHeight() - statusBarHeight);
		view.destroyDrawingCache();
		return b;
	}

	/**
	 * 获取整个ViewGroup的截图
	 *
	 * @param viewGroup
	 * @return
	 */
	public static Bitmap getViewGroupBitmap(ViewGroup viewGroup) {
		// 计算viewGroup的高度
		int hight = 0;
		// Height is the sum of the direct children's heights. No children or unmeasured children
		// give height 0, and createBitmap then throws.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			hight += view.getHeight();
		}
		// 创建指定大小的Bitmap
		Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), hight,
				Bitmap.Config.ARGB_8888);
		// 利用bitmap生成画布
		Canvas canvas = new Canvas(bitmap);
		// 把viewGroup中的内容画到画布上
		viewGroup.draw(canvas);

		return bitmap;
	}

	/**
	 * 获取整个View的截图
	 *
	 * @param view
	 * @return
	 */
	public static Bitmap getViewBitmap(View view) {
		// 创建指定大小的Bitmap
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		// 利用bitmap生成画布
		Canvas canvas = new Canvas(bitmap);
		// 把View中的内容画到画布上
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 将截屏保存到指定路径
	 *
	 * @param bmp
	 * @param filePath
	 */
	private static void setPicToView(Bitmap bmp, String filePath) {
		String sdStatus = Environment.getExternalStorageState();
		// If storage is not mounted, nothing is written and the bitmap is not recycled.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) // 检测sd是否可用
			return;
		FileOutputStream fos = null;
		// 将截屏保存到指定路径
		File fille  = new File("/sdcard/myHead/kx.png");
		// mkdirs also creates the parent folder. It then makes kx.png itself an empty directory,
		// which the delete below removes so the stream can create the file.
		fille.mkdirs();
		if(fille .exists()){
			fille .delete();
		}
		try {
			fos = new FileOutputStream(filePath);
			// Data is written as JPEG at quality 100, whatever the extension.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
				// The bitmap is recycled after saving, so callers must not draw it afterwards.
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 截取当前屏幕并返回图片保存路径
	 * @param a
	 * @return
	 */
	public static String shoot(Activity a) {
		// 设置启用视图缓存，获取当前窗口graphics
		ScreenShot.setPicToView(ScreenShot.takeScreenShot(a), path);// 保存Bitmap
		return path;
	}

	/**
	 * 截取指定View并返回图片保存路径
	 * @param a
	 * @return
	 */
	public static String shoot(View a) {
		ScreenShot.setPicToView(ScreenShot.getViewBitmap(a), path);// 保存Bitmap
		return path;
	}

	/**
	 * 清除截屏缓存
	 */
	public static void onCleanBitmap(){
		File fille  = new File("/sdcard/myHead/kx.png");
		if(fille .exists()){
			fille .delete();
		}
	}
}
