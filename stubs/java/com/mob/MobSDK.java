/*
 * Stand-in for com.mob.MobSDK (the start-up call of the third-party sharing service, not served
 * by any registry): it only remembers the application context; there is no service to reach.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
