/*
 * Checks whether any of a set of runtime permissions is still denied. Before API 23 it returns
 * false at once, and it ignores storage permissions the running Android version no longer grants.
 */
package com.peldaza.businessScholl.model.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 动态权限检查工具
 */
public class PermissionsUtil {

    /**
     * 选择图片/视频（含拍照）所需权限
     */
    public final String[] RES_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 登录前需要的全部权限
     */
    public final String[] ALL_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    private static PermissionsUtil instance;

    private final Context context;

    private PermissionsUtil(Context context) {
        // The application context is stored so that the static instance never holds the first
        // caller's Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PermissionsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionsUtil(context);
        }
        return instance;
    }

    /**
     * 是否缺少权限。当前系统版本上无法再授予的权限不计入：
     * WRITE_EXTERNAL_STORAGE（API 30 起）、READ_EXTERNAL_STORAGE（API 33 起）
     */
    public boolean lacksPermissions(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // Example: on API 33, a call with READ_EXTERNAL_STORAGE and CAMERA skips the first and
            // returns true only if CAMERA is denied.
            if (!canBeGranted(permission)) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }

    private static boolean canBeGranted(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            // 30 and 33 are the API levels of Android 11 and Android 13.
            return Build.VERSION.SDK_INT < 30;
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT < 33;
        }
        return true;
    }
}
