package com.peldaza.businessScholl.controller.activity.login.base;

import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.subjects.CompletableSubject;

/**
 * MVP activity base: the subclass creates mPresenter and attaches itself; it is detached, and
 * AutoDispose subscriptions end, when the activity is destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements BaseView {

    protected P mPresenter;

    private final CompletableSubject destroyScope = CompletableSubject.create();

    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(destroyScope);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        destroyScope.onComplete();
        super.onDestroy();
    }
}
