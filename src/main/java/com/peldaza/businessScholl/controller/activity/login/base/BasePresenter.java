package com.peldaza.businessScholl.controller.activity.login.base;

/**
 * MVP presenter base: holds the attached view until the screen is destroyed.
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
