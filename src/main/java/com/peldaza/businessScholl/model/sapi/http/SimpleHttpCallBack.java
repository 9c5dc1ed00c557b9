/*
 * Empty defaults for every hook but onNormal, so a subclass overriding nothing else ignores error
 * codes, transport failures and bad data; ServerApi's own toasts still appear.
 */
package com.peldaza.businessScholl.model.sapi.http;

public abstract class SimpleHttpCallBack implements HttpRequestCallBack {

    @Override
    public void onStart() {
    }

    @Override
    public abstract void onNormal(String result);

    @Override
    public void onWrong(String code, String msg, String result) {
    }

    @Override
    public void onFail(String e) {
    }

    @Override
    public void onException() {
    }


    @Override
    public void onSuccess() {
    }


    @Override
    public void onAfter() {

    }
}
