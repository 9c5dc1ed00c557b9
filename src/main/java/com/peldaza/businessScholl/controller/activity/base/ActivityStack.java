/*
 * Keeps one process-wide stack of activities so that every screen can be closed at once and the
 * app can return to the login page. Callers push an activity when it opens and pop it in
 * onDestroy. clearAllActivityToLogin starts LoginActivity in a fresh task, then finishes each
 * activity still on the stack.
 */
package com.peldaza.businessScholl.controller.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peldaza.businessScholl.controller.activity.login.LoginActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 说明：Activity 栈管理
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStack() {
    }

    /**
     * Creates the single instance lazily on the first call; synchronized so that two threads
     * cannot each create one.
     */
    public static synchronized ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 只移出栈（在 onDestroy 中调用），不 finish
     */
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭所有界面并回到登录页
     */
    public void clearAllActivityToLogin() {
        Context context = activityStack.isEmpty() ? IApp.context : activityStack.lastElement();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // finish 会回调 onDestroy -> popActivity，所以遍历副本
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
    }
}
