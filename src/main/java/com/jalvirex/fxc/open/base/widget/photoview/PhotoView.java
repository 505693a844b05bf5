package com.jalvirex.fxc.open.base.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 展示照片的 ImageView，可逐步旋转；缩放拖动由 PhotoViewAttacher 提供。
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 在当前角度上再旋转 degrees 度 */
    public void setRotationBy(float degrees) {
        setRotation((getRotation() + degrees) % 360);
    }
}
