/*
 * Contract for a login source that returns the server result as a Flowable.
 */
package com.peldaza.businessScholl.controller.activity.login.model;

import io.reactivex.Flowable;

public interface ILoginModel {
    Flowable<Object> login(String phone, String pwd);
}
