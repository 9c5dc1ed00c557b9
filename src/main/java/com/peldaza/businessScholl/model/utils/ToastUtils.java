/*
 * Shows short toasts from any thread. Off the main thread it posts the toast to a Handler bound to
 * the main looper.
 */
package com.peldaza.businessScholl.model.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.peldaza.businessScholl.controller.activity.base.IApp;

/**
 * Toast 工具，任何线程都可以调用：不在主线程时切到主线程显示
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void toast(String msg) {
        // Relies on IApp.context having been set; the overload below then switches to its
        // application context.
        toast(IApp.context, msg);
    }

    public static void toast(Context context, final String msg) {
        // The application context keeps the posted lambda from holding an Activity until it runs.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
