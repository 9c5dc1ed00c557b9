/* Stand-in for ShareSDK (sign-in/share service, not served by any registry and not rebuilt):
 * hands out one Platform per name and keeps the current activity. */
package cn.sharesdk.framework;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    public static void setActivity(Activity activity) {
        ShareSDK.activity = new WeakReference<>(activity);
    }

    static Activity getActivity() {
        return activity.get();
    }
}
