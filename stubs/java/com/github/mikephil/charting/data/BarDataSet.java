/*
 * Stand-in for BarDataSet of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: a series drawn as bars; with several colours
 * the bars take them in turn.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
