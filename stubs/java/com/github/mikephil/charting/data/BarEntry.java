/*
 * Stand-in for BarEntry of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: one bar, its slot x and its height y.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
