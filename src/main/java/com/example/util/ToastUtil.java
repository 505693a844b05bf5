package com.example.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.gujb_mobile.R;

/**
 * Toast 提示
 */
public class ToastUtil {

	private ToastUtil() {
	}

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		show(context, context.getResources().getText(resId));
	}

	/**
	 * 指定位置显示
	 */
	public static void show(Context context, CharSequence text, int gravity, int xOffset, int yOffset) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}

	/**
	 * 带图标的提示，显示在屏幕中间
	 */
	public static void showTwo(Context context, CharSequence text, int iconResId) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_icon_layout, null);
		((ImageView) view.findViewById(R.id.iv_toast_icon)).setImageResource(iconResId);
		((TextView) view.findViewById(R.id.tv_toast_text)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showTwo(Context context, int resId, int iconResId) {
		showTwo(context, context.getResources().getText(resId), iconResId);
	}
}
