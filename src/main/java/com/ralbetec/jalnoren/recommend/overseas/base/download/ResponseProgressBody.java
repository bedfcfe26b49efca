/*
 * Wraps an OkHttp response body so that reading it updates a PackageDownloadInfo, reports progress
 * to a callback and saves the map through PackageDownloadPrefsUtil. The constructor records the
 * progress the info already had and loads the saved map for cacheKey. source() builds one buffered
 * source over a forwarding source whose read() fills in the total, marks the download state and
 * adds up the bytes read. Reports are throttled, and saves are also skipped whenever
 * KidsOnce.checkAndMark returns true for its key.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ResponseProgressBody extends ResponseBody {
    private BufferedSource bufferedSource;
    private final ResponseBody responseBody;
    private final PackageDownloadCallback callback;
    private final Map progressMap;
    private final PackageDownloadInfo downloadInfo;
    private final String cacheKey;
    /**
     * Progress the info already had when this body was created, added to the bytes read here. For
     * example, 1000 saved plus 500 read gives 1500.
     */
    private final long startProgress;

    public ResponseProgressBody(ResponseBody responseBody, PackageDownloadCallback callback, PackageDownloadInfo downloadInfo, String cacheKey) {
        this.responseBody = responseBody;
        this.callback = callback;
        this.downloadInfo = downloadInfo;
        this.cacheKey = cacheKey;
        this.startProgress = downloadInfo.getProgress();
        progressMap = PackageDownloadPrefsUtil.loadMap(cacheKey);
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Created only once, so repeated source() calls share one buffer and one byte counter; a
        // second wrapper would start counting from 0 again.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Running total for this body; the local of the same name in read() holds only the
            // current chunk.
            long bytesRead = 0L;
            long lastUpdate = 0L;
            final String downingKey = "downingProcessPutMap";
            final String successKey = "downSuccessProcessPutMap";
            final long interval = 200;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The total is filled in only while it is not positive; OkHttp gives -1 for an
                // unknown length, in which case this branch runs again on every read.
                if (downloadInfo.getTotal() <= 0) {
                    downloadInfo.setTotal(responseBody.contentLength());
                    if (progressMap != null) {
                        progressMap.put(downloadInfo.getUrl(), downloadInfo);
                        PackageDownloadPrefsUtil.saveMapAsync(cacheKey, progressMap);
                    }
                }

                // lastUpdate is 0 only until the first report, so the state is set to 1 on the
                // first read.
                if (lastUpdate == 0L) {
                    downloadInfo.setDownloadState(1);
                    if (progressMap != null) {
                        progressMap.put(downloadInfo.getUrl(), downloadInfo);
                    }
                }

                // A return of -1 marks end of stream and must not be subtracted from the count.
                this.bytesRead += (bytesRead != -1 ? bytesRead : 0);
                downloadInfo.setProgress(this.bytesRead + startProgress);

                // Reports are sent at most once per 200 ms, except at end of stream or when progress
                // reaches the total. The first read always passes because lastUpdate starts at 0.
                if (System.currentTimeMillis() - lastUpdate > interval || bytesRead == -1
                        || downloadInfo.getProgress() == downloadInfo.getTotal()) {
                    lastUpdate = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onProgress(downloadInfo.getProgress(), downloadInfo.getTotal());
                        if (progressMap != null) {
                            // The in-progress save is skipped whenever checkAndMark returns true
                            // for this key and its 20000 ms window.
                            if (!KidsOnce.checkAndMark(downingKey, 20000L)) {
                                PackageDownloadPrefsUtil.saveMapAsync(cacheKey, progressMap);
                            }
                            // On completion a second save is attempted under its own key, with a
                            // 5000 ms window, so the finished state is not dropped by the
                            // in-progress throttle.
                            if ((downloadInfo.getProgress() == downloadInfo.getTotal())) {
                                if (!KidsOnce.checkAndMark(successKey, 5000L)) {
                                    PackageDownloadPrefsUtil.saveMapAsync(cacheKey, progressMap);
                                }
                            }
                        }
                    }
                }

                return bytesRead;
            }
        };
    }
}
