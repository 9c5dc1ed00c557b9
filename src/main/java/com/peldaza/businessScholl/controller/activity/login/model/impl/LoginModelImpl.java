/*
 * The ILoginModel implementation that LoginPresenterImpl's constructor creates and that its
 * private RxJavaLogin path subscribes to.
 */
package com.peldaza.businessScholl.controller.activity.login.model.impl;

import com.peldaza.businessScholl.controller.activity.login.model.ILoginModel;

import io.reactivex.Flowable;

public class LoginModelImpl implements ILoginModel {

    @Override
    public Flowable<Object> login(String phone, String pwd) {
        return null;
    }
}
