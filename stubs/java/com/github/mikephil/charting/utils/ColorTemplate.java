/*
 * Stand-in for ColorTemplate of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: five named palettes of five colours each (the
 * colours are this stand-in's own picks) and Android's holo blue.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(198, 226, 255), Color.rgb(255, 236, 179), Color.rgb(200, 230, 201),
            Color.rgb(255, 205, 210), Color.rgb(225, 190, 231)
    };
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(233, 30, 99), Color.rgb(255, 152, 0), Color.rgb(255, 235, 59),
            Color.rgb(76, 175, 80), Color.rgb(33, 150, 243)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(183, 28, 28), Color.rgb(245, 127, 23), Color.rgb(27, 94, 32),
            Color.rgb(13, 71, 161), Color.rgb(74, 20, 140)
    };
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(178, 223, 219), Color.rgb(128, 203, 196), Color.rgb(77, 182, 172),
            Color.rgb(38, 166, 154), Color.rgb(0, 121, 107)
    };
    public static final int[] PASTEL_COLORS = {
            Color.rgb(179, 157, 219), Color.rgb(159, 168, 218), Color.rgb(144, 202, 249),
            Color.rgb(165, 214, 167), Color.rgb(255, 224, 130)
    };

    /** Android's holo blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
