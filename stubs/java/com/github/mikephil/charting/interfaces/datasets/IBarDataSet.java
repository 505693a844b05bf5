/*
 * Stand-in for IBarDataSet of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: a series drawn as bars.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
