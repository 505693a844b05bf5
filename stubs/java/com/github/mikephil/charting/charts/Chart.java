/*
 * Stand-in for Chart of the MPAndroidChart library (com.github.mikephil.charting), which no registry
 * serves. A chart library is a renderer, so this is a plain view written from this app's callers:
 * it keeps the data and settings it is given (getData() gives them back) and draws them simply in
 * onDraw: the "no data" text, the plot of the subclass, the legend and, after a tap picked an entry
 * (touch enabled), the marker view at that entry. The animate* calls draw the final state at once.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Highlight[] mIndicesToHighlight;
    protected final float mDensity;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private String mNoDataText = "暂无图表数据";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mTouchEnabled = true;
    private MarkerView mMarker;
    private float mExtraBottomOffset;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    /** Shows new data; a highlight of the old data is dropped. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** Extra space (dp) below the plot. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Marks the given entries (null: none). */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    protected boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    /** Draws the plot inside the given area (legend and edges already taken off). */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The entry at a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight names, or null. */
    protected abstract Entry getEntryForHighlight(Highlight h);

    /** The pixel position of a highlighted entry, or null. */
    protected abstract float[] getMarkerPosition(Highlight h);

    /** The legend's colours and labels. */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    protected boolean isHighlightPerDragEnabled() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            mTextPaint.setColor(mNoDataTextColor);
            mTextPaint.setTextSize(12 * mDensity);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        float pad = 6 * mDensity;
        RectF area = new RectF(getPaddingLeft() + pad, getPaddingTop() + pad,
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad);
        drawLegend(canvas, area);
        area.bottom -= mExtraBottomOffset * mDensity;
        drawChart(canvas, area);
        if (mMarker != null && mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                Entry e = getEntryForHighlight(h);
                float[] pos = getMarkerPosition(h);
                if (e == null || pos == null) {
                    continue;
                }
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    /** Draws the legend at its place and takes its room off the area. */
    private void drawLegend(Canvas canvas, RectF area) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<Integer> colors = new java.util.ArrayList<Integer>();
        List<String> labels = new java.util.ArrayList<String>();
        collectLegend(colors, labels);
        if (labels.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mLegend.getTextColor());
        float form = 8 * mDensity, gap = 5 * mDensity;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float widest = 0, total = 0;
        for (String label : labels) {
            float w = form + gap + mTextPaint.measureText(label);
            widest = Math.max(widest, w);
            total += w + 2 * gap;
        }
        float x, y;
        boolean column = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
        if (column) {
            x = area.right - widest;
            y = area.centerY() - labels.size() * (lineHeight + gap) / 2f;
            area.right -= widest + 2 * gap;
        } else {
            x = mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER
                    ? Math.max(area.left, area.centerX() - total / 2f) : area.left;
            y = area.bottom - lineHeight;
            area.bottom -= lineHeight + gap;
        }
        for (int i = 0; i < labels.size(); i++) {
            float mid = y + lineHeight / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(colors.get(i));
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, mid, form / 2f, mPaint);
            } else {
                canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, mPaint);
            }
            canvas.drawText(labels.get(i), x + form + gap, y - fm.ascent, mTextPaint);
            if (column) {
                y += lineHeight + gap;
            } else {
                x += form + gap + mTextPaint.measureText(labels.get(i)) + 2 * gap;
            }
        }
    }

    /** Draws a value text centred above a point. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, float value, float x, float y) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
        mTextPaint.setTypeface(mData.getValueTypeface());
        canvas.drawText(new DecimalFormat("#,##0.##").format(value), x, y, mTextPaint);
        mTextPaint.setTypeface(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isHighlightPerDragEnabled()) {
                    highlightAt(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                highlightAt(event.getX(), event.getY());
                performClick();
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void highlightAt(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        highlightValues(h == null ? null : new Highlight[]{h});
    }
}
