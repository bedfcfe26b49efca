/*
 * Downloads one URL to a file through the shared OkHttp client and reports progress, failure or
 * the finished file to an OkHttpDownloadListener. downloadFile checks its arguments and enqueues a
 * GET request. The callback then streams the body into a sibling ".tmp" file and renames it onto
 * the target path. The lazily created instance keeps the client taken from OkHttpClientManager at
 * construction, so every download shares that client's settings. A null listener is accepted and
 * every callback is guarded against it.
 */
package com.ralbetec.jalnoren.okhttpdownload;

import android.text.TextUtils;

import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.http.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.util.IOUtil;

/**
 * 通过OkHttp下载
 *
 */

public class OkDownloadUtil {

    /**
     * This field is set by the first getInstance call and reused after that.
     */
    private static OkDownloadUtil instance;
    /**
     * The client is read once when the instance is built, so this object keeps that client even if
     * OkHttpClientManager later returns another.
     */
    private final OkHttpClient httpClient = OkHttpClientManager.getInstance().getClient();

    public static OkDownloadUtil getInstance() {
        if (instance == null) {
            instance = new OkDownloadUtil();
        }
        return instance;
    }

    /**
     * Downloads url to filePath asynchronously. An empty url or path reports onDownloadFailed on the
     * calling thread and sends no request. All other callbacks come from OkHttp's worker threads.
     */
    public void downloadFile(String url, final String filePath, final OkHttpDownloadListener listener) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onDownloadFailed(new UnsupportedOperationException("url or filePath is empty!"));
            }
            return;
        }

        // No method is set on the builder, so OkHttp sends a GET.
        Request request = new Request.Builder()
                .url(url)
                .build();


        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only 200 counts as success. Any other code, including other 2xx codes, becomes
                // an IOException such as "404 : Not Found" and goes through onFailure, so the
                // listener sees a single failure path.
                if (response.code() != 200) {
                    onFailure(call, new IOException(response.code() + " : " + response.message()));
                    try {
                        // Closing here releases the connection, because this early return never
                        // reaches the finally block below.
                        response.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }

                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;

                byte[] buffer = new byte[1024 * 8];
                int len;
                long curLen = 0L;

                File destFile = new File(filePath);

                // The existing target is deleted before streaming starts. If the download then
                // fails, the old file is gone and nothing replaces it.
                if (destFile.exists()) {
                    destFile.delete();
                }

                try {
                    if (destFile.getParentFile().exists()) {
                        FileUtils.createOrExistsDir(destFile.getParentFile());
                    }
                    // contentLength is -1 when the server sends no length. The progress formula
                    // below then keeps the last value instead of dividing.
                    long totalCount = response.body().contentLength();
                    inputStream = response.body().byteStream();
                    // 先写入临时文件，完成后再重命名为目标文件
                    File tempFile = new File(filePath + ".tmp");
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    FileUtils.createOrExistsFile(tempFile);
                    fileOutputStream = new FileOutputStream(tempFile);
                    // The value starts at 0, so the first nonzero percent triggers the first
                    // onDownloading. With an unknown length it stays 0 and onDownloading never
                    // fires.
                    int lastProgress = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                        curLen += len;
                        // Whole-percent progress: for example, 4096 of 8192 bytes gives 50.
                        // onDownloading fires only when the value changes, so there is at most one
                        // call per percent.
                        int curProgress = totalCount > 0 ? (int) ((curLen * 1.0f / totalCount) * 100) : lastProgress;
                        if (curProgress != lastProgress) {
                            if (listener != null) {
                                listener.onDownloading(curProgress);
                            }
                            lastProgress = curProgress;
                        }
                    }
                    // The data is flushed before the rename, but the stream itself is closed only
                    // in finally, after the listener has already been called.
                    fileOutputStream.flush();

                    // The target appears only after all bytes are written. A failed rename reports
                    // onDownloadFailed and leaves the data in the .tmp file.
                    boolean isRenameSuccess = tempFile.renameTo(destFile);
                    if (listener != null) {
                        if (isRenameSuccess) {
                            listener.onDownloadSuccess(destFile);
                        } else {
                            listener.onDownloadFailed(new IOException("File.renameTo() failed!"));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from setup, reading or writing reaches the listener, and the
                    // partly written .tmp file is left on disk.
                    if (listener != null) {
                        listener.onDownloadFailed(e);
                    }
                } finally {
                    IOUtil.closeQuietly(inputStream);
                    IOUtil.closeQuietly(fileOutputStream);
                }
            }
        });

    }
}
