package com.example.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.example.gujb_mobile.LodingActivity;

/**
 * 加载中弹窗
 */
public class DialogUtil {

	/** 弹窗显示后把它交给调用者 */
	public interface SetLodingActivity {
		void set(LodingActivity lodingActivity);
	}

	private DialogUtil() {
	}

	/**
	 * 显示加载中弹窗
	 *
	 * @param style ProgressDialog 的样式(如 ProgressDialog.STYLE_SPINNER)
	 * @param theme 弹窗主题，0 为默认
	 */
	public static LodingActivity showDoalgo(Context context, int style, int theme) {
		return showDoalgo(context, style, theme, "加载中...");
	}

	public static LodingActivity showDoalgo(Context context, int style, int theme, String message) {
		LodingActivity lodingActivity = new LodingActivity(context, theme);
		lodingActivity.setProgressStyle(style);
		lodingActivity.setMessage(message);
		lodingActivity.setCanceledOnTouchOutside(false);
		try {
			lodingActivity.show();
		} catch (WindowManager.BadTokenException e) {
			// 页面已关闭或不是页面的 Context 时不显示
			e.printStackTrace();
		}
		return lodingActivity;
	}

	/**
	 * 在子线程调用时(如在新线程里发请求的页面)，弹窗到主线程显示后再交给调用者
	 */
	public static void showDoalgo(final Context context, final int style, final int theme,
			final SetLodingActivity setLodingActivity) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					showDoalgo(context, style, theme, setLodingActivity);
				}
			});
			return;
		}
		setLodingActivity.set(showDoalgo(context, style, theme));
	}

	/**
	 * 关闭加载中弹窗，为空或未显示时不做处理
	 */
	public static void dismissDialog(LodingActivity lodingActivity) {
		if (lodingActivity != null && lodingActivity.isShowing()) {
			try {
				lodingActivity.dismiss();
			} catch (IllegalArgumentException e) {
				// 所在页面已经关闭
				e.printStackTrace();
			}
		}
	}
}
