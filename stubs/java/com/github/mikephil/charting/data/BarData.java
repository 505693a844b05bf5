/*
 * Stand-in for BarData of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: the bar series of a chart and the width of a
 * bar in x units (the bars of several sets share that width side by side).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }
}
