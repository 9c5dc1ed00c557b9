/* Stand-in for OkGo 2.x's AbsCallback (not served by any registry): the callback hooks, all run
 * on the main thread, and the conversion of a response body, run on OkHttp's thread. */
package com.lzy.okgo.callback;

import android.os.Handler;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    /** Reads a 2xx response off the main thread; main is the handler for progress reports. */
    public abstract T convertResponse(Response response, Handler main) throws Exception;
}
