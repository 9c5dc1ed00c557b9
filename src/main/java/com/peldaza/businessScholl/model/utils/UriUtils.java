/*
 * Turns a picker's uri into a path the app can open as a file. file uris and uris with no scheme
 * give their own path. For content uris the provider is first asked for the MediaStore DATA
 * column, and that path is used when the file can be read. Otherwise the stream is copied into a
 * "uri" folder under the cache dir and the copy's path is returned. A null uri, any other scheme
 * or a failed copy gives "".
 */
package com.peldaza.businessScholl.model.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转本地文件路径（选择器返回的 content:// 与 file:// 地址）
 */
public class UriUtils {

    private UriUtils() {
    }

    /**
     * 返回可读的文件路径。无法直接得到路径时，把内容复制到缓存目录并返回副本路径；失败返回 ""（不返回 null）
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return "";
        }
        // Many providers have no DATA column, or give a path the app may not read. The canRead
        // check below then falls through to copying.
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Reads one string column from the first row. Returns null when there is no row, no such
     * column, or the query throws. The cursor is closed on every path.
     */
    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // 该 Provider 不支持此列
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        // The copy keeps the provider's display name. Without one it is named file_ plus the
        // current millis plus the extension mapped from the uri's MIME type, e.g. ".jpg" for
        // image/jpeg, or no extension when the type is unknown.
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (TextUtils.isEmpty(name)) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = "file_" + System.currentTimeMillis() + (ext == null ? "" : "." + ext);
        }
        File dir = new File(context.getCacheDir(), "uri");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return "";
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // A partly written copy is deleted, so a failed read leaves no truncated file under
            // that name.
            file.delete();
            return "";
        }
    }
}
