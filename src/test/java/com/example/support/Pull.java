package com.example.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * A finger drag on a pull-to-refresh list (the PullToRefresh stand-in or SpringView): down pulls
 * refresh from the top, up pulls load the next page at the end.
 */
public final class Pull {

    private Pull() {
    }

    public static void down(View view) {
        drag(view, 600);
    }

    public static void up(View view) {
        drag(view, -600);
    }

    private static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        float start = distance > 0 ? 20 : 700;
        float slop = distance > 0 ? 40 : -40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, start, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, start + slop, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, start + slop + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, start + slop + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
