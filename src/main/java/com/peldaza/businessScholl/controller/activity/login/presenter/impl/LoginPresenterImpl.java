/*
 * Logs a user in by posting the phone number and a lowercase-MD5 password to
 * loginApi/applogin.shtml, then passes the outcome to an ILoginView<String>. The public login
 * method uses ServerApi callbacks: success data goes to onSuccess, every error kind becomes an
 * onError Throwable, and onAfter hides the loading indicator. The constructor also creates a
 * LoginModelImpl for a private RxJava variant. That variant subscribes on the IO scheduler,
 * delivers on the Android main thread, and ties the subscription to the view's lifecycle through
 * bindAutoDispose.
 */
package com.peldaza.businessScholl.controller.activity.login.presenter.impl;

import android.content.Context;

import com.peldaza.businessScholl.controller.activity.login.base.BasePresenter;
import com.peldaza.businessScholl.controller.activity.login.model.ILoginModel;
import com.peldaza.businessScholl.controller.activity.login.model.impl.LoginModelImpl;
import com.peldaza.businessScholl.controller.activity.login.presenter.ILoginPresenter;
import com.peldaza.businessScholl.controller.activity.login.view.ILoginView;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;
import com.peldaza.businessScholl.model.utils.Md5Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenterImpl extends BasePresenter<ILoginView<String>> implements ILoginPresenter {
    private Context context;
    /**
     * Created in the constructor and read only by RxJavaLogin.
     */
    private ILoginModel mILoginModel;

    public LoginPresenterImpl(Context cxt) {
        this.context = cxt;
        mILoginModel = new LoginModelImpl();
    }

    /**
     * RxJava登录的请求
     */
    private void RxJavaLogin(String phone, String pwd) {
        // subscribeOn moves the model call off the main thread, and observeOn brings the results
        // back to it, so both consumers may touch the UI. as(bindAutoDispose) ends the
        // subscription with the view's lifecycle.
        mILoginModel.login(phone, pwd)
                .subscribeOn(Schedulers.io()) // 操作在IO线程 也就是子线程
                .observeOn(AndroidSchedulers.mainThread()) //展示在主线程
                .as(mView.bindAutoDispose())  //避免内存泄漏
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object s) throws Exception {
                                   // The Flowable emits Object, but onSuccess takes a String, so
                                   // each item is cast; a value of another type would fail here.
                                   mView.onSuccess((String) s);
                                   mView.hideLoading();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.onError(throwable);
                                // Loading is hidden on the error path too, so the indicator clears
                                // whichever consumer runs.
                                mView.hideLoading();
                            }
                        });
    }

    /**
     * 登录
     */
    @Override
    public void login(String phone, String pwd) {
        // Skips the request entirely when no view is attached to receive the result.
        if (!isViewAttached()) {
            return;
        }
        // Shown before the request goes out; onAfter below hides it.
        mView.showLoading();
        HttpRequest req = new HttpRequest(context);
        // The same lowercase MD5 hashing as registration and reset, so the stored and submitted
        // password forms match.
        req.setApiPath("loginApi/applogin.shtml").addParams("user_phone", phone).addParams("user_password", Md5Utils.md5Lower(pwd));
        ServerApi.post(req, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String data) {
                mView.onSuccess(data);
            }

            @Override
            public void onWrong(String code, String msg, String result) {
                // Only the server's message text reaches the view; the code and result are
                // dropped.
                mView.onError(new Throwable(msg));
            }

            @Override
            public void onException() {
                super.onException();
                // The base class handling runs first, then a fixed message goes to the view.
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
                // Hiding the indicator is kept in onAfter instead of in each outcome handler.
                mView.hideLoading();
            }
        });
    }

}
