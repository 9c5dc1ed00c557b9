/*
 * Copies text to the clipboard and opens the system share chooser for one video or several images.
 * Files go out as content URIs from the FileProvider named by AUTHORITY, with read permission
 * granted to the receiver. The chooser gets FLAG_ACTIVITY_NEW_TASK when the context is not an
 * Activity.
 */
package com.peldaza.businessScholl.model.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 复制文字、调用系统分享（视频 / 多张图片）
 */
public class ShareUtils {

    /**
     * UpdateUtil also uses this for APK install URIs. getUriForFile throws when no provider with
     * this authority is declared for the app.
     */
    public static final String AUTHORITY = "com.peldaza.businessScholl.fileprovider";

    private static ShareUtils instance;

    private ShareUtils() {
    }

    public static synchronized ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * 复制到剪贴板
     */
    public void clipData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // With no clipboard service, nothing is copied and no error is raised.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * 分享一个已下载的视频文件
     */
    public void shareMedia(Context context, String filePath, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, filePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, title);
    }

    /**
     * 分享多张已下载的图片
     */
    public void shareMoreImage(Context context, List<String> filePaths, String title) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : filePaths) {
            // getUriForFile throws IllegalArgumentException for a path outside the provider's
            // configured roots, which stops the whole share before any chooser opens.
            uris.add(getUri(context, path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, title);
    }

    private Uri getUri(Context context, String path) {
        return FileProvider.getUriForFile(context, AUTHORITY, new File(path));
    }

    private void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity context needs NEW_TASK; without it,
        // startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
