package com.jalvirex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：三个圆点依次高亮，每 300 毫秒切换一次。
 */
public class PointWaitBar extends View {
    private static final int COUNT = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCurrent = 0;
    private boolean mRunning = true;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mCurrent = (mCurrent + 1) % COUNT;
            invalidate();
            if (mRunning) {
                postDelayed(this, 300);
            }
        }
    };

    public PointWaitBar(Context context) {
        this(context, null);
    }

    public PointWaitBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            postDelayed(mTick, 300);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getHeight() / 2f, getWidth() / (COUNT * 4f));
        float step = getWidth() / (float) COUNT;
        for (int i = 0; i < COUNT; i++) {
            mPaint.setColor(i == mCurrent ? 0xFF1A6CC7 : 0xFFBBBBBB);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, mPaint);
        }
    }

    /** 停止动画（页面关闭或加载完成时） */
    public void setDestroyCallBack() {
        mRunning = false;
        removeCallbacks(mTick);
    }
}
