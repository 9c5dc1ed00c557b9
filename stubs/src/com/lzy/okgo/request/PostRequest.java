/* Stand-in for OkGo 2.x's PostRequest (not served by any registry): a POST of the params as a
 * urlencoded form, or as multipart/form-data once files are added. */
package com.lzy.okgo.request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final LinkedHashMap<String, List<File>> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    /** Null keys and values are left out. */
    public PostRequest params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                this.params.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public PostRequest addFileParams(String key, List<File> files) {
        if (key != null && files != null && !files.isEmpty()) {
            List<File> list = this.files.get(key);
            if (list == null) {
                list = new ArrayList<>();
                this.files.put(key, list);
            }
            list.addAll(files);
        }
        return this;
    }

    @Override
    protected Request buildRequest() {
        RequestBody body;
        // Multipart is chosen here only when files were added; OkGo's own body request can also be
        // set to multipart without files, and it can post a raw string or JSON body, none of which
        // this stub offers.
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<File>> e : files.entrySet()) {
                for (File file : e.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multi.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = multi.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }
}
