package com.example.util.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.gujb_mobile.R;
import com.example.util.PhotoUtils;
import com.example.util.ToastUtil;

import java.io.File;

/**
 * 底部弹出的选图框(拍照 / 从相册选择 / 取消)。选好的图裁剪成正方形后交给 notifyView；
 * 所在页面需把 onActivityResult 转给它。
 */
public abstract class PhotoPopView implements View.OnClickListener {

	private static final int CODE_GALLERY_REQUEST = 0xb0;
	private static final int CODE_CAMERA_REQUEST = 0xb1;
	private static final int CODE_RESULT_REQUEST = 0xb2;

	private final Activity mActivity;
	private final PopupWindow mPopupWindow;
	private final long time = System.currentTimeMillis();
	private final File fileUri = new File(Environment.getExternalStorageDirectory(), "photo_" + time + ".jpg");
	private final File fileCropUri = new File(Environment.getExternalStorageDirectory(), "crop_photo_" + time + ".jpg");
	private Uri imageUri;

	public PhotoPopView(Context context) {
		mActivity = (Activity) context;
		View view = LayoutInflater.from(context).inflate(R.layout.popup_photo_choose, null);
		view.findViewById(R.id.tv_photo_camera).setOnClickListener(this);
		view.findViewById(R.id.tv_photo_album).setOnClickListener(this);
		view.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setOutsideTouchable(true);
	}

	/** 选好并裁剪后的图片和它的文件 */
	public abstract void notifyView(Bitmap bitmap, File file);

	public void show(View parent) {
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		mPopupWindow.dismiss();
		int id = v.getId();
		if (id == R.id.tv_photo_camera) {
			if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				ToastUtil.show(mActivity, "请允许使用相机后再试");
				return;
			}
			imageUri = Uri.fromFile(fileUri);
			if (Build.VERSION.SDK_INT >= 24) {
				imageUri = FileProvider.getUriForFile(mActivity, PhotoUtils.getPackageName() + ".fileprovider", fileUri);
			}
			PhotoUtils.takePicture(mActivity, imageUri, CODE_CAMERA_REQUEST);
		} else if (id == R.id.tv_photo_album) {
			PhotoUtils.openPic(mActivity, CODE_GALLERY_REQUEST);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		Uri cropImageUri = Uri.fromFile(fileCropUri);
		switch (requestCode) {
			case CODE_GALLERY_REQUEST:
				String path = PhotoUtils.getPath(mActivity, data.getData());
				Uri newUri = data.getData();
				if (path != null) {
					newUri = Uri.fromFile(new File(path));
					if (Build.VERSION.SDK_INT >= 24) {
						newUri = FileProvider.getUriForFile(mActivity, PhotoUtils.getPackageName() + ".fileprovider", new File(path));
					}
				}
				PhotoUtils.cropImageUri(mActivity, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
				break;
			case CODE_CAMERA_REQUEST:
				PhotoUtils.cropImageUri(mActivity, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
				break;
			case CODE_RESULT_REQUEST:
				Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, mActivity);
				if (bitmap != null) {
					notifyView(bitmap, fileCropUri);
				}
				break;
		}
	}
}
