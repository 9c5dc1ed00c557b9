/*
 * Builds request URLs by joining baseUrl and an HttpRequest's api path. buildGetUrl also appends
 * every param as a query string, while buildPostUrl leaves params to the body. Both turn remaining
 * spaces into %20 and log the URL without param values.
 */
package com.peldaza.businessScholl.model.sapi.http;

import android.net.Uri;

import com.peldaza.businessScholl.model.utils.ILog;

import java.util.LinkedHashMap;
import java.util.Map;

public class URLTools {
    public static final String TAG = "URLTools";

    /**
     * Read once when the class loads, from the system property businessScholl.api or the default,
     * which ends in a slash.
     */
    private static String baseUrl=System.getProperty("businessScholl.api", "https://www.api-server.example/");

    /**
     * 拼装url ，接口+参数
     */
    public static String buildGetUrl(HttpRequest request) {
        String apiPath = request.getApiPath();
        LinkedHashMap<String, String> params = request.getParams();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl).append(apiPath);
        // The ? is always added; trimming the last character below removes the trailing & or, with
        // no params, the lone ?. For a=1 and b="x y", ...?a=1&b=x%20y& becomes ...?a=1&b=x%20y.
        urlBuilder.append("?");
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Values are percent-encoded (a space becomes %20); keys are appended as given.
                urlBuilder.append(key).append("=").append(Uri.encode(value)).append("&");
            }
        }
        int len = urlBuilder.length();
        String url = urlBuilder.toString().substring(0, len - 1);
        // Catches spaces in the path and keys, which are not encoded.
        url=url.replaceAll(" ","%20");
        // query values (including the login token) are kept out of the log
        ILog.i(TAG, "buildGetUrl :  " + baseUrl + apiPath);
        return url;
    }


    public static String buildPostUrl(HttpRequest request) {
        String apiPath = request.getApiPath();
        LinkedHashMap<String, String> params = request.getParams();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl).append(apiPath);

        String url = urlBuilder.toString();
        url=url.replaceAll(" ","%20");
        // only parameter names are logged, values may hold the login token
        ILog.i(TAG, (params == null) ? "buildPostUrl :  " + urlBuilder.toString() : "buildPostUrl :  " + url + "("+params.keySet().toString()+")");

        return url;
    }


}
