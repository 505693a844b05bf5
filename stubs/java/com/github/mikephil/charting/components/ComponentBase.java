/*
 * Stand-in for ComponentBase of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: whether a chart part (axis, legend,
 * description) is drawn, and its text colour.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
