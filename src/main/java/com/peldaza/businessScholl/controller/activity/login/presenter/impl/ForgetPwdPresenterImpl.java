/*
 * Drives the forgot-password screen: one call posts a phone number to request a verification code,
 * and the other posts the phone number and an MD5-hashed new password to reset the password. Both
 * first check that the view is attached, then build an HttpRequest with the stored Context and
 * post it through ServerApi. The callback outcomes become view calls: the returned data goes to
 * onCodeSuccess or onSuccess, and server errors, bad responses and request failures go to onError
 * as Throwables. The view is typed IRegisterView<String>, the same type the registration presenter
 * uses.
 */
package com.peldaza.businessScholl.controller.activity.login.presenter.impl;

import android.content.Context;

import com.peldaza.businessScholl.controller.activity.login.base.BasePresenter;
import com.peldaza.businessScholl.controller.activity.login.presenter.IForgetPwdPresenter;
import com.peldaza.businessScholl.controller.activity.login.presenter.IGetVeriCodePresenter;
import com.peldaza.businessScholl.controller.activity.login.view.IRegisterView;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.Md5Utils;

public class ForgetPwdPresenterImpl extends BasePresenter<IRegisterView<String>> implements IForgetPwdPresenter, IGetVeriCodePresenter {

    /**
     * Kept so that each new HttpRequest can be built with it; it is set once in the constructor.
     */
    private Context context;

    public ForgetPwdPresenterImpl(Context cxt) {
        this.context = cxt;
    }

    @Override
    public void getVeriCode(String phone) {
        // Without an attached view there is nobody to report to, so no request is sent.
        if (!isViewAttached()) {
            return;
        }
        HttpRequest req = new HttpRequest(context);
        // Uses a different endpoint from registration's configApi/setVcode.shtml, so reset codes
        // and sign-up codes are requested separately.
        req.setApiPath("configApi/setForgotVcode.shtml").addParams("phone", phone);
        ServerApi.post(req, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String data) {
                // The returned data is passed to onCodeSuccess, not onSuccess, so the screen can
                // tell a delivered code from a completed reset.
                mView.onCodeSuccess(data);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                // The server's message becomes the Throwable text; the code and raw result are not
                // passed on.
                mView.onError(new Throwable(msg));
            }

            @Override
            public void onException() {
                // Runs the base class handling first, then shows the view a fixed message.
                super.onException();
                mView.onError(new Throwable("返回异常"));
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                // The failure text is appended after a fixed prefix, so the user sees both.
                mView.onError(new Throwable("请求失败," + msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The loading indicator is hidden here in onAfter, not in each outcome handler.
                mView.hideLoading();
            }
        });
    }

    @Override
    public void forgetPwd(String phone, String pwd) {
        if (!isViewAttached()) {
            return;
        }
        // The indicator is shown before posting; onAfter below hides it.
        mView.showLoading();
        HttpRequest req = new HttpRequest(context);
        // The password is hashed with lowercase MD5 before it is added, so the plain text is never
        // a request parameter.
        req.setApiPath("loginApi/restting.shtml").addParams("user_phone", phone).addParams("user_password", Md5Utils.md5Lower(pwd));
        ServerApi.post(req, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String data) {
                // A finished reset goes to onSuccess, which keeps it apart from the code-request
                // path.
                mView.onSuccess(data);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                mView.onError(new Throwable(msg));
            }

            @Override
            public void onException() {
                super.onException();
                mView.onError(new Throwable("返回异常"));
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                mView.onError(new Throwable("请求失败," + msg));
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Pairs with the showLoading call at the start of this method.
                mView.hideLoading();
            }
        });
    }
}
