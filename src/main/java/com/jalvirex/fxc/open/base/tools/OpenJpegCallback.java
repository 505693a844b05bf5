package com.jalvirex.fxc.open.base.tools;

import android.hardware.Camera;

/**
 * OpenPhotoView 拍照得到的 JPEG 数据回调。
 */
public interface OpenJpegCallback {
    void onMyJpegCallback(byte[] data, Camera camera);
}
