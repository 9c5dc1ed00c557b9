/*
 * Stores and reads long values in a private preferences file named sp_map. Writes use apply, so a
 * value is readable at once but reaches disk later.
 */
package com.peldaza.businessScholl.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 单独的偏好文件，保存 long 型数据（如微信登录过期时间）
 */
public class PreferencesUtil {

    private static final String SP_MAP = "sp_map";

    private PreferencesUtil() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_MAP, Context.MODE_PRIVATE);
    }

    public static void putLongFromSPMap(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    /**
     * 没有保存过时返回 0
     */
    public static long getLongFromSPMap(Context context, String key) {
        return getSp(context).getLong(key, 0L);
    }
}
