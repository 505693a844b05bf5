package com.example.view.recycleRefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A pull at the top of the list refreshes only once the header is pulled fully into view; a shorter
 * pull springs back. After onFinishFreshAndLoad the next pull refreshes again.
 */
@RunWith(RobolectricTestRunner.class)
public class SpringViewTest {

    private int refreshes;

    @Test
    public void refreshesOnlyWhenPulledPastTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpringView springView = new SpringView(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        springView.addView(list);
        DefaultHeader header = new DefaultHeader(activity);
        springView.setHeader(header);
        springView.setFooter(new DefaultFooter(activity));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadmore() {
            }
        });
        activity.setContentView(springView);
        shadowOf(Looper.getMainLooper()).idle();
        int headerHeight = header.getHeight();

        // the view moves half the finger's way: just short of the header height
        pull(springView, 2 * headerHeight - 4);
        assertEquals(0, refreshes);
        pull(springView, 2 * headerHeight + 4);
        assertEquals(1, refreshes);
        // still refreshing: a further pull does nothing until the screen finishes
        pull(springView, 2 * headerHeight + 4);
        assertEquals(1, refreshes);
        springView.onFinishFreshAndLoad();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pull(springView, 2 * headerHeight + 4);
        assertEquals(2, refreshes);
        springView.onFinishFreshAndLoad();
    }

    /** A finger drag down of the given pixels after a start beyond the touch slop. */
    private static void pull(SpringView view, int distance) {
        long t = SystemClock.uptimeMillis();
        float start = 100;
        float slop = 40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, start, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, start + slop, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, start + slop + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, start + slop + distance, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
