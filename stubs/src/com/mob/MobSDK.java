/* Stand-in for MobSDK (sign-in/share service, not served by any registry and not rebuilt): keeps
 * the application context for the ShareSDK stand-in. */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
