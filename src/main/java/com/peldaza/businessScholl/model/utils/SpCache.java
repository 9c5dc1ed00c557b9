/*
 * Static string and int storage in one SharedPreferences file. init must run before any other
 * method, because each one dereferences the static sp set there.
 */
package com.peldaza.businessScholl.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.peldaza.businessScholl.model.Const;

/**
 * 本地缓存（SharedPreferences：Const.SP.APP_SP）
 */
public class SpCache {

    private static SharedPreferences sp;

    private SpCache() {
    }

    /**
     * 在 IApp.onCreate 中初始化
     */
    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(Const.SP.APP_SP, Context.MODE_PRIVATE);
    }

    public static void record(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so the last writes
        // can be lost if the process dies first.
        sp.edit().putString(key, value).apply();
    }

    public static void record(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * 没有保存过时返回 ""，调用方用 TextUtils.isEmpty 判断
     */
    public static String loadString(String key) {
        return sp.getString(key, "");
    }

    public static void clearByKey(String key) {
        sp.edit().remove(key).apply();
    }
}
