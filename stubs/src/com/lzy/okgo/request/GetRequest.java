/* Stand-in for OkGo 2.x's GetRequest (not served by any registry): a GET of the URL as given. */
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
