/*
 * Static helpers for two app facts. One reports whether external storage is currently mounted. The
 * other reads the installed version name through PackageManager and returns an empty string
 * instead of null or an exception.
 */
package com.peldaza.businessScholl.model.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 应用信息工具
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 外部存储是否可用
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 当前版本名，出错时返回 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
