/* Stand-in for OkGo 2.x's StringCallback (not served by any registry): the body as a String. */
package com.lzy.okgo.callback;

import android.os.Handler;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response, Handler main) throws Exception {
        return response.body().string();
    }
}
