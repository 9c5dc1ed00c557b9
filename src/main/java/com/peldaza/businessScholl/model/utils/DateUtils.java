/*
 * Formats an epoch-millisecond timestamp with a caller-given SimpleDateFormat pattern, in the
 * default locale and time zone. A new formatter is built on each call.
 */
package com.peldaza.businessScholl.model.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 毫秒时间戳转为字符串，如 pattern = "yyyy-MM-dd HH:mm"
     */
    public static String stampToDate(long stamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp));
    }
}
