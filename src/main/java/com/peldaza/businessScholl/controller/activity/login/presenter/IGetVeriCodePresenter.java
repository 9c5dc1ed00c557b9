/*
 * Contract for requesting a verification code for a phone number.
 */
package com.peldaza.businessScholl.controller.activity.login.presenter;

public interface IGetVeriCodePresenter {
    void getVeriCode(String phone);
}
