/*
 * Wraps one Alibaba Cloud OSS client for async uploads and downloads in a single bucket.
 * getInstance builds the client lazily, and it signs requests with temporary STS credentials that
 * the nested provider fetches from the app server. Every request names its object as bucket/key
 * through sdkKey while the endpoint is treated as an IP-style host, so the request path matches
 * the public address made from PUBLIC_PREFIX. The two uploads differ only in metadata.
 */
package com.peldaza.businessScholl.model.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.model.entity.STS;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.URLTools;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 阿里云 OSS 上传下载工具。
 * 上传凭证（STS）由服务端 configApi/getSts.shtml 按登录 token 下发。
 */
public class OssUtils {

    /**
     * OSS 访问地址，可用系统属性 businessScholl.oss 指定
     */
    private static final String ENDPOINT = System.getProperty("businessScholl.oss", "https://oss-cn-shenzhen.example");
    private static final String BUCKET = "video-bucket";
    /**
     * 上传文件的公开访问地址前缀：PUBLIC_PREFIX + objectKey
     */
    public static final String PUBLIC_PREFIX = ENDPOINT + "/" + BUCKET + "/";

    private static final String STS_API = "configApi/getSts.shtml";

    private static OssUtils instance;

    private final OSS oss;

    private OssUtils() {
        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are 15 seconds each, with at most two retries after a
        // failed request.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxErrorRetry(2);
        // SDK 对 IP 终端不把 bucket 写进地址（见 sdkKey），并以此为 Host 请求头
        conf.setIpWithHeader(URI.create(ENDPOINT).getAuthority());
        // IApp.getInstance() must already exist when the singleton is first built, because the
        // client takes it as its context.
        oss = new OSSClient(IApp.getInstance(), ENDPOINT, new StsCredentialProvider(), conf);
    }

    /**
     * SDK 中的对象名带上 bucket，对 IP 终端的请求即为 endpoint//video-bucket/key，与 PUBLIC_PREFIX 给出的地址同指一个对象
     */
    private static String sdkKey(String objectKey) {
        return BUCKET + "/" + objectKey;
    }

    public static synchronized OssUtils getInstance() {
        if (instance == null) {
            instance = new OssUtils();
        }
        return instance;
    }

    /**
     * 异步上传文件
     */
    public void uploadFile(String objectKey, String localPath,
                           OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback,
                           OSSProgressCallback<PutObjectRequest> progressCallback) {
        // progressCallback is optional. callback is handed to the SDK, which reports success or
        // failure to it asynchronously.
        PutObjectRequest put = new PutObjectRequest(BUCKET, sdkKey(objectKey), localPath);
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        oss.asyncPutObject(put, callback);
    }

    /**
     * 异步上传语音文件（Content-Type: audio/mpeg）
     */
    public void uploadAudioFile(String objectKey, String localPath,
                                OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback,
                                OSSProgressCallback<PutObjectRequest> progressCallback) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("audio/mpeg");
        // Same as uploadFile, except the metadata sets Content-Type audio/mpeg on the stored
        // object.
        PutObjectRequest put = new PutObjectRequest(BUCKET, sdkKey(objectKey), localPath, metadata);
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        oss.asyncPutObject(put, callback);
    }

    /**
     * 异步下载文件，回调中读取 result.getObjectContent()
     */
    public void downloadFile(String objectKey,
                             OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback,
                             OSSProgressCallback<GetObjectRequest> progressCallback) {
        GetObjectRequest get = new GetObjectRequest(BUCKET, sdkKey(objectKey));
        if (progressCallback != null) {
            // Downloads attach progress through setProgressListener, not the setProgressCallback
            // used by the uploads.
            get.setProgressListener(progressCallback);
        }
        oss.asyncGetObject(get, callback);
    }

    public String getPublicFileUrl(String objectKey) {
        // The address is built locally with no request, so it does not show whether the object
        // exists.
        return PUBLIC_PREFIX + objectKey;
    }

    /**
     * 通知媒体库扫描文件，使其出现在相册中
     */
    public static void sendActionMedia(Context context, File file) {
        // Uses the application context and passes no MIME types, so the scanner infers the type.
        // No completion listener is attached.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * 在 SDK 的工作线程中同步向服务端获取 STS 凭证
     */
    private static class StsCredentialProvider extends OSSFederationCredentialProvider {

        private final OkHttpClient client = new OkHttpClient();

        @Override
        public OSSFederationToken getFederationToken() throws ClientException {
            // The shared HttpRequest supplies both the parameter map and, through URLTools, the
            // URL. Each parameter is copied into the POST form.
            HttpRequest request = new HttpRequest(IApp.getInstance()).setApiPath(STS_API);
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            Request httpRequest = new Request.Builder()
                    .url(URLTools.buildPostUrl(request))
                    .post(form.build())
                    .build();
            // execute blocks until the reply arrives, and try-with-resources closes the response
            // on every path.
            try (Response response = client.newCall(httpRequest).execute()) {
                // A missing body becomes an empty string, which Gson parses to null; the check
                // below handles that case.
                String body = response.body() == null ? "" : response.body().string();
                STS sts = new Gson().fromJson(body, STS.class);
                // Code "1" or "C00000" counts as success, and obj must also be present. Otherwise
                // the error text is msg, or the raw body when parsing gave nothing.
                if (sts == null || !("1".equals(sts.getCode()) || "C00000".equals(sts.getCode())) || sts.getObj() == null) {
                    throw new ClientException("获取上传凭证失败：" + (sts == null ? body : sts.getMsg()));
                }
                STS.Obj obj = sts.getObj();
                return new OSSFederationToken(obj.getAccessKeyId(), obj.getAccessKeySecret(),
                        obj.getSecurityToken(), obj.getExpiration());
            } catch (IOException | RuntimeException e) {
                // I/O errors and runtime errors such as malformed JSON are rewrapped as the
                // checked ClientException this method may throw. The ClientException thrown above
                // passes through, because it is not a RuntimeException.
                throw new ClientException("获取上传凭证失败", e);
            }
        }
    }
}
