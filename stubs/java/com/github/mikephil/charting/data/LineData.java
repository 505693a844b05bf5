/*
 * Stand-in for LineData of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: the line series of a chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData() {
        super();
    }

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
