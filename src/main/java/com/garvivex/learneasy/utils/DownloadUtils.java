/*
 * Downloads a file over HTTP on an AsyncTask and reports progress, success or failure to a
 * DownloadCallback on the main thread. doInBackground asks DownloadRetryPolicy for candidate URLs
 * and tries each one in turn. The policy decides whether to retry the same URL and how long to
 * wait. Each attempt streams into a ".part" file beside the target, and replaceFile swaps it in
 * only after a complete download, keeping the old file in ".bak" during the swap. The last
 * exception seen is kept in lastException so onPostExecute can pass it to onFailure.
 */
package com.garvivex.learneasy.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;

import download.DownloadRetryPolicy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtils {
    /**
     * One client is shared by every download. Connection failures are not retried silently by
     * OkHttp, so each retry goes through the policy loop in doInBackground.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(12L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build();

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Returns at once. The callback is invoked later on the main thread.
     */
    public static void downloadFile(String url, String outputPath, DownloadCallback callback) {
        new DownloadTask(url, outputPath, callback).execute();
    }

    public static class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        public final String url;
        public final String path;
        public final DownloadCallback callback;
        /**
         * Written on the background thread and read in onPostExecute. It stays null only when a
         * task fails without any exception, such as after cancellation.
         */
        public Exception lastException;

        public DownloadTask(String url, String path, DownloadCallback callback) {
            this.url = url;
            this.path = path;
            this.callback = callback;
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // A URL that yields no candidates fails at once, without touching the file system.
            List<String> candidates = DownloadRetryPolicy.candidateUrls(url);
            if (candidates.isEmpty()) {
                lastException = new IllegalArgumentException("下载地址为空");
                return false;
            }
            File outputFile = new File(path);
            File tempFile = new File(path + ".part");
            File outputDirectory = outputFile.getParentFile();
            // mkdirs can return false when the directory has just appeared by other means, so
            // existence is checked again before the download is given up.
            if (outputDirectory != null && !outputDirectory.exists()
                    && !outputDirectory.mkdirs() && !outputDirectory.exists()) {
                lastException = new IOException("无法创建下载目录");
                return false;
            }
            // Removes a ".part" left by an earlier run so no attempt starts from stale bytes.
            deleteFile(tempFile);
            for (String candidate : candidates) {
                int failures = 0;
                // A cancelled task leaves this loop, and every later candidate's loop ends at
                // once, so the method returns false.
                while (!isCancelled()) {
                    long start = System.nanoTime();
                    try {
                        long bytes = downloadToFile(candidate, tempFile);
                        replaceFile(tempFile, outputFile);
                        Log.i("PrintFileDownload", "download success, host=" + hostOf(candidate)
                                + ", bytes=" + bytes + ", elapsedMs=" + elapsedMs(start));
                        return true;
                    } catch (Exception e) {
                        lastException = e;
                        deleteFile(tempFile);
                        failures++;
                        // Non-HTTP errors pass a status code of -1. The failure count restarts at
                        // zero for each candidate. For example, the third failed attempt on one
                        // URL passes 3.
                        long delayMs = DownloadRetryPolicy.retryDelayMs(candidate, statusCodeOf(e), failures);
                        // A negative delay means this URL is given up and the next candidate is
                        // tried.
                        if (delayMs < 0) {
                            Log.w("PrintFileDownload", "download failed, host=" + hostOf(candidate)
                                    + ", type=" + errorType(e) + ", elapsedMs=" + elapsedMs(start));
                            break;
                        }
                        Log.i("PrintFileDownload", "download pending, host=" + hostOf(candidate)
                                + ", retryInMs=" + delayMs);
                        try {
                            Thread.sleep(delayMs);
                        } catch (InterruptedException interrupted) {
                            // Restores the interrupt flag that sleep cleared, and gives up on all
                            // remaining candidates.
                            Thread.currentThread().interrupt();
                            lastException = interrupted;
                            return false;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            if (callback != null) {
                callback.onProgress(values[0]);
            }
        }

        @Override
        public void onPostExecute(Boolean success) {
            if (callback == null) {
                return;
            }
            if (success) {
                callback.onSuccess(path);
            } else {
                callback.onFailure(lastException);
            }
        }

        /**
         * Writes the whole response body to tempFile and returns the byte count. It throws on a
         * non-2xx status, an empty body, a size mismatch or the overall deadline. The deadline is
         * checked only after each read returns, so one blocked read can still run until the
         * client's 30 second read timeout.
         */
        public final long downloadToFile(String downloadUrl, File tempFile) throws IOException {
            Request request = new Request.Builder().url(downloadUrl).build();
            // Overall time budget for one download attempt.
            long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(45000L);
            try (Response response = getHttpClient().newCall(request).execute()) {
                // Non-2xx codes become HttpStatusException, so the retry policy can see the code.
                if (!response.isSuccessful()) {
                    throw new HttpStatusException(response.code());
                }
                if (response.body() == null) {
                    throw new IOException("下载内容为空");
                }
                // contentLength is -1 when the server gives no length. In that case no progress is
                // published and the completeness check below is skipped.
                long totalBytes = response.body().contentLength();
                long downloadedBytes = 0L;
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        if (System.nanoTime() > deadline) {
                            throw new SocketTimeoutException("下载超时");
                        }
                        outputStream.write(buffer, 0, read);
                        downloadedBytes += read;
                        // The product is computed in long, so large files do not overflow. For
                        // example, 3000 of 12000 bytes publishes 25. min keeps the value at 100 if
                        // more bytes arrive than were declared.
                        if (totalBytes > 0) {
                            publishProgress((int) Math.min(100, downloadedBytes * 100 / totalBytes));
                        }
                    }
                    outputStream.flush();
                }
                // A zero-byte download counts as a failure even when the declared length is zero.
                if (downloadedBytes <= 0) {
                    throw new IOException("下载文件为空");
                }
                if (totalBytes >= 0 && downloadedBytes != totalBytes) {
                    throw new IOException("下载文件不完整");
                }
                return downloadedBytes;
            }
        }

        /**
         * Moves any existing output to ".bak", renames the temp file into place, then deletes the
         * backup. If the rename fails, the backup is moved back so the previous file is kept.
         */
        public final void replaceFile(File tempFile, File outputFile) throws IOException {
            File backupFile = new File(path + ".bak");
            deleteFile(backupFile);
            boolean backedUp = outputFile.exists();
            // Fails before anything is moved if the old file cannot be set aside. Its content is
            // left untouched.
            if (backedUp && !outputFile.renameTo(backupFile)) {
                throw new IOException("无法替换旧下载文件");
            }
            if (!tempFile.renameTo(outputFile)) {
                if (backedUp) {
                    backupFile.renameTo(outputFile);
                }
                throw new IOException("无法完成下载文件");
            }
            deleteFile(backupFile);
        }

        /**
         * Returns -1 for anything that is not an HTTP status failure.
         */
        public final int statusCodeOf(Exception exception) {
            return exception instanceof HttpStatusException
                    ? ((HttpStatusException) exception).statusCode : -1;
        }

        /**
         * Gives a log label such as "HTTP_404" or, for other errors, the class name such as
         * "SocketTimeoutException".
         */
        public final String errorType(Exception exception) {
            int statusCode = statusCodeOf(exception);
            return statusCode >= 0 ? "HTTP_" + statusCode : exception.getClass().getSimpleName();
        }

        public final long elapsedMs(long start) {
            return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        }

        /**
         * Logs use only the host, never the full URL. "unknown" covers URLs without a host, and
         * "invalid" covers strings URI cannot parse.
         */
        public final String hostOf(String downloadUrl) {
            try {
                String host = URI.create(downloadUrl).getHost();
                return host == null ? "unknown" : host;
            } catch (IllegalArgumentException ignored) {
                return "invalid";
            }
        }

        /**
         * The result of delete is ignored. A file that cannot be removed stays in place.
         */
        public final void deleteFile(File file) {
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }

        /**
         * Extends IOException so HTTP failures go through the same catch as network errors while
         * keeping their status code.
         */
        public static final class HttpStatusException extends IOException {
            public final int statusCode;

            public HttpStatusException(int statusCode) {
                super("下载失败: " + statusCode);
                this.statusCode = statusCode;
            }
        }
    }

    /**
     * All three methods are invoked from AsyncTask's main-thread callbacks. onProgress is called
     * only when the server gives a content length.
     */
    public interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess(String filePath);

        void onFailure(Exception exception);
    }
}
