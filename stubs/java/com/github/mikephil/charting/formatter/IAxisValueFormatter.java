/*
 * Stand-in for IAxisValueFormatter of the MPAndroidChart library (com.github.mikephil.charting),
 * which no registry serves. Written from this app's callers: turns an axis value into label text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
