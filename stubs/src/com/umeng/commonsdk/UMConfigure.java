/* Stand-in for Umeng's UMConfigure (analytics service, not served by any registry and not
 * rebuilt): accepts the set-up and does nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
