/*
 * Sends the app's HTTP calls through OkGo. get and post turn an HttpRequest into a URL via
 * URLTools, set 15-second read and connect timeouts, and pass the outcome to BaseCallBack.
 * download saves a file and reports whole-percent progress to a DownloadCallBack. BaseCallBack
 * shows the shared LoadDialog before a call and dismisses it after. It logs the body, then sorts
 * it by its JSON "code" into onNormal, onWrong or onException. When a callback is present, a
 * "C00011" code clears the stored login token and user info and calls clearAllActivityToLogin.
 */
package com.peldaza.businessScholl.model.sapi;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.peldaza.businessScholl.controller.activity.base.ActivityStack;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.model.sapi.http.DownloadCallBack;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.HttpRequestCallBack;
import com.peldaza.businessScholl.model.sapi.http.URLTools;
import com.peldaza.businessScholl.model.utils.ILog;
import com.peldaza.businessScholl.model.utils.NetworkUtils;
import com.peldaza.businessScholl.model.utils.SpCache;
import com.peldaza.businessScholl.model.utils.ToastUtils;
import com.peldaza.businessScholl.view.dialog.LoadDialog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * HttpUtils 网络请求工具类
 */
public class ServerApi {
    public static final String TAG = "HttpUtils";
    /**
     * One dialog instance shared by every request; each request with isOpenDialog true shows it in
     * onBefore and dismisses it in onAfter.
     */
    private static LoadDialog mLoadDialog = LoadDialog.getInstance();

    private ServerApi() {
    }

    /**
     * get请求
     */
    public static void get(HttpRequest request, HttpRequestCallBack requestCallBack) {
        // The GET URL carries every param in its query string, including the token HttpRequest
        // adds.
        String reqUrl = URLTools.buildGetUrl(request);
        GetRequest getRequest = OkGo.get(reqUrl).readTimeOut(15 * 1000L).connTimeOut(15 * 1000L);
        BaseCallBack callBack = new BaseCallBack("HttpGet", request, requestCallBack);
        getRequest.execute(callBack);
    }


    /**
     * post请求
     */
    public static void post(HttpRequest request, HttpRequestCallBack requestCallBack) {
        String reqUrl = URLTools.buildPostUrl(request);
        PostRequest postRequest = OkGo.post(reqUrl).readTimeOut(15 * 1000L).connTimeOut(15 * 1000L);
        // POST params go in the request body; buildPostUrl leaves them out of the URL.
        postRequest.params(request.getParams());
        //添加文件
        LinkedHashMap<String, List<File>> fileParams = request.getFileParams();
        // getFileParams is never null, since HttpRequest creates the map and setFileParams only
        // copies into it.
        if (!fileParams.isEmpty()) {
            for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
                // One key may carry several files, all sent under that same field name.
                postRequest.addFileParams(entry.getKey(), entry.getValue());
            }
        }
        BaseCallBack callBack = new BaseCallBack("HttpPost", request, requestCallBack);
        postRequest.execute(callBack);
    }


    /**
     * 文件下载
     */
    public static void download(String url, String destFileDir, String destFileName, final DownloadCallBack callback) {
        // No timeouts are set here, so OkGo's defaults apply; each hook checks callback for null,
        // so a null callback still downloads, just without reports.
        OkGo.get(url).execute(new FileCallback(destFileDir, destFileName) {
            @Override
            public void onBefore(BaseRequest request) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }


            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                if (callback != null) {
                    // Multiplying in long before dividing keeps the product from overflowing; for
                    // 512 of 2048 bytes, 512 * 100 / 2048 gives 25.
                    callback.onLoad((int) (currentSize * 100 / totalSize));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Bridges OkGo's StringCallback to HttpRequestCallBack; request and callback may each be null,
     * and every use checks them.
     */
    private static class BaseCallBack extends StringCallback {
        private String LogTag;
        private HttpRequest request;
        private HttpRequestCallBack callback;

        BaseCallBack(String LogTag, HttpRequest request, HttpRequestCallBack callback) {
            this.LogTag = LogTag;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onBefore(BaseRequest baseRequest) {
            if (request != null && request.isOpenDialog()) {
                mLoadDialog.showDialog(request.getContext());
            }
            if (callback != null) {
                callback.onStart();
            }
        }

        @Override
        public void onSuccess(String s, Call call, Response response) {
            String json = s.trim();
            ILog.i(LogTag, "onSuccess: " + json);
            if (callback != null) {
                // onSuccess fires for any received body before it is checked, so it comes before
                // onNormal, onWrong or onException.
                callback.onSuccess();
            }
            // An empty body, or the literal text null in either case, counts as an exception, not
            // a result.
            if (TextUtils.isEmpty(json) || "null".equals(json) || "NULL".equals(json)) {
                if (callback != null) {
                    callback.onException();
                }
                return;
            }
            // Invalid JSON, a missing code or msg field, or an exception thrown from onNormal or
            // onWrong all land in the catch: data-error toast, then onException.
            try {
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.getString("code");
                // With a null callback the code is still parsed, but no toast or C00011 logout
                // happens.
                if (callback != null) {
                    if ("1".equals(code) || "C00000".equals(code)) {
                        callback.onNormal(json);
                    } else {
                        String msg = jsonObject.getString("msg");
                        callback.onWrong(code, msg, json);
                        if (request != null) {
                            ToastUtils.toast(msg);
                        }
                        // Clearing login_token means HttpRequest objects made afterwards no longer
                        // add a token param.
                        if ("C00011".equals(code)) {
                            SpCache.clearByKey("login_token");
                            SpCache.clearByKey("user_info");
                            ActivityStack.getScreenManager().clearAllActivityToLogin();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toast("数据异常");
                if (callback != null) {
                    callback.onException();
                }
            }


        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            ILog.i(LogTag, "onFail: " + e.getMessage());
            // The offline toast needs both no network and a request; onFail still receives every
            // error message.
            if (!NetworkUtils.checkEnable(IApp.getInstance()) && request != null) {
                ToastUtils.toast("网络未连接");
            }
            if (callback != null) {
                callback.onFail(e.getMessage());
            }
        }

        @Override
        public void onAfter(@Nullable String s, @Nullable Exception e) {
            // Same condition as onBefore, so only requests that showed the dialog dismiss it.
            if (request != null && request.isOpenDialog()) {
                mLoadDialog.dismissDialog();
            }
            if (callback != null) {
                callback.onAfter();
            }
        }
    }

}
