/* Stand-in for OkGo 2.x's FileCallback (not served by any registry): writes the body to
 * destFileDir/destFileName and reports downloadProgress on the main thread while it reads. */
package com.lzy.okgo.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long REPORT_INTERVAL_MS = 100;
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress is currentSize / totalSize (0 when the length is unknown); speed in bytes/s. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertResponse(Response response, Handler main) throws IOException {
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            // Only the URL's last path segment names the file in this stub; OkGo also reads the
            // Content-Disposition header first.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        // A null destFileDir throws here, unlike OkGo, which falls back to a download folder on
        // external storage.
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        final long total = body.contentLength();
        long start = nowMs();
        long lastReport = start - REPORT_INTERVAL_MS;
        long current = 0;
        boolean reported = true;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = nowMs();
                reported = now - lastReport >= REPORT_INTERVAL_MS || current == total;
                if (reported) {
                    lastReport = now;
                    report(main, current, total, now - start);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        if (!reported) {
            report(main, current, total, nowMs() - start);
        }
        return file;
    }

    private static long nowMs() {
        return System.nanoTime() / 1000000;
    }

    private void report(Handler main, long current, long total, long elapsedMs) {
        final float progress = total > 0 ? current / (float) total : 0f;
        final long speed = current * 1000 / Math.max(elapsedMs, 1);
        main.post(() -> downloadProgress(current, total, progress, speed));
    }
}
