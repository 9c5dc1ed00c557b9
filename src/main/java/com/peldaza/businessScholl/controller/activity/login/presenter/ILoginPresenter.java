/*
 * Contract for logging in with a phone number and a password.
 */
package com.peldaza.businessScholl.controller.activity.login.presenter;

public interface ILoginPresenter {
    void login(String phone, String pwd);
}
