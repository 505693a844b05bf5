/*
 * Stand-in for Highlight of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers and the stand-in charts: the entry a tap picked,
 * by its values and the index of its data set.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
