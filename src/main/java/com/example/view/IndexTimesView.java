package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.example.entity.market.sk.TimesEntity;

import java.util.List;
import java.util.Locale;

/**
 * 首页指数的分时图：9:30-11:30、13:00-15:00 每分钟一个点（共 241 个），按顺序从左往右画最新价。
 * 中线是昨收，上下边界离昨收一样远，取当天离昨收最远的价格；左边标价格，右边标涨跌幅。
 */
public class IndexTimesView extends View {

	/** 一个交易日的分钟数（含 9:30 这一分钟） */
	private static final int MINUTES = 241;
	private static final int RED = 0xFF9D2239;
	private static final int GREEN = 0xFF257A24;
	private static final int LINE = 0xFF1BAEE2;
	private static final int GRID = 0xFFE5E5E5;
	private static final int TEXT = 0xFF999999;

	private List<TimesEntity> mTimesList;
	private double mZuoShou;

	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public IndexTimesView(Context context) {
		this(context, null);
	}

	public IndexTimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mGridPaint.setColor(GRID);
		mGridPaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setStrokeWidth(1);
		mDashPaint.setColor(GRID);
		mDashPaint.setStyle(Paint.Style.STROKE);
		mDashPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
		mLinePaint.setColor(LINE);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(density);
		mTextPaint.setColor(TEXT);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
	}

	/**
	 * @param timesList 当天的分时点，按时间先后
	 * @param type      图的种类，首页都传 "isIndexCZ"（指数）
	 * @param zuoShou   昨收，中线的价格
	 * @param code      指数代码
	 */
	public void setTimesList(List<TimesEntity> timesList, String type, double zuoShou, String code) {
		this.mTimesList = timesList;
		this.mZuoShou = zuoShou;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - 1;
		float textHeight = mTextPaint.getTextSize();
		float top = textHeight;
		float bottom = getHeight() - textHeight - 2;
		float middle = (top + bottom) / 2;

		// 边框、昨收中线和 10:30、11:30/13:00、14:00 三条竖线
		canvas.drawRect(0, top, width, bottom, mGridPaint);
		mPath.reset();
		mPath.moveTo(0, middle);
		mPath.lineTo(width, middle);
		canvas.drawPath(mPath, mDashPaint);
		for (int i = 1; i < 4; i++) {
			canvas.drawLine(width * i / 4, top, width * i / 4, bottom, mGridPaint);
		}
		mTextPaint.setColor(TEXT);
		float textY = getHeight() - 2;
		canvas.drawText("09:30", 0, textY, mTextPaint);
		String noon = "11:30/13:00";
		canvas.drawText(noon, (width - mTextPaint.measureText(noon)) / 2, textY, mTextPaint);
		canvas.drawText("15:00", width - mTextPaint.measureText("15:00"), textY, mTextPaint);

		if (mTimesList == null || mTimesList.isEmpty()) {
			return;
		}
		// 离昨收最远的距离定上下边界
		double range = 0;
		for (TimesEntity entity : mTimesList) {
			double diff = Math.abs(entity.getPrice() - mZuoShou);
			if (!Double.isNaN(diff) && diff > range) {
				range = diff;
			}
		}
		if (range == 0) {
			range = mZuoShou != 0 ? Math.abs(mZuoShou) * 0.01 : 1;
		}

		mPath.reset();
		boolean started = false;
		float halfHeight = (bottom - top) / 2;
		for (int i = 0; i < mTimesList.size() && i < MINUTES; i++) {
			double price = mTimesList.get(i).getPrice();
			if (Double.isNaN(price)) {
				continue;
			}
			float x = width * i / (MINUTES - 1);
			float y = (float) (middle - (price - mZuoShou) / range * halfHeight);
			if (started) {
				mPath.lineTo(x, y);
			} else {
				mPath.moveTo(x, y);
				started = true;
			}
		}
		canvas.drawPath(mPath, mLinePaint);

		// 上边界标红、下边界标绿
		float topTextY = textHeight - 2;
		mTextPaint.setColor(RED);
		canvas.drawText(String.format(Locale.CHINA, "%.2f", mZuoShou + range), 0, topTextY, mTextPaint);
		mTextPaint.setColor(GREEN);
		canvas.drawText(String.format(Locale.CHINA, "%.2f", mZuoShou - range), 0, bottom - 2, mTextPaint);
		if (mZuoShou != 0) {
			String percent = String.format(Locale.CHINA, "%.2f%%", range / Math.abs(mZuoShou) * 100);
			mTextPaint.setColor(RED);
			canvas.drawText("+" + percent, width - mTextPaint.measureText("+" + percent), topTextY, mTextPaint);
			mTextPaint.setColor(GREEN);
			canvas.drawText("-" + percent, width - mTextPaint.measureText("-" + percent), bottom - 2, mTextPaint);
		}
	}
}
