/*
 * Stand-in for Description of the MPAndroidChart library (com.github.mikephil.charting), which no
 * registry serves. Written from this app's callers: they only switch the chart's description off,
 * and the stand-in charts draw no description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
