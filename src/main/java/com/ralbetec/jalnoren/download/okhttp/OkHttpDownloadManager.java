/*
 * Runs at most one download task per URL on the shared OkHttp client and reports each step to that
 * task's listener. startDownload queues a request from byte zero, pauseDownload marks the task
 * PAUSED and cancels its call, and resumeDownload asks for the rest starting at the saved file's
 * length. Each task's status and current call are shared between the public methods and the OkHttp
 * callback thread. Each callback path checks that its call is still the task's current one, and
 * the write loop also checks the status, so a paused, cancelled or replaced call stops without
 * reporting.
 */
package com.ralbetec.jalnoren.download.okhttp;

import com.ralbetec.jalnoren.android.download.http.OkHttpClientManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files by URL with the shared OkHttp client, one task per URL: a paused task resumes
 * from the bytes already saved (Range request); a cancelled one is forgotten.
 */
public class OkHttpDownloadManager {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile OkHttpDownloadManager sInstance;

    /**
     * Keyed by URL. A completed or failed task stays here until it is started again or cancelled,
     * so getDownloadStatus still reports it.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    private static class Task {
        final String url;
        final String savePath;
        final OkHttpDownloadListener listener;
        /**
         * Written by the public methods and read on the OkHttp callback thread, hence volatile.
         */
        volatile DownloadStatus status = DownloadStatus.DOWNLOADING;
        /**
         * The call now serving the task. run replaces it on each start or resume, and callbacks of
         * an older call compare against it and do nothing.
         */
        volatile Call call;

        Task(String url, String savePath, OkHttpDownloadListener listener) {
            this.url = url;
            this.savePath = savePath;
            this.listener = listener;
        }
    }

    public static OkHttpDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpDownloadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts (or restarts) the download of url into savePath; a download of that URL already
     * running is left alone.
     */
    public void startDownload(String url, String savePath, OkHttpDownloadListener listener) {
        // Only a running download blocks this. A paused, completed or failed task is replaced by a
        // fresh one that starts from zero, so a paused download restarted here does not resume.
        Task old = tasks.get(url);
        if (old != null && old.status == DownloadStatus.DOWNLOADING) {
            return;
        }
        Task task = new Task(url, savePath, listener);
        tasks.put(url, task);
        if (listener != null) {
            listener.onDownloadStarted(url);
        }
        run(task, 0);
    }

    public void pauseDownload(String url) {
        Task task = url == null ? null : tasks.get(url);
        if (task == null || task.status != DownloadStatus.DOWNLOADING) {
            return;
        }
        // Status changes before the call is cancelled, so the resulting onFailure or the write
        // loop sees PAUSED and fail() stays silent.
        task.status = DownloadStatus.PAUSED;
        if (task.call != null) {
            task.call.cancel();
        }
        if (task.listener != null) {
            task.listener.onDownloadPaused(url);
        }
    }

    public void resumeDownload(String url) {
        Task task = url == null ? null : tasks.get(url);
        if (task == null || task.status != DownloadStatus.PAUSED) {
            return;
        }
        task.status = DownloadStatus.DOWNLOADING;
        File file = new File(task.savePath);
        // With 1000 bytes already on disk this sends "Range: bytes=1000-". A missing file restarts
        // from zero.
        run(task, file.exists() ? file.length() : 0);
    }

    public void cancelDownload(String url) {
        // Removing the task makes later getDownloadStatus calls return NOT_FOUND.
        Task task = url == null ? null : tasks.remove(url);
        if (task == null) {
            return;
        }
        DownloadStatus before = task.status;
        task.status = DownloadStatus.CANCELED;
        if (task.call != null) {
            task.call.cancel();
        }
        // A completed or failed download is dropped without an onDownloadCanceled.
        if (task.listener != null && (before == DownloadStatus.DOWNLOADING || before == DownloadStatus.PAUSED)) {
            task.listener.onDownloadCanceled(url);
        }
    }

    public DownloadStatus getDownloadStatus(String url) {
        Task task = url == null ? null : tasks.get(url);
        return task == null ? DownloadStatus.NOT_FOUND : task.status;
    }

    private void run(Task task, long offset) {
        Request.Builder builder = new Request.Builder().url(task.url);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call call = OkHttpClientManager.getInstance().getClient().newCall(builder.build());
        // Set before enqueue so that this call's callbacks find themselves in task.call.
        task.call = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (task.call == call) fail(task, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        if (task.call == call) fail(task, response.code(), response.message());
                        return;
                    }
                    // A server that ignores the Range header sends the whole file again.
                    long start = response.code() == 206 ? offset : 0;
                    // Example: a resume at 1000 answered with 206 and contentLength 500 gives
                    // total 1500. A 200 restarts at 0 with total 500. An unknown length (-1)
                    // reports total -1.
                    long length = body.contentLength();
                    long total = length < 0 ? -1 : start + length;
                    File file = new File(task.savePath);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                        // Truncates to start. After a 200 on a resume this empties the file so the
                        // full body is written from zero.
                        out.setLength(start);
                        out.seek(start);
                        byte[] buffer = new byte[8192];
                        long done = start;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            // Checked after each read and before the write, so a paused task drops
                            // the chunk just read. Resume starts from the file's length, so no
                            // byte goes missing.
                            if (task.status != DownloadStatus.DOWNLOADING || task.call != call) {
                                return;
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            if (task.listener != null) {
                                task.listener.onProgressUpdate(task.url, done, total);
                            }
                        }
                    }
                    // A pause and resume during the read gives the task a new call, and this older
                    // call must not report completion.
                    if (task.call != call) return;
                    task.status = DownloadStatus.COMPLETED;
                    if (task.listener != null) {
                        task.listener.onDownloadCompleted(task.url, task.savePath);
                    }
                } catch (IOException e) {
                    // -2 marks local read or write errors and -1 (onFailure) network failures.
                    // Other codes are HTTP statuses.
                    if (task.call == call) fail(task, -2, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * A paused or cancelled task stops its call on purpose: that is no failure.
     */
    private void fail(Task task, int errorCode, String errorMsg) {
        if (task.status != DownloadStatus.DOWNLOADING) {
            return;
        }
        task.status = DownloadStatus.FAILED;
        if (task.listener != null) {
            task.listener.onDownloadFailed(task.url, errorCode, errorMsg);
        }
    }
}
