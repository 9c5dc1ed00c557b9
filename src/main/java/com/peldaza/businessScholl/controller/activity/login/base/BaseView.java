/*
 * Declares what a login-area screen must offer its presenter: a progress indicator, error
 * reporting, and an AutoDispose converter tied to its lifecycle.
 */
package com.peldaza.businessScholl.controller.activity.login.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

    /**
     * 显示进度动画
     */
    void showLoading();

    /**
     * 影藏进度动画
     */
    void hideLoading();

    /**
     * 异常提示
     *
     * @param error 错误异常
     */
    void onError(Throwable error);

    /**
     * 适配AutoDispose,随生命周期自动解除订阅
     */
    <T> AutoDisposeConverter<T> bindAutoDispose();
}
