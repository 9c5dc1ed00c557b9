package com.peldaza.businessScholl.controller.activity.login.presenter;

public interface IRegisterPresenter {
    void register(String phone, String code, String pwd, String phone_recommend);
}
