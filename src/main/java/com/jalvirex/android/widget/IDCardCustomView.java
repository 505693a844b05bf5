package com.jalvirex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 身份证扫描框：框外半透明遮罩，框的四角描边。框按身份证宽高比 85.6:54 居中。
 */
public class IDCardCustomView extends View {
    private final Paint mMaskPaint = new Paint();
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IDCardCustomView(Context context) {
        this(context, null);
    }

    public IDCardCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mCornerPaint.setColor(Color.parseColor("#1A6CC7"));
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float frameWidth = w * 0.8f;
        float frameHeight = frameWidth * 54f / 85.6f;
        if (frameHeight > h * 0.8f) {
            frameHeight = h * 0.8f;
            frameWidth = frameHeight * 85.6f / 54f;
        }
        RectF frame = new RectF((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2);
        canvas.drawRect(0, 0, w, frame.top, mMaskPaint);
        canvas.drawRect(0, frame.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mMaskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, mMaskPaint);
        float c = frameWidth / 10;
        Path path = new Path();
        path.moveTo(frame.left, frame.top + c);
        path.lineTo(frame.left, frame.top);
        path.lineTo(frame.left + c, frame.top);
        path.moveTo(frame.right - c, frame.top);
        path.lineTo(frame.right, frame.top);
        path.lineTo(frame.right, frame.top + c);
        path.moveTo(frame.right, frame.bottom - c);
        path.lineTo(frame.right, frame.bottom);
        path.lineTo(frame.right - c, frame.bottom);
        path.moveTo(frame.left + c, frame.bottom);
        path.lineTo(frame.left, frame.bottom);
        path.lineTo(frame.left, frame.bottom - c);
        canvas.drawPath(path, mCornerPaint);
    }
}
