/*
 * Stand-in for PieEntry of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: one pie slice, its value (kept as y) and its
 * label (shown in the legend and, if enabled, on the slice).
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
