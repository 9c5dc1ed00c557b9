/* Stand-in for OkGo 2.x's entry point (not served by any registry): one OkHttp 3 client that
 * makes the GET and POST requests. */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkHttpClient client;

    private OkGo() {
    }

    public static synchronized void init(Application app) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    /** The shared client; made on first use when init was not called. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
