/*
 * Stand-in for AxisBase of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: the settings of one axis (label count and
 * step, label text, fixed ends, axis and grid lines) as the stand-in charts draw them.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private float mGranularity;
    private IAxisValueFormatter mValueFormatter;
    private boolean mHasMinimum, mHasMaximum;
    private float mAxisMinimum, mAxisMaximum;
    private DashPathEffect mGridDashPathEffect;
    private int mAxisLineColor = Color.GRAY;

    /** About count labels; with force true exactly count, evenly spread. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** The smallest step between two labels (0: none). */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** The label text of an axis value: the formatter's, else the number with up to 2 decimals. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#,##0.##").format(value);
    }

    public void setAxisMinimum(float min) {
        mHasMinimum = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mHasMaximum = true;
        mAxisMaximum = max;
    }

    public boolean hasAxisMinimum() {
        return mHasMinimum;
    }

    public boolean hasAxisMaximum() {
        return mHasMaximum;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Draws the grid lines dashed: lineLength on, spaceLength off (px), starting at phase. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }
}
