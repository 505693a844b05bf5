/*
 * Stand-in for PieChart of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: draws the slices of its one data set clockwise
 * from the rotation angle, with an optional hole, values (as percentages of the total when asked)
 * and slice labels; a tapped slice is highlighted by moving it out by the set's selection shift.
 * It does not turn by dragging and draws no centre text (the callers set none).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mRotationAngle = 270f;
    private boolean mDrawSliceText = true;

    // the pie of the last draw, for touches
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** The radius (percent of the pie's) of the half-transparent ring around the hole. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    private IPieDataSet set() {
        return mData.getDataSetByIndex(0);
    }

    private float total() {
        float total = 0;
        for (int i = 0; i < set().getEntryCount(); i++) {
            total += Math.abs(set().getEntryForIndex(i).getY());
        }
        return total;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        IPieDataSet set = set();
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null && label.length() > 0) {
                colors.add(set.getColor(i));
                labels.add(label);
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        IPieDataSet set = set();
        float shift = set.getSelectionShift() * mDensity;
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.max(1f, Math.min(area.width(), area.height()) / 2f - shift);
        float total = total();
        float hole = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(e.getY()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float dx = 0, dy = 0;
            if (isHighlighted(i)) {
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(mCenterX - mRadius + dx, mCenterY - mRadius + dy,
                    mCenterX + mRadius + dx, mCenterY + mRadius + dy), angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            float ring = mRadius * mTransparentCircleRadiusPercent / 100f;
            if (ring > hole) {
                mPaint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(mCenterX, mCenterY, ring, mPaint);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, hole, mPaint);
        }
        angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : Math.abs(e.getY()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float r = (mRadius + hole) / 2f;
            float x = mCenterX + (float) Math.cos(mid) * r, y = mCenterY + (float) Math.sin(mid) * r;
            if (set.isDrawValuesEnabled()) {
                if (mUsePercentValues) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
                    mTextPaint.setTypeface(mData.getValueTypeface());
                    float percent = total == 0 ? 0 : Math.abs(e.getY()) / total * 100f;
                    canvas.drawText(new DecimalFormat("0.0").format(percent) + " %", x, y, mTextPaint);
                    mTextPaint.setTypeface(null);
                } else {
                    drawValue(canvas, set, e.getY(), x, y);
                }
            }
            if (mDrawSliceText && e.getLabel() != null) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(10 * mDensity);
                canvas.drawText(e.getLabel(), x, y + 12 * mDensity, mTextPaint);
            }
            angle += sweep;
        }
    }

    private boolean isHighlighted(int index) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    /** The slice under a point: its index as x, its value as y. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        double distance = Math.hypot(x - mCenterX, y - mCenterY);
        float hole = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        if (distance > mRadius || distance < hole) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)) - mRotationAngle;
        angle = ((angle % 360) + 360) % 360;
        float total = total(), start = 0;
        IPieDataSet set = set();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (angle < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        int index = (int) h.getX();
        return index >= 0 && index < set().getEntryCount() ? set().getEntryForIndex(index) : null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h) {
        return new float[]{mCenterX, mCenterY};
    }
}
