package com.example.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/** The screens an activity started. */
public final class Started {

    private Started() {
    }

    /** The next screen the activity started, waiting for it (a reply may start it). */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The class name of an intent's target. */
    public static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
