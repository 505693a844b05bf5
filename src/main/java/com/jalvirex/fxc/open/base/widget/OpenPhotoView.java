package com.jalvirex.fxc.open.base.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;

/**
 * 相机预览控件：打开前置或后置摄像头预览，拍照后把 JPEG 数据交给 OpenJpegCallback。
 */
public class OpenPhotoView extends SurfaceView implements SurfaceHolder.Callback {
    public static final int BEHIND_CAMERA = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int FRONT_CAMERA = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private int mFacing = BEHIND_CAMERA;
    private Camera mCamera;
    private boolean mSurfaceReady;
    private OpenJpegCallback mJpegCallback;

    public OpenPhotoView(Context context) {
        this(context, null);
    }

    public OpenPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamera_Orientation(int facing) {
        mFacing = facing;
    }

    public void setMyJpegCallback(OpenJpegCallback callback) {
        mJpegCallback = callback;
    }

    /** 打开指定朝向的摄像头，画面就绪时开始预览 */
    public void open(int facing) {
        mFacing = facing;
        close();
        try {
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            mCamera = Camera.open(id);
            mCamera.setDisplayOrientation(90);
            if (mSurfaceReady) {
                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
            }
        } catch (Exception e) {
            MyLogger.e("打开摄像头失败：" + e.getMessage());
            close();
        }
    }

    public void startPreView() {
        if (mCamera == null) {
            open(mFacing);
        } else {
            mCamera.startPreview();
        }
    }

    public void close() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void takePicture() {
        if (mCamera == null) {
            MyLogger.e("摄像头未打开，无法拍照");
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (mJpegCallback != null) {
                    mJpegCallback.onMyJpegCallback(data, camera);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        open(mFacing);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        close();
    }
}
