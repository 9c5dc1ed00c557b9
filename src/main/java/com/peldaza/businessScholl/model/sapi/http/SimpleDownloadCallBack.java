/*
 * Leaves onStart and onFail empty so subclasses need only implement onLoad and onSuccess.
 */
package com.peldaza.businessScholl.model.sapi.http;

public abstract class SimpleDownloadCallBack implements DownloadCallBack {

    @Override
    public void onStart() {
    }

    @Override
    public abstract void onLoad(int progress);

    @Override
    public abstract void onSuccess();

    @Override
    public void onFail() {
    }
}
