/*
 * Sets the JPush alias to the string given at construction, or deletes the alias when that string
 * is null or empty, and swallows any exception so that the running thread is not brought down.
 */
package com.peldaza.businessScholl.controller.activity.common;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 把电话号码作为设备的推送别名告诉推送服务，号码为空时删除别名。
 * 在子线程中运行，不操作界面，出错时忽略。
 */
public class SendDeviceInfoRunnable implements Runnable {

    /** 别名操作的序号，推送服务按它回传结果 */
    private static final int ALIAS_SEQUENCE = 1;

    private final Context context;
    private final String deviceInfo;

    public SendDeviceInfoRunnable(Context context, String deviceInfo) {
        // Holding the application context keeps the runnable from keeping an activity alive.
        this.context = context.getApplicationContext();
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(deviceInfo)) {
                JPushInterface.deleteAlias(context, ALIAS_SEQUENCE);
            } else {
                JPushInterface.setAlias(context, ALIAS_SEQUENCE, deviceInfo);
            }
        } catch (Exception ignored) {
        }
    }
}
