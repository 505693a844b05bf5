/*
 * Stand-in for PieData of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: the one slice set of a pie.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet dataSet) {
        super();
        addDataSet(dataSet);
    }
}
