/*
 * Stand-in for YAxis of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: a vertical axis on the left or right of the
 * plot; each data set is scaled against the side it depends on. Unless told otherwise the range
 * reaches down (or up) to 0.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private boolean mStartAtZero = true;
    private boolean mDrawZeroLine;

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /** Draws a line at value 0 when 0 is inside the range. */
    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}
