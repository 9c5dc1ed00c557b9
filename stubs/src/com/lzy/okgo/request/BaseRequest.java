/* Stand-in for OkGo 2.x's BaseRequest (not served by any registry): per-request timeouts, then
 * execute() runs the call on OkHttp's threads and hands every result to the main thread, in the
 * order onBefore, onSuccess or onError, onAfter. A status other than 2xx is an error. */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Only read and connect timeouts can be set here, unlike OkGo 2.x, whose requests also take tags,
 * headers, params and cache settings. execute derives a client from the shared one when either
 * timeout is positive, enqueues the call, and posts onSuccess or onError, each followed by
 * onAfter, to the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    private long readTimeOut = -1;
    private long connTimeOut = -1;

    BaseRequest(String url) {
        this.url = url;
    }

    /** Milliseconds. */
    @SuppressWarnings("unchecked")
    public R readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return (R) this;
    }

    /** Milliseconds. */
    @SuppressWarnings("unchecked")
    public R connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return (R) this;
    }

    protected abstract Request buildRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(this);
        } else {
            main.post(() -> callback.onBefore(this));
        }
        OkHttpClient client = OkGo.getOkHttpClient();
        if (readTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Call call;
        try {
            call = client.newCall(buildRequest());
        } catch (RuntimeException e) {
            // e.g. a malformed URL
            main.post(() -> deliverError(callback, null, null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> deliverError(callback, call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    T result = callback.convertResponse(response, main);
                    response.close();
                    main.post(() -> {
                        callback.onSuccess(result, call, response);
                        callback.onAfter(result, null);
                    });
                } catch (Exception e) {
                    main.post(() -> deliverError(callback, call, response, e));
                }
            }
        });
    }

    private static <T> void deliverError(AbsCallback<T> callback, Call call, Response response, Exception e) {
        callback.onError(call, response, e);
        callback.onAfter(null, e);
    }
}
