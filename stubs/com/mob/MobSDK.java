/*
 * Stand-in for ShareSDK's MobSDK (not served by any registry here): keeps the context it was
 * started with.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
