/*
 * Keeps a static map from address to an entry holding the task, its progress object and a listener
 * list. download either joins an existing entry or builds a task saving to the config's path and
 * enqueues it. The task's callbacks update the progress and call the entry's listeners, without
 * posting to the UI thread. An entry leaves the map when its task ends other than by cancel, or at
 * once in pauseByUrl and cancelByUrl.
 */
package com.ralbetec.jalnoren.download;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.ralbetec.jalnoren.download.core.DownloadConfig;
import com.ralbetec.jalnoren.download.core.DownloadInfo;
import com.ralbetec.jalnoren.download.template.IDownloadListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads by address over OkDownload: one download per address, any number of listeners on it.
 * Pausing or cancelling stops the download and forgets it; a paused download resumes from its
 * breakpoint when it is asked for again.
 */
public class DownloadManager {

    /**
     * Concurrent because callers and OkDownload's callbacks reach it from different threads.
     */
    private static final Map<String, Running> running = new ConcurrentHashMap<>();

    private static class Running {
        final DownloadTask task;
        final DownloadInfo info;
        /**
         * Copy-on-write so listeners can be added or removed while a callback iterates them.
         */
        final List<IDownloadListener> listeners = new CopyOnWriteArrayList<>();

        Running(DownloadTask task, DownloadInfo info) {
            this.task = task;
            this.info = info;
        }
    }

    public static void download(DownloadConfig config, IDownloadListener listener) {
        final String url = config.getUrl();
        // A request for an address already in the map only adds its listener; its config,
        // including the save path, is ignored.
        Running current = running.get(url);
        if (current != null) {
            if (listener != null) {
                current.listeners.add(listener);
            }
            return;
        }
        File file = new File(config.getSavePath());
        // passIfAlreadyCompleted is the reverse of reDownload, so reDownload false passes a file
        // already complete at the save path. Progress callbacks are spaced at least 300 ms apart.
        DownloadTask task = new DownloadTask.Builder(url, file.getParentFile())
                .setFilename(file.getName())
                .setPassIfAlreadyCompleted(!config.isReDownload())
                .setAutoCallbackToUIThread(false)
                .setMinIntervalMillisCallbackProcess(300)
                .build();
        final Running entry = new Running(task, new DownloadInfo(url));
        if (listener != null) {
            entry.listeners.add(listener);
        }
        // Stored before enqueue so later calls for the same address join this entry.
        running.put(url, entry);
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(DownloadTask task, ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                entry.info.setProgress(currentOffset, totalLength);
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                entry.info.setProgress(currentOffset, totalLength);
                for (IDownloadListener l : entry.listeners) {
                    l.onDownloadProgress(entry.info, currentOffset, totalLength, 0);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                if (cause == EndCause.CANCELED) {
                    // Paused or cancelled: pauseByUrl/cancelByUrl already forgot the download.
                    return;
                }
                // The two-argument remove drops only this entry. A newer entry for the same
                // address, started after a pause, stays in place.
                running.remove(url, entry);
                if (cause == EndCause.COMPLETED) {
                    File done = task.getFile();
                    // Uses the file's real length when it exists, so a file passed as already
                    // complete still reports full progress. For example, a 5 MB file gets 5 MB of
                    // 5 MB.
                    long size = done == null ? entry.info.getTotalSize() : done.length();
                    entry.info.setProgress(size, size);
                    for (IDownloadListener l : entry.listeners) {
                        l.onDownloadComplete(entry.info);
                    }
                } else {
                    // Listeners get the EndCause ordinal as the error code, and the cause name,
                    // such as ERROR, when there is no exception message.
                    String msg = realCause != null ? realCause.getMessage() : cause.name();
                    for (IDownloadListener l : entry.listeners) {
                        l.onDownloadError(entry.info, cause.ordinal(), msg);
                    }
                }
            }
        });
    }

    public static void removeDownloadListenerByUrl(String url, IDownloadListener listener) {
        Running current = running.get(url);
        if (current != null) {
            // An unknown listener or an address that is not running is ignored.
            current.listeners.remove(listener);
        }
    }

    /** Stops the download and keeps what it fetched, so asking for it again resumes. */
    public static void pauseByUrl(String url) {
        Running current = running.remove(url);
        if (current != null) {
            // The cancel callback returns early, so a paused download sends its listeners neither
            // completion nor error.
            current.task.cancel();
        }
    }

    /** Stops the download and drops its partly fetched file. */
    public static void cancelByUrl(String url) {
        Running current = running.remove(url);
        if (current != null) {
            current.task.cancel();
            File file = current.task.getFile();
            if (file != null) {
                file.delete();
            }
        }
    }
}
