/*
 * Wraps an OkHttp response body so that each read updates a PackageDownloadInfo and reports
 * progress to a PackageDownloadCallback. source() builds one buffered source around a
 * ForwardingSource. Its read() adds the bytes received to the progress the info already had, fills
 * in a missing total and notifies at most once per interval. The same info sits in a map loaded
 * from PackageDownloadPrefsUtil under the given key, and some reads save that map asynchronously.
 */
package com.jalnoren.color.download;

import com.jalnoren.color.download.helper.PackageDownloadPrefsUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.once.KidsOnce;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 进度包装类，HTTP响应体 progress 包装类
 */
public class ResponseProgressBody extends ResponseBody {

    private final ResponseBody upstream;
    private final PackageDownloadCallback callback;
    private final String key;
    /**
     * Map loaded through PackageDownloadPrefsUtil.getMap(key); it is null when nothing is stored
     * or reading fails, and every map write below is skipped then.
     */
    private final Map processMap;

    private final PackageDownloadInfo info;
    /**
     * Progress recorded before this response, so reported progress is this offset plus the bytes
     * read here; e.g. 1000 stored plus 500 read gives 1500.
     */
    private final long initialProgress;
    private BufferedSource cachedSource;

    public ResponseProgressBody(ResponseBody upstream, PackageDownloadCallback callback, PackageDownloadInfo info, String key) {
        this.upstream = upstream;
        this.callback = callback;
        this.info = info;
        this.key = key;
        this.initialProgress = info.getProgress();

        processMap = PackageDownloadPrefsUtil.getMap(key);
    }

    @Override
    public MediaType contentType() {
        return upstream.contentType();
    }

    @Override
    public long contentLength() {
        return upstream.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so every caller reads one wrapped stream with one byte count.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(wrapSource(upstream.source()));
        }
        return cachedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0L;
            final String downingKey = "downingProcessPutMap";
            final String downSuccessKey = "downSuccessProcessPutMap";
            //需要限制内存占用的设备节流200ms，其余100ms
            final long notifyIntervalMs = UIUtil.needLimitMemoryUsage() ? 200L : 100L;
            long lastNotifyTime = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // This is -1 at end of stream; the local shadows the running total field above.
                long bytesRead = super.read(sink, byteCount);
                // Takes the total from the response length when it is unknown; OkHttp reports -1
                // for an unknown length, which keeps this branch running on later reads.
                if (info.getTotal() <= 0) {
                    info.setTotal(upstream.contentLength());
                    if (processMap != null) {
                        processMap.put(info.getUrl(), info);
                        PackageDownloadPrefsUtil.saveMapAsync(key, processMap);
                    }
                }
                // True only before the first notification, so the download state is set to 1 on
                // the first read.
                if (lastNotifyTime == 0L){
                    info.setDownloadState(1);
                    if (processMap != null) {
                        processMap.put(info.getUrl(), info);
                    }
                }
                this.bytesRead += bytesRead != -1 ? bytesRead : 0;
                info.setProgress(this.bytesRead + initialProgress);
                // The first read always notifies because lastNotifyTime starts at 0; later ones
                // are spaced by the interval, except at end of stream or when progress reaches the total.
                if (System.currentTimeMillis() - lastNotifyTime > notifyIntervalMs || bytesRead == -1
                        || info.getProgress() == info.getTotal()) {
                    lastNotifyTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onProgress(info.getProgress(), info.getTotal());
                        if (processMap != null) {
                            // Saves only when KidsOnce.checkAndRecord returns false for a literal
                            // key that every instance shares; the limit passed is 5 * 1000 * 4 =
                            // 20000.
                            if (!KidsOnce.checkAndRecord(downingKey, 5 * 1000 * 4)) {
                                //统一的降低频率的写入ObjectFile操作
                                PackageDownloadPrefsUtil.saveMapAsync(key, processMap);
                            }
                            // Completion is tested by exact equality of progress and total, under
                            // its own shared key with a limit of 5000.
                            if (info.getProgress() == info.getTotal() && !KidsOnce.checkAndRecord(downSuccessKey, 1000 * 5)) {
                                //下载完成时，刷一次运行态数据到文件
                                PackageDownloadPrefsUtil.saveMapAsync(key, processMap);
                            }
                        }
                    }
                }
                return bytesRead;
            }
        };
    }
}
