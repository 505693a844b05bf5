/*
 * Stand-in for IPieDataSet of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: the slices of a pie.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
    /** How far (dp) a highlighted slice moves out of the pie. */
    float getSelectionShift();
}
