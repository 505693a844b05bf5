/*
 * Stand-in for BarChart of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: a BarLineChartBase that shows bar data; the
 * bars of several sets stand side by side in each x slot.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
