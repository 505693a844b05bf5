package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页的K线图区域。首页没有给它数据，所以只画出边框和横向分隔线。
 */
public class KChartsView extends View {

	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public KChartsView(Context context) {
		this(context, null);
	}

	public KChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridPaint.setColor(0xFFE5E5E5);
		mGridPaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - 1;
		float height = getHeight() - 1;
		canvas.drawRect(0, 0, width, height, mGridPaint);
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(0, height * i / 4, width, height * i / 4, mGridPaint);
		}
	}
}
