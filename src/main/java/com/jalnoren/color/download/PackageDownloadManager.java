/*
 * Downloads files over HTTP with one shared manager per instance name, cached in a static map.
 * Each manager keeps two maps of PackageDownloadInfo keyed by URL, one for unfinished downloads
 * and one for finished ones, and saves both through PackageDownloadPrefsUtil after changes.
 * startDownload skips work when the same URL is already queued or running, or when a matching
 * finished file or offline file exists. Otherwise it chooses between a ranged resume from the
 * ".cache" partial file and a fresh download, records the entry and enqueues a call.
 * HttpResDownloadCallback writes the body with writeResponseToFile, then on the main thread moves
 * the entry to the finished map or records a pause, cancel or error state.
 */
package com.jalnoren.color.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnoren.color.download.helper.PackageDownloadPrefsUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PackageDownloadManager {
    /**
     * Managers keyed by instance name; a concurrent map lets getInstance read without locking.
     */
    private static final Map instances;
    private int maxRequests;
    /**
     * The three timeouts are static, so every manager's client gets the same 30-second values from
     * the static block.
     */
    private static long connectTimeoutSeconds;
    private static long readTimeoutSeconds;
    private static long writeTimeoutSeconds;
    private OkHttpClient client;
    /**
     * Every callback from HttpResDownloadCallback is posted through this handler, so
     * PackageDownloadCallback methods triggered by a network response run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Interceptor interceptor;
    private static ISampling sampling;
    /**
     * Overwritten by each constructor, so after several managers are built these hold the keys of
     * the last one; each manager saves with its own downloadKey and completeKey instead.
     */
    public static String completeMapsKey;
    public static String downloadMapsKey;
    /**
     * URL to info for downloads that were started, paused or failed; startDownload searches it for
     * resumable entries.
     */
    private Map downloadingInfos;
    /**
     * URL to info for finished downloads; checked before any network work in startDownload.
     */
    private Map completedInfos;
    private PackageDownloadInstanceEnum instanceEnum;
    private KidsLogTag logTag;
    private String downloadKey;
    private String completeKey;

    static {
        instances = new ConcurrentHashMap();
        connectTimeoutSeconds = 30L;
        readTimeoutSeconds = 30L;
        writeTimeoutSeconds = 30L;
    }

    /**
     * An instance name of "pkg" yields the keys "pkg_DOWNLOAD_MAPS" and "pkg_COMPLETE_MAPS", which
     * name both the prefs entries loaded here and the ones saved later.
     */
    private PackageDownloadManager(PackageDownloadInstanceEnum instanceEnum) {
        this.instanceEnum = instanceEnum;
        this.maxRequests = instanceEnum.getMaxRequests();
        logTag = this.instanceEnum.getLogTag();
        downloadMapsKey = this.instanceEnum.getInstanceName() + "_DOWNLOAD_MAPS";
        completeMapsKey = this.instanceEnum.getInstanceName() + "_COMPLETE_MAPS";
        this.downloadKey = downloadMapsKey;
        this.completeKey = completeMapsKey;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient.Builder builder = clientBuilder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS).readTimeout(readTimeoutSeconds, TimeUnit.SECONDS).writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS).retryOnConnectionFailure(true).eventListenerFactory(PackageDownEventListener.resFactory);
        if (null != this.interceptor) {
            builder.addInterceptor(this.interceptor);
        }
        this.client = builder.build();
        Dispatcher dispatcher = this.client.dispatcher();
        // Calls beyond this limit wait in the dispatcher's queuedCalls, which startDownload and
        // pauseDownload scan along with runningCalls.
        dispatcher.setMaxRequests(this.maxRequests);
        this.downloadingInfos = PackageDownloadPrefsUtil.getMap(downloadMapsKey);
        // A missing saved map becomes an empty concurrent map, so later get and put calls never
        // see null.
        if (null == downloadingInfos) {
            this.downloadingInfos = new ConcurrentHashMap<>();
        }
        this.completedInfos = PackageDownloadPrefsUtil.getMap(completeMapsKey);
        if (null == completedInfos) {
            this.completedInfos = new ConcurrentHashMap<>();
        }

    }

    public static PackageDownloadManager getDefault() {
        return getInstance(PackageDownloadInstanceEnum.PACKAGE_DOWN);
    }

    /**
     * Double-checked creation: the unlocked get serves the common case, and the second get under
     * the class lock stops two threads from both constructing a manager for the same name.
     */
    protected static PackageDownloadManager getInstance(PackageDownloadInstanceEnum instanceEnum) {
        String instanceName = instanceEnum.getInstanceName();
        PackageDownloadManager instance = (PackageDownloadManager) instances.get(instanceName);
        if (instance == null) {
            synchronized (PackageDownloadManager.class) {
                instance = (PackageDownloadManager) instances.get(instanceName);
                if (instance == null) {
                    instance = new PackageDownloadManager(instanceEnum);
                    instances.put(instanceName, instance);
                }

            }

            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Returns the first entry, in map iteration order, with a known size, the same target path and
     * the same MD5; any exception during the scan is printed and treated as no match.
     */
    private PackageDownloadInfo findMatchingInfo(Map infos, String destFileMd5, String targetUrl) {
        if (null != infos) {
            try {
                Set entries = infos.entrySet();
                Iterator iterator = entries.iterator();

                while(iterator.hasNext()) {
                    Object next = iterator.next();
                    Map.Entry entry = (Map.Entry) next;
                    PackageDownloadInfo candidate = (PackageDownloadInfo) entry.getValue();
                    // Entries with total 0 have never learned their size and cannot serve as a
                    // match.
                    if (candidate.getTotal() > 0L) {
                        boolean sameTarget = TextUtils.equals(candidate.getTargetUrl(), targetUrl);
                        if (sameTarget) {
                            boolean sameMd5 = TextUtils.equals(candidate.getDestFileMd5(), destFileMd5);
                            if (sameMd5) {
                                return candidate;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        return null;
    }

    /**
     * "/a/b.zip" becomes "/a/b.zip.cache", so the partial file sits beside its target.
     */
    public static String tempFilePath(String path) {
        return path + ".cache";
    }

    public void download(PackageDownloadInfo downloadInfo, PackageDownloadCallback callback) {
        this.startDownload(downloadInfo, false, callback);
    }

    /**
     * Steps run in order: duplicate check, finished-file check, offline check, resume lookup, then
     * resume or fresh request, initial progress report and enqueue.
     */
    public void startDownload(final PackageDownloadInfo info, boolean isOffline, PackageDownloadCallback callback) {
        if (this.client != null) {
            // A call tagged with this URL means the download is already under way; only its
            // current progress is reported and no second call is made.
            Iterator iterator = this.client.dispatcher().queuedCalls().iterator();

            Call call;
            while (iterator.hasNext()) {
                call = (Call) iterator.next();
                if (call.request().tag().equals(info.getUrl())) {
                    PackageDownloadInfo sameIdDownloadInfo = this.getDownloadInfo(info.getUrl());
                    if (sameIdDownloadInfo.getTotal() == 0L) {
                        // Total 0 means the size is not yet known, so a nominal 1 of 100 is
                        // reported instead.
                        callback.onProgress(1L, 100L);
                    } else {
                        callback.onProgress(sameIdDownloadInfo.getProgress(), sameIdDownloadInfo.getTotal());
                    }

                    return;
                }
            }

            iterator = this.client.dispatcher().runningCalls().iterator();

            while (iterator.hasNext()) {
                call = (Call) iterator.next();
                if (call.request().tag().equals(info.getUrl())) {
                    PackageDownloadInfo runningDownloadInfo = this.getDownloadInfo(info.getUrl());
                    if (runningDownloadInfo.getTotal() == 0L) {
                        callback.onProgress(1L, 100L);
                    } else {
                        callback.onProgress(runningDownloadInfo.getProgress(), runningDownloadInfo.getTotal());
                    }

                    return;
                }
            }
        }

        /**
         * md5 判断
         */
        PackageDownloadInfo completedInfo = null;
        // The MD5 lookup can find a finished entry stored under a different URL, as long as the
        // target path also matches.
        if (!TextUtils.isEmpty(info.getDestFileMd5())) {
            completedInfo = findMatchingInfo(completedInfos, info.getDestFileMd5(), info.getTargetUrl());
        }

        // An empty URL is replaced by the literal "nullUrl" so map lookups and the request tag
        // have a key; building a request from it fails and is reported through onError below.
        if (TextUtils.isEmpty(info.getUrl())) {
            info.setUrl("nullUrl");
        }

        if (completedInfo == null) {
            completedInfo = (PackageDownloadInfo) completedInfos.get(info.getUrl());
        }

        File downloadPath;
        // Counts as finished only when the recorded file still exists and the target path matches;
        // otherwise the download runs again.
        if (completedInfo != null ) {
            downloadPath = new File(completedInfo.getTargetUrl());
            boolean hasFile = downloadPath.exists();
            boolean sameTarget = TextUtils.equals(completedInfo.getTargetUrl(), info.getTargetUrl());
            if (hasFile && sameTarget) {
                completedInfo.setDownloadState(4);
                callback.onComplete(info, downloadPath);
                return;
            }
        }

        /**
         * 判断离线包是否存在
         */
        if (isOffline) {
            File file = new File(info.getTargetUrl());
            if (file.exists()){
                info.setDownloadState(4);
                callback.onComplete(info, file);
                return;
            }
        }

        PackageDownloadInfo resumeInfo = null;
        // On an MD5 match the old entry is removed and its progress and total are copied onto the
        // new info, which then takes over the resume under its own URL.
        if (!TextUtils.isEmpty(info.getDestFileMd5())) {
            PackageDownloadInfo md5PD = findMatchingInfo(downloadingInfos,info.getDestFileMd5(),info.getTargetUrl());
            if (md5PD != null ){
                KidsLogUtil.debug(this.logTag, "【断点续传】%s 找到md5和存储目标相同的文件：%s 找到 %s, ", new Object[]{info.getTitle(), info.getUrl(), md5PD});
                this.downloadingInfos.remove(md5PD.getUrl());
                info.setProgress(md5PD.getProgress());
                info.setTotal(md5PD.getTotal());
                resumeInfo = info;
            }

        }

        if (resumeInfo == null){
            resumeInfo = (PackageDownloadInfo) downloadingInfos.get(info.getUrl());
        }

        // A resume needs a known size and an unchanged target path; an entry with total 0 or a
        // different path leads to a fresh download.
        boolean needResume = resumeInfo != null && resumeInfo.getTotal() > 0L;
        if (needResume) {
            needResume = TextUtils.equals(resumeInfo.getTargetUrl(), info.getTargetUrl());
        }

        if (resumeInfo != null) {
            // Cancels any queued or running call for that URL, so an older call stops before the
            // new one touches the same partial file.
            this.pauseDownload(resumeInfo.getUrl());
        }

        Request request;
        final PackageDownloadInfo finalInfo;
        if (needResume) {
            downloadPath = new File(resumeInfo.getTargetUrl());
            // writeResponseToFile returns an existing target without reading the body, so a
            // leftover target has to go for the resumed data to be written.
            if (downloadPath.exists()) {
                KidsLogUtil.error(this.logTag, "【断点续传】%s 未完成的队列中TargetUrl已存在直接删除文件：%s", new Object[]{info.getTitle(), downloadPath.getAbsolutePath()});
                downloadPath.delete();
            }

            File temp = new File(tempFilePath(info.getTargetUrl()));
            boolean start = false;
            if (temp.exists()){
                // The partial file's length is the resume point: with total 1000 and 400 bytes on
                // disk, progress 400 is reported and the request asks for bytes=400-1000.
                resumeInfo.setProgress(temp.length());
                // A partial file as large as the total (1000 of 1000) is discarded, and progress
                // and total are reset so a full download follows.
                if (resumeInfo.getProgress() >= resumeInfo.getTotal()) {
                    KidsLogUtil.error(this.logTag, "【断点续传】%s 已下载大小:%s,大于文件总大小:%s 判定无效文件重新下载！", new Object[]{info.getTitle(), resumeInfo.getProgress(), resumeInfo.getTotal()});
                    temp.delete();
                    resumeInfo.setProgress(0L);
                    resumeInfo.setTotal(0L);
                }else {
                    callback.onProgress(resumeInfo.getProgress(), resumeInfo.getTotal());
                    start = true;
                }
            }else {
                // With no partial file there is nothing to resume, so progress and total are reset
                // and the request carries no range.
                resumeInfo.setProgress(0L);
                resumeInfo.setTotal(0L);
                KidsLogUtil.error(this.logTag, "【断点续传】%s 断点文件不存在,无法续传 ！! %s", new Object[]{info.getTitle(), temp.getAbsolutePath()});
            }

            resumeInfo.setDownloadState(0);
            // The entry is saved as state 0 before the call is enqueued, so a restart can find it
            // even if no response arrives.
            this.downloadingInfos.put(resumeInfo.getUrl(), resumeInfo);
            PackageDownloadPrefsUtil.saveMapAsync(this.downloadKey, this.downloadingInfos);

            try {
                if (!start || resumeInfo.getTotal() == 0L){
                    request = (new Request.Builder()).url(resumeInfo.getUrl()).tag(resumeInfo.getUrl()).build();
                }else {
                    KidsLogUtil.debug(this.logTag, "【断点续传】%s @@@@ 开始断点下载: URL=%s RANGE=bytes=%s-%s", new Object[]{info.getTitle(), resumeInfo.getUrl(), resumeInfo.getProgress(), resumeInfo.getTotal()});
                    request = (new Request.Builder()).addHeader("RANGE", "bytes=" + resumeInfo.getProgress() + "-" + resumeInfo.getTotal()).url(resumeInfo.getUrl()).tag(resumeInfo.getUrl()).build();
                }
            } catch (Exception e) {
                // A request that cannot be built leaves no entry in the map and is reported once
                // through onError with code 0.
                this.downloadingInfos.remove(info.getUrl());
                KidsLogUtil.error(this.logTag, "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s", new Object[]{resumeInfo.getTitle(), e.toString(), 0, resumeInfo});
                callback.onError(e.toString(), 0);
                return;
            }

            finalInfo = resumeInfo;
        } else {
            // A fresh download starts with neither the partial file nor the target, since the
            // writer appends to one and skips work when the other exists.
            FileUtils.delete(tempFilePath(info.getTargetUrl()));
            FileUtils.delete(info.getTargetUrl());
            info.setDownloadState(0);
            if (TextUtils.isEmpty(info.getFileName())) {
                // Takes the last path segment: "/a/b/c.zip" gives "/c.zip" and then "c.zip"; a
                // path ending in "/" keeps "/"; a targetUrl without any "/" makes substring throw.
                String fileName = info.getTargetUrl().substring(info.getTargetUrl().lastIndexOf("/"));
                if (fileName.startsWith("/") && fileName.length() > 1) {
                    fileName = fileName.substring(1);
                }

                info.setFileName(fileName);
            }

            this.downloadingInfos.put(info.getUrl(), info);
            PackageDownloadPrefsUtil.saveMapAsync(this.downloadKey, this.downloadingInfos);

            try {
                request = (new Request.Builder()).url(info.getUrl()).tag(info.getUrl()).build();
            } catch (Exception e) {
                this.downloadingInfos.remove(info.getUrl());
                KidsLogUtil.error(this.logTag, "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s", new Object[]{info.getTitle(), e.toString(), 0, info});
                callback.onError(e.toString(), 0);
                return;
            }

            finalInfo = info;
        }

        if (KidsAppUtil.isDebug()) {
            KidsLogUtil.debug(this.logTag, "【队列内容】size=%s : %s", new Object[]{downloadingInfos.size(), KidsGsonUtil.toJsonIfDebug(this.downloadingInfos)});
        }

        if (finalInfo.getTotal() == 0L) {
            callback.onProgress(1L, 100L);
        } else {
            callback.onProgress(finalInfo.getProgress(), finalInfo.getTotal());
        }

        // newBuilder shares the original client's dispatcher, so this call counts toward
        // maxRequests and appears in the queued and running lists scanned by tag.
        this.client.newBuilder().addNetworkInterceptor(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // The response body is wrapped in ResponseProgressBody with the callback, info and
                // download key for the duration of the body read.
                return originalResponse.newBuilder().body(new ResponseProgressBody(originalResponse.body(), callback, finalInfo, downloadKey)).build();
            }
        }).build().newCall(request).enqueue(new PackageDownloadManager.HttpResDownloadCallback(callback, finalInfo));

    }

    /**
     * Looks in unfinished entries first, then finished ones; returns null for an empty or unknown
     * URL.
     */
    public PackageDownloadInfo getDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            PackageDownloadInfo info = (PackageDownloadInfo) this.downloadingInfos.get(url);
            if (info != null) {
                return info;
            } else {
                info = (PackageDownloadInfo) this.completedInfos.get(url);
                return info;
            }
        }
    }

    /**
     * The state is set to 2 and saved before the calls are cancelled, so the resulting failure
     * callback reads 2 and reports onPaused rather than onCanceled.
     */
    public void pauseDownload(String url) {
        if (!TextUtils.isEmpty(url)) {
            PackageDownloadInfo info = (PackageDownloadInfo) this.downloadingInfos.get(url);
            if (info != null) {
                info.setDownloadState(2);
                this.downloadingInfos.put(info.getUrl(), info);
                PackageDownloadPrefsUtil.saveMapAsync(this.downloadKey, this.downloadingInfos);
            }

            if (this.client != null) {
                Iterator iterator = this.client.dispatcher().queuedCalls().iterator();

                Call call;
                while (iterator.hasNext()) {
                    call = (Call) iterator.next();
                    // Every call carrying this URL as its tag is cancelled, whether queued or
                    // running.
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }

                iterator = this.client.dispatcher().runningCalls().iterator();

                while (iterator.hasNext()) {
                    call = (Call) iterator.next();
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }
            }

        }
    }

    /**
     * If the target exists, it is returned without reading the body. Otherwise the body is
     * appended to the partial file for a 206 response or replaces it for any other, and the
     * partial file is then renamed to the target.
     */
    private File writeResponseToFile(Response response, String filePath) throws IOException {
        File temp = new File(tempFilePath(filePath));
        File save = new File(filePath);
        InputStream is = null;
        FileOutputStream fos = null;

        File result;
        try {
            // An existing target is treated as already downloaded and is returned as is.
            if (!save.exists()) {
                is = response.body().byteStream();
                File dir = temp.getParentFile();
                if (null != dir && !dir.exists()) {
                    dir.mkdirs();
                }

                // appends to the partial file only when a ranged (206) response continues it
                fos = new FileOutputStream(temp, response.code() == 206);
                // The body is copied in 2048-byte chunks until the stream returns -1.
                byte[] buf = new byte[2048];

                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

                fos.flush();
                // The file is written to the ".cache" path and only then renamed, so the target
                // path holds the partial file only after the whole body has been read.
                temp.renameTo(save);
                return save;
            }

            result = save;
        } finally {
            // Both streams are closed whatever happens above; close errors are swallowed, so only
            // read or write errors reach the caller.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }

        }

        return result;
    }

    /**
     * Static, so every manager shares the same sampling object.
     */
    public static void setSampling(ISampling sampling) {
        PackageDownloadManager.sampling = sampling;
    }

    public static ISampling getSampling() {
        return sampling;
    }

    /**
     * Handles the outcome of one enqueued call; the target path is read once at construction.
     */
    private class HttpResDownloadCallback implements Callback {
        private PackageDownloadCallback callback;
        private String targetUrl;
        private PackageDownloadInfo info;

        public HttpResDownloadCallback(PackageDownloadCallback callback, PackageDownloadInfo info) {
            this.callback = callback;
            this.targetUrl = info.getTargetUrl();
            this.info = info;
        }

        public void onFailure(final Call call, final IOException reason) {
            // Runs the handling on the main thread after 100 ms instead of on the OkHttp thread
            // that reported the failure.
            PackageDownloadManager.this.mainHandler.postDelayed(() -> {
                handleFailure(call, reason);
            }, 100L);
        }

        private void handleFailure(Call call, IOException reason) {
            // A cancelled call ends as a pause when pauseDownload set state 2, and as a cancel for
            // any other state; a real network failure sets state 5 and reports code 0.
            if (call.isCanceled()) {
                if (this.info.getDownloadState() == 2) {
                    KidsLogUtil.error(PackageDownloadManager.this.logTag, "【下载暂停】%s @@@@ filePath=%s, url=%s ", new Object[]{this.info.getTitle(), this.info.getTargetUrl(), this.info.getUrl()});
                    this.callback.onPaused(this.info);
                } else {
                    KidsLogUtil.error(PackageDownloadManager.this.logTag, "【下载取消】%s @@@@ filePath=%s, url=%s ", new Object[]{this.info.getTitle(), this.info.getTargetUrl(), this.info.getUrl()});
                    this.callback.onCanceled(this.info);
                }
            } else {
                KidsLogUtil.error(PackageDownloadManager.this.logTag, "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s", new Object[]{this.info.getTitle(), reason.getMessage(), 0, this.info});
                this.info.setDownloadState(5);
                this.callback.onError(reason.toString(), 0);
            }

            // Each failure outcome puts the entry back in the unfinished map and saves it, so a
            // later startDownload can resume it.
            PackageDownloadManager.this.downloadingInfos.put(this.info.getUrl(), this.info);
            PackageDownloadPrefsUtil.saveMapAsync(PackageDownloadManager.this.downloadKey, PackageDownloadManager.this.downloadingInfos);
        }

        public void onResponse(Call call, final Response response) {
            if (response.isSuccessful()) {
                try {
                    // The body is written here on the OkHttp thread; only the result is posted to
                    // the main thread.
                    final File file = PackageDownloadManager.this.writeResponseToFile(response, this.targetUrl);
                    PackageDownloadManager.this.mainHandler.post(new Runnable() {
                        public void run() {
                            KidsLogUtil.debug(PackageDownloadManager.this.logTag, "【下载完成】%s @@@@ filePath=%s, url=%s ", new Object[]{HttpResDownloadCallback.this.info.getTitle(), HttpResDownloadCallback.this.info.getTargetUrl(), HttpResDownloadCallback.this.info.getUrl()});
                            // Order on success: state 4, onComplete, then the entry moves from the
                            // unfinished map to the finished map and both maps are saved.
                            HttpResDownloadCallback.this.info.setDownloadState(4);
                            HttpResDownloadCallback.this.callback.onComplete(HttpResDownloadCallback.this.info, file);
                            PackageDownloadManager.this.downloadingInfos.remove(HttpResDownloadCallback.this.info.getUrl());
                            PackageDownloadManager.this.completedInfos.put(HttpResDownloadCallback.this.info.getUrl(), HttpResDownloadCallback.this.info);
                            PackageDownloadPrefsUtil.saveMapAsync(PackageDownloadManager.this.downloadKey, PackageDownloadManager.this.downloadingInfos);
                            PackageDownloadPrefsUtil.saveMapAsync(PackageDownloadManager.this.completeKey, PackageDownloadManager.this.completedInfos);
                        }
                    });
                } catch (final Exception exception) {
                    // The error code is the HTTP status, except for a FileNotFoundException, which
                    // is reported as 1000 instead of a status.
                    int code = response.code();
                    if (exception instanceof FileNotFoundException) {
                        code = 1000;
                    }

                    final int finalCode = code;
                    PackageDownloadManager.this.mainHandler.post(new Runnable() {
                        public void run() {
                            // An exception caused by a pause (state 2) or cancel (state 3) during
                            // the body read is reported as such; any other state becomes error
                            // state 5, with the progress reached so far in the message, and is
                            // saved.
                            switch (HttpResDownloadCallback.this.info.getDownloadState()) {
                                case 2:
                                    KidsLogUtil.error(PackageDownloadManager.this.logTag, "【下载暂停】%s @@@@ code=%s filePath=%s, url=%s ", new Object[]{HttpResDownloadCallback.this.info.getTitle(), response.code(), HttpResDownloadCallback.this.info.getTargetUrl(), HttpResDownloadCallback.this.info.getUrl()});
                                    HttpResDownloadCallback.this.callback.onPaused(HttpResDownloadCallback.this.info);
                                    break;
                                case 3:
                                    KidsLogUtil.error(PackageDownloadManager.this.logTag, "【下载取消】%s @@@@ code=%s filePath=%s, url=%s ", new Object[]{HttpResDownloadCallback.this.info.getTitle(), response.code(), HttpResDownloadCallback.this.info.getTargetUrl(), HttpResDownloadCallback.this.info.getUrl()});
                                    HttpResDownloadCallback.this.callback.onCanceled(HttpResDownloadCallback.this.info);
                                    break;
                                default:
                                    KidsLogUtil.error(PackageDownloadManager.this.logTag, "【下载失败】onResponse.isSuccessful code=%s exception= %s", new Object[]{response.code(), exception.getMessage()});
                                    HttpResDownloadCallback.this.info.setDownloadState(5);
                                    HttpResDownloadCallback.this.callback.onError("onResponse saveFile fail. progress=" + HttpResDownloadCallback.this.info.getProgress() + ";" + exception.toString(), finalCode);
                                    PackageDownloadManager.this.downloadingInfos.put(HttpResDownloadCallback.this.info.getUrl(), HttpResDownloadCallback.this.info);
                                    PackageDownloadPrefsUtil.saveMapAsync(PackageDownloadManager.this.downloadKey, PackageDownloadManager.this.downloadingInfos);
                            }

                        }
                    });
                }
            } else {
                KidsLogUtil.error(PackageDownloadManager.this.logTag, "【下载失败】onResponse fail status %s", new Object[]{response.code()});
                // The unsuccessful response is closed right away; its status code stays readable
                // and is used as both the message and the error code.
                response.close();
                PackageDownloadManager.this.mainHandler.post(new Runnable() {
                    public void run() {
                        HttpResDownloadCallback.this.info.setDownloadState(5);
                        HttpResDownloadCallback.this.callback.onError("fail status=" + response.code(), response.code());
                        PackageDownloadManager.this.downloadingInfos.put(HttpResDownloadCallback.this.info.getUrl(), HttpResDownloadCallback.this.info);
                        PackageDownloadPrefsUtil.saveMapAsync(PackageDownloadManager.this.downloadKey, PackageDownloadManager.this.downloadingInfos);
                    }
                });
            }

        }
    }
}
