package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.example.entity.market.sk.TimesEntity;

import java.util.List;
import java.util.Locale;

/**
 * 首页三板成指的日线走势：给定的每个交易日一个点，从左往右画收盘价，上下边界取最高和最低价，
 * 底部标出第一天和最后一天的日期。
 */
public class IndexRkTimesView extends View {

	private static final int LINE = 0xFF1BAEE2;
	private static final int GRID = 0xFFE5E5E5;
	private static final int TEXT = 0xFF999999;

	private List<TimesEntity> mTimesList;

	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public IndexRkTimesView(Context context) {
		this(context, null);
	}

	public IndexRkTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridPaint.setColor(GRID);
		mGridPaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setStrokeWidth(1);
		mLinePaint.setColor(LINE);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		mTextPaint.setColor(TEXT);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
	}

	public void setTimesList(List<TimesEntity> timesList) {
		this.mTimesList = timesList;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - 1;
		float textHeight = mTextPaint.getTextSize();
		float top = textHeight;
		float bottom = getHeight() - textHeight - 2;
		canvas.drawRect(0, top, width, bottom, mGridPaint);
		for (int i = 1; i < 4; i++) {
			float y = top + (bottom - top) * i / 4;
			canvas.drawLine(0, y, width, y, mGridPaint);
		}
		if (mTimesList == null || mTimesList.isEmpty()) {
			return;
		}

		double max = -Double.MAX_VALUE;
		double min = Double.MAX_VALUE;
		for (TimesEntity entity : mTimesList) {
			double price = entity.getPrice();
			if (Double.isNaN(price)) {
				continue;
			}
			max = Math.max(max, price);
			min = Math.min(min, price);
		}
		if (max < min) {
			return;
		}
		double span = max - min;
		if (span == 0) {
			span = max != 0 ? Math.abs(max) * 0.01 : 1;
			max += span / 2;
			min -= span / 2;
		}

		mPath.reset();
		boolean started = false;
		int count = mTimesList.size();
		for (int i = 0; i < count; i++) {
			double price = mTimesList.get(i).getPrice();
			if (Double.isNaN(price)) {
				continue;
			}
			float x = count == 1 ? width / 2 : width * i / (count - 1);
			float y = (float) (bottom - (price - min) / span * (bottom - top));
			if (started) {
				mPath.lineTo(x, y);
			} else {
				mPath.moveTo(x, y);
				started = true;
			}
		}
		canvas.drawPath(mPath, mLinePaint);

		canvas.drawText(String.format(Locale.CHINA, "%.2f", max), 0, textHeight - 2, mTextPaint);
		canvas.drawText(String.format(Locale.CHINA, "%.2f", min), 0, bottom - 2, mTextPaint);
		float textY = getHeight() - 2;
		String first = mTimesList.get(0).getTime();
		String last = mTimesList.get(count - 1).getTime();
		if (first != null) {
			canvas.drawText(first, 0, textY, mTextPaint);
		}
		if (last != null && count > 1) {
			canvas.drawText(last, width - mTextPaint.measureText(last), textY, mTextPaint);
		}
	}
}
