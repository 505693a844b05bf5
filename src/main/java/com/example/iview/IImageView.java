package com.example.iview;

/**
 * 选择图片的界面：弹出的选图窗口回调拍照、相册和失败提示。
 */
public interface IImageView {

	void openCamera();

	void openPic();

	void showToastFail();
}
