/*
 * Hooks BaseCallBack drives: onSuccess precedes onNormal, onWrong or onException; onFail reports
 * transport errors.
 */
package com.peldaza.businessScholl.model.sapi.http;

public interface HttpRequestCallBack {

    void onStart();

    void onNormal(String result);

    void onWrong(String code, String msg, String result);

    void onFail(String e);

    void onException();

    void onSuccess();

    void onAfter();

}
