/*
 * Stand-in for MPPointF of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from the callers of MarkerView: a point or offset in pixels.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
