/*
 * Handles sign-up: register posts the phone number, an MD5-hashed password, the user name and the
 * invite code, plus three empty profile fields. getVeriCode asks configApi/setVcode.shtml for a
 * verification code for a phone number. Both check that the view is attached, build an HttpRequest
 * with the stored Context, post it through ServerApi, and turn the callbacks into view calls.
 * Success goes to onSuccess or onCodeSuccess, every error kind goes to onError, and onAfter hides
 * loading. Only register's callbacks check mView for null again before using it.
 */
package com.peldaza.businessScholl.controller.activity.login.presenter.impl;

import android.content.Context;

import com.peldaza.businessScholl.controller.activity.login.base.BasePresenter;
import com.peldaza.businessScholl.controller.activity.login.presenter.IGetVeriCodePresenter;
import com.peldaza.businessScholl.controller.activity.login.presenter.IRegisterPresenter;
import com.peldaza.businessScholl.controller.activity.login.view.IRegisterView;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.Md5Utils;

public class RegisterPresenterImpl extends BasePresenter<IRegisterView<String>> implements IRegisterPresenter, IGetVeriCodePresenter {

    /**
     * Set once in the constructor and used to build every HttpRequest.
     */
    private Context context;

    public RegisterPresenterImpl(Context cxt) {
        this.context = cxt;
    }

    @Override
    public void register(String phone, String userName, String pwd, String inviteCode) {
        // Nothing is sent unless a view is attached to show the outcome.
        if (!isViewAttached()) {
            return;
        }
        // Shown before posting; the onAfter callback hides it again.
        mView.showLoading();
        HttpRequest req = new HttpRequest(context);
        //user_phone  用户手机号码    user_password  用户登录密码(MD5加密)
        req.setApiPath("loginApi/register.shtml").addParams("user_phone", phone).addParams("user_password",
                Md5Utils.md5Lower(pwd)).addParams("user_name", userName).addParams("user_invite_code", inviteCode == null ? "" : inviteCode)
                .addParams("user_real_name", "").addParams("user_head_pic", "").addParams("user_content", "");
        ServerApi.post(req, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String data) {
                // The attach check above covers only the moment the request is sent, so each
                // callback checks mView for null again when it is delivered.
                if (mView != null) {
                    mView.onSuccess(data);
                }
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                if (mView != null) {
                    // Passes on the server's message only; the error code and raw result are not
                    // forwarded.
                    mView.onError(new Throwable(msg));
                }
            }

            @Override
            public void onException() {
                super.onException();
                // The base class handling runs before the view gets a fixed message.
                if (mView != null) {
                    mView.onError(new Throwable("返回异常"));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                if (mView != null) {
                    // The failure text is joined to a fixed prefix, so the cause stays visible to
                    // the user.
                    mView.onError(new Throwable("请求失败," + msg));
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (mView != null) {
                    // Hiding is centralised in onAfter, guarded like the other callbacks.
                    mView.hideLoading();
                }
            }
        });
    }

    @Override
    public void getVeriCode(String phone) {
        if (!isViewAttached()) {
            return;
        }
        // Unlike the forgot-password presenter's getVeriCode, this one shows loading before it
        // requests the code.
        mView.showLoading();
        HttpRequest req = new HttpRequest(context);
        // The sign-up code endpoint, distinct from the password-reset one.
        req.setApiPath("configApi/setVcode.shtml").addParams("phone", phone);
        ServerApi.post(req, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String data) {
                // Reported through onCodeSuccess, so the screen can tell a code request from a
                // finished registration.
                mView.onCodeSuccess(data);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                mView.onError(new Throwable(msg));
            }

            @Override
            public void onException() {
                super.onException();
                // Runs the base handling, then gives the view a fixed message.
                mView.onError(new Throwable("返回异常"));
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // The prefix plus the failure text becomes the error shown.
                mView.onError(new Throwable("请求失败," + msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Pairs with the showLoading call at the start of getVeriCode.
                mView.hideLoading();
            }
        });
    }
}
