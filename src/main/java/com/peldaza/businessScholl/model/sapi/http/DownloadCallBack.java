/*
 * Progress hooks for ServerApi.download; onLoad receives a whole percent.
 */
package com.peldaza.businessScholl.model.sapi.http;

public interface DownloadCallBack {

    void onStart();

    void onLoad(int progress);

    void onSuccess();

    void onFail();

}
