/*
 * Reads pixel sizes from resources. The status bar height comes from the platform dimen
 * status_bar_height and is 0 when that resource is not found. Width and height come from the
 * current DisplayMetrics.
 */
package com.peldaza.businessScholl.model.utils;

import android.content.Context;

/**
 * 屏幕相关尺寸（像素）
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * 状态栏高度，用于各页面的 status_bar 占位
     */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
