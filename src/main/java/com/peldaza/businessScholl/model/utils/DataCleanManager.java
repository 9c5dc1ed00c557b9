/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * the two trees recursively and formats the byte count, and clearAllCache removes everything
 * beneath both roots. A null or absent directory counts as empty, so a missing external cache dir
 * is harmless.
 */
package com.peldaza.businessScholl.model.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存统计与清理（内部缓存目录 + 外部缓存目录）
 */
public class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清空两个缓存目录中的内容（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Walks the tree depth-first: a file adds its length and a directory adds the sum of its
     * children. A null listFiles result, which happens on an I/O error, adds nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The children are emptied first because File.delete does not remove a non-empty
            // directory. The delete result is ignored, so an entry that cannot be removed stays
            // without any report.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * 格式化大小：不足 1KB 显示 "0K"，否则 KB / MB / GB 保留两位小数
     */
    private static String getFormatSize(long size) {
        // Example: 1,572,864 bytes gives kb 1536 and mb 1.5, so the result is "1.50MB". 500 bytes
        // gives kb about 0.49, which returns "0K".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
