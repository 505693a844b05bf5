package com.example.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.gujb_mobile.R;
import com.example.iview.IImageView;

/**
 * 底部弹出的选图框(拍照 / 从相册选择 / 取消)。先申请相机和存储权限(请求码 1，结果由页面转给
 * onRequestPermissions)，再由 IImageView 打开相机或相册。
 */
public class PopupWindowsImage implements View.OnClickListener {

	private static final String[] PERMISSIONS = { Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	private final IImageView mImageView;
	private final Context mContext;
	private final View mParent;
	private final Activity mActivity;
	private PopupWindow mPopupWindow;
	/** 等待权限结果的操作：拍照或相册 */
	private int pending;

	public PopupWindowsImage(IImageView imageView, Context context, View parent, Activity activity) {
		mImageView = imageView;
		mContext = context;
		mParent = parent;
		mActivity = activity;
	}

	public void showPopupWindows() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_photo_choose, null);
		view.findViewById(R.id.tv_photo_camera).setOnClickListener(this);
		view.findViewById(R.id.tv_photo_album).setOnClickListener(this);
		view.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		mPopupWindow.dismiss();
		int id = v.getId();
		if (id == R.id.tv_photo_camera || id == R.id.tv_photo_album) {
			pending = id;
			if (granted()) {
				run();
			} else {
				ActivityCompat.requestPermissions(mActivity, PERMISSIONS, 1);
			}
		}
	}

	/** 权限结果：全部允许时继续刚才的操作，否则提示失败 */
	public void onRequestPermissions(int[] grantResults, String[] permissions) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				mImageView.showToastFail();
				return;
			}
		}
		if (grantResults.length > 0) {
			run();
		}
	}

	private boolean granted() {
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private void run() {
		if (pending == R.id.tv_photo_camera) {
			mImageView.openCamera();
		} else if (pending == R.id.tv_photo_album) {
			mImageView.openPic();
		}
	}
}
