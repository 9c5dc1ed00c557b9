/*
 * Contract for resetting a user's password, given a phone number.
 */
package com.peldaza.businessScholl.controller.activity.login.presenter;

public interface IForgetPwdPresenter {
    void forgetPwd(String phone, String pwd);
}
