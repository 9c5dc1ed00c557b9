/*
 * Login view callback: adds to BaseView a single onSuccess that receives a result of type T.
 */
package com.peldaza.businessScholl.controller.activity.login.view;

import com.peldaza.businessScholl.controller.activity.login.base.BaseView;

public interface ILoginView<T> extends BaseView {

    /**
     * 登录成功
     */
    void onSuccess(T result);
}
