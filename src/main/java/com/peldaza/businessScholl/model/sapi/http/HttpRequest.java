/*
 * Chainable description of one API call: the Context used for the loading dialog, the api path,
 * string params, file params and whether to show the dialog. The constructor and setParams add the
 * stored login token as "token" whenever one is saved. ServerApi and URLTools read everything back
 * through the getters.
 */
package com.peldaza.businessScholl.model.sapi.http;

import android.content.Context;
import android.text.TextUtils;

import com.peldaza.businessScholl.model.utils.SpCache;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpRequest {
    private Context context;
    private String apiPath;
    private LinkedHashMap<String, String> params;
    private LinkedHashMap<String, List<File>> fileParams;
    /**
     * Dialogs show by default; setOpenDialog(false) skips them.
     */
    private boolean isOpenDialog = true;

    public HttpRequest(Context context) {
        params = new LinkedHashMap<>();
        fileParams = new LinkedHashMap<>();
        this.context = context;

        String token = SpCache.loadString("login_token");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
    }

    public HttpRequest setApiPath(String apiPath) {
        this.apiPath = apiPath;
        return this;
    }

    /**
     * The token is put into the caller's map before copying, so the argument is changed too, and a
     * caller's own token entry is replaced by the stored one.
     */
    public HttpRequest setParams(LinkedHashMap<String, String> params) {
        this.params.clear();
        String token = SpCache.loadString("login_token");
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        this.params.putAll(params);
        return this;
    }

    /**
     * A later addParams with key token overrides the stored token.
     */
    public HttpRequest addParams(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public HttpRequest setFileParams(LinkedHashMap<String, List<File>> fileParams) {
        this.fileParams.clear();
        this.fileParams.putAll(fileParams);
        return this;
    }

    public HttpRequest addFileParams(String key, List<File> files) {
        this.fileParams.put(key, files);
        return this;
    }

    public HttpRequest setOpenDialog(boolean openDialog) {
        isOpenDialog = openDialog;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getApiPath() {
        return apiPath;
    }

    /**
     * Getters return the live maps rather than copies.
     */
    public LinkedHashMap<String, String> getParams() {
        return params;
    }

    public LinkedHashMap<String, List<File>> getFileParams() {
        return fileParams;
    }

    public boolean isOpenDialog() {
        return isOpenDialog;
    }


}
