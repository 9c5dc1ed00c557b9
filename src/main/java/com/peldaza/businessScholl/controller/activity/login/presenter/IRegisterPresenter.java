/*
 * Contract for creating an account; the implementation accepts a null invite code.
 */
package com.peldaza.businessScholl.controller.activity.login.presenter;

public interface IRegisterPresenter {
    void register(String phone, String userName, String pwd, String inviteCode);
}
