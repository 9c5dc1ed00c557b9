/*
 * View callback shared by registration and password reset, with one method for a finished action
 * and one for a received code.
 */
package com.peldaza.businessScholl.controller.activity.login.view;

import com.peldaza.businessScholl.controller.activity.login.base.BaseView;

public interface IRegisterView<T> extends BaseView {

    /**
     * 注册（或重置密码）成功
     */
    void onSuccess(T result);

    /**
     * 验证码获取成功
     */
    void onCodeSuccess(T result);
}
