/*
 * Thin wrappers over android.util.Log that print only while Const.LOG_SWITCH is true. i takes the
 * caller's tag and d always uses the fixed tag ILog, and String.valueOf turns a null into "null".
 */
package com.peldaza.businessScholl.model.utils;

import android.util.Log;

import com.peldaza.businessScholl.model.Const;

/**
 * 日志工具，由 Const.LOG_SWITCH 控制是否输出
 */
public class ILog {

    public static final String TAG = "ILog";

    private ILog() {
    }

    public static void i(String tag, String msg) {
        if (Const.LOG_SWITCH) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * 参数可能为 null（如 OSS 回调里的异常），按 String.valueOf 输出
     */
    public static void d(Object o) {
        if (Const.LOG_SWITCH) {
            Log.d(TAG, String.valueOf(o));
        }
    }
}
