/*
 * Drives the in-app update flow. checkUpdate sends the installed versionCode to the server, and if
 * the reply's obj.version_code is larger it shows a dialog. Choosing update downloads the APK with
 * a progress dialog, and the saved path goes to UploadCallBack.onSuccess, after which installAPK
 * can open it. A failed download reports the force flag to onFail, and showError decides whether
 * "latest" and check-failure toasts appear.
 */
package com.peldaza.businessScholl.model.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.IApp;
import com.peldaza.businessScholl.model.sapi.ServerApi;
import com.peldaza.businessScholl.model.sapi.http.DownloadCallBack;
import com.peldaza.businessScholl.model.sapi.http.HttpRequest;
import com.peldaza.businessScholl.model.sapi.http.SimpleHttpCallBack;

import org.json.JSONObject;

import java.io.File;

/**
 * 版本更新：检查服务端最新版本，提示更新并下载安装包
 */
public class UpdateUtil {

    private final Activity activity;
    private final boolean showError;
    private final UploadCallBack callBack;

    public UpdateUtil(Activity activity, boolean showError, UploadCallBack callBack) {
        this.activity = activity;
        this.showError = showError;
        this.callBack = callBack;
    }

    /**
     * 检查更新
     *
     * @param showLoading 是否显示加载框
     */
    public void checkUpdate(boolean showLoading) {
        HttpRequest request = new HttpRequest(activity);
        request.setApiPath("configApi/getVersion.shtml")
                .addParams("version_type", "android")
                .addParams("version_code", String.valueOf(getVersionCode()))
                .setOpenDialog(showLoading);
        ServerApi.post(request, new SimpleHttpCallBack() {
            @Override
            public void onNormal(String result) {
                try {
                    // A missing obj or version_code, or malformed JSON, throws into the catch
                    // below and counts as a failed check.
                    JSONObject obj = new JSONObject(result).getJSONObject("obj");
                    // Example: server code 13 against installed 12 shows the dialog. 12 against 12
                    // toasts "up to date", but only when showError is set.
                    if (obj.getInt("version_code") > getVersionCode()) {
                        showUpdateDialog(obj.optString("version_name"), obj.optString("version_desc"),
                                obj.getString("version_url"), obj.optInt("version_force") == 1);
                    } else if (showError) {
                        ToastUtils.toast("已是最新版本");
                    }
                } catch (Exception e) {
                    if (showError) {
                        ToastUtils.toast("检查更新失败");
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (showError) {
                    ToastUtils.toast("检查更新失败");
                }
            }
        });
    }

    private int getVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returning 0 here makes any positive server version count as newer.
            return 0;
        }
    }

    /**
     * 强制更新时不可取消，也没有“稍后”
     */
    private void showUpdateDialog(String versionName, String desc, String url, boolean force) {
        // Skips the dialog when the activity is closing, because adding a window to a finishing
        // activity can fail.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(desc)
                .setCancelable(!force)
                .setPositiveButton("更新", (dialog, which) -> download(versionName, url, force));
        // A forced dialog has no "later" button and, with setCancelable(false), cannot be closed
        // by back or an outside tap.
        if (!force) {
            builder.setNegativeButton("稍后", (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    private void download(String versionName, String url, boolean force) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载...");
        progressDialog.setMax(100);
        // The progress dialog cannot be cancelled, so it stays until onSuccess or onFail dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        final File dir = IApp.getDownloadApkFile();
        // The file name is the app_en_name string, an underscore and versionName plus .apk, and it
        // is saved under IApp.getDownloadApkFile().
        final String fileName = activity.getString(R.string.app_en_name) + "_" + versionName + ".apk";
        ServerApi.download(url, dir.getAbsolutePath(), fileName, new DownloadCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoad(int progress) {
                // The value is set directly against a max of 100, so it is expected in the range 0
                // to 100.
                progressDialog.setProgress(progress);
            }

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // The path is rebuilt from the same directory and file name that were passed to
                // the download.
                callBack.onSuccess(new File(dir, fileName).getAbsolutePath());
            }

            @Override
            public void onFail() {
                progressDialog.dismiss();
                ToastUtils.toast("下载失败");
                callBack.onFail(force);
            }
        });
    }

    /**
     * 安装 apk（API 24 起通过 FileProvider）
     */
    public void installAPK(String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24 a file URI handed to another app raises FileUriExposedException, so a
        // content URI from the shared provider is used with read permission.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, ShareUtils.AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Reports the downloaded APK path on success, and on failure whether the update was mandatory.
     */
    public interface UploadCallBack {
        void onSuccess(String path);

        void onFail(boolean force);
    }
}
