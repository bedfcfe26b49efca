/*
 * Downloads files over HTTP with OkHttp, keeping one manager per PackageDownloadInstanceEnum name
 * in a static map. Each manager keeps two URL-keyed maps of PackageDownloadInfo, one for
 * unfinished downloads and one for completed ones, and persists both through
 * PackageDownloadPrefsUtil after each change. startDownload ignores URLs that already have a
 * queued or running call and reports a completed file straight away. Otherwise it resumes from the
 * ".cache" temp file with a Range header when the total size is known, or starts over.
 * HttpResDownloadCallback writes the body to the temp file, renames it to the target, and posts
 * results and map updates to the main thread. pauseDownload sets state 2 and cancelDownload sets
 * state 3 before cancelling, and the failure handlers read that state to pick which callback to
 * call.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.network.util.SSLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载器
 *
 */
public class PackageDownloadManager {

    /**
     * Each constructor call overwrites these two static keys, so they hold the keys of the most
     * recently built instance; PackageDownloadPrefsUtil.loadObject compares keys against them.
     */
    public static  String downloadMapsKey;
    public static  String completeMapsKey;
    private           Handler         mainHandler;
    private           OkHttpClient    okHttpClient;
    /**
     * Unfinished downloads keyed by URL, persisted under downloadKey; entries leave it when
     * completion moves them to completeMap.
     */
    private           Map             downloadMap;
    /**
     * Finished downloads keyed by URL, persisted under completeKey and checked by startDownload
     * before any request is made.
     */
    private           Map             completeMap;
    private           int             maxRequests;
    private           Interceptor     interceptor;
    private PackageDownloadInstanceEnum instanceEnum;
    private KidsLogTag logTag;
    /**
     * Per-instance copies of the map keys, so saves keep using this instance's keys after another
     * instance overwrites the static fields.
     */
    private String downloadKey;
    private String completeKey;


    /**
     * Managers keyed by the enum's instance name; getInstance fills it lazily.
     */
    private static final Map<String, PackageDownloadManager> instances = new ConcurrentHashMap();

    /**
     * 下载连接超时时间
     */
    private static long connectTimeout = 30;
    /**
     * 下载读取时间
     */
    private static long readTimeout    = 30;
    /**
     * 下载写入时间
     */
    private static long writeTimeout   = 30;

    /**
     * Builds the client with 30-second connect, read and write timeouts and a request cap from the
     * enum, then restores both maps from storage.
     */
    private PackageDownloadManager( PackageDownloadInstanceEnum pdie) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.instanceEnum = pdie;
        this.maxRequests = this.instanceEnum.getMaxRequests();
        this.logTag = this.instanceEnum.getLogTag();
        downloadMapsKey = this.instanceEnum.getInstanceName()+"_DOWNLOAD_MAPS";
        completeMapsKey = this.instanceEnum.getInstanceName()+"_COMPLETE_MAPS";
        this.downloadKey = downloadMapsKey;
        this.completeKey = completeMapsKey;
        SSLUtils.SSLParams sslParams = SSLUtils.createDefaultSSLParams();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(sslParams.socketFactory, sslParams.trustManager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Host names are checked by the platform's default HttpsURLConnection
                        // verifier.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });
        if(interceptor != null){
            builder.addInterceptor(interceptor);
        }
        okHttpClient = builder.build();
        // Calls beyond this cap wait in the dispatcher's queued list, so the pause, cancel and
        // duplicate checks scan both the queued and the running lists.
        okHttpClient.dispatcher().setMaxRequests(maxRequests);
        // loadMap returns null when nothing is stored or reading fails, so each map falls back to
        // an empty ConcurrentHashMap.
        downloadMap = PackageDownloadPrefsUtil.loadMap(downloadMapsKey);
        if (downloadMap == null) {
            downloadMap = new ConcurrentHashMap();
        }
        completeMap = PackageDownloadPrefsUtil.loadMap(completeMapsKey);
        if (completeMap == null) {
            completeMap = new ConcurrentHashMap();
        }
    }

    /**
     * Returns the first entry whose total is above zero, whose target path equals filePath and
     * whose destFileMd5 equals fileNameWithoutExt. An entry with total 0 is skipped even when both
     * strings match, because it gives no size to resume from. Any exception during iteration is
     * printed and gives null.
     */
    private PackageDownloadInfo findMatchingInfo(Map infoMap, String fileNameWithoutExt, String filePath) {
        PackageDownloadInfo result = null;
        try {
            if (infoMap != null) {
                Iterator<Map.Entry<String, PackageDownloadInfo>> iterator = infoMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    PackageDownloadInfo packageDownloadInfo = iterator.next().getValue();
                    if (packageDownloadInfo.getTotal() > 0 && TextUtils.equals(packageDownloadInfo.getTargetUrl(), filePath) && TextUtils.equals(packageDownloadInfo.getDestFileMd5(), fileNameWithoutExt)) {
                        result = packageDownloadInfo;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取下载缓存文件
     */
    public static String getTempPath(String toFile) {
        // For example "dl/a.zip" gives "dl/a.zip.cache", which is the file the body is written
        // into before the rename.
        return toFile + ".cache";
    }

    public static PackageDownloadManager getDefault() {
        return getInstance(PackageDownloadInstanceEnum.PACKAGE_DOWN);
    }

    /**
     * The first lookup takes no lock; the second lookup inside the class lock ensures that only
     * one manager is built per instance name when threads race.
     */
    protected static PackageDownloadManager getInstance( PackageDownloadInstanceEnum pdie) {
        String instanceName = pdie.getInstanceName();
        PackageDownloadManager instance = instances.get(instanceName);
        if (instance == null) {
            synchronized (PackageDownloadManager.class) {
                instance = instances.get(instanceName);
                if (instance == null) {
                    instance = new PackageDownloadManager(pdie);
                    instances.put(instanceName, instance);
                }
            }
        }
        return instance;
    }

    /**
     * 取消 * 取消后当前文件立即删除
     */
    public void cancelDownload(final String url) {
        // Stores state 3 before cancelling the calls, so the failure handlers in
        // HttpResDownloadCallback see "cancelled" when the cancellation reaches them.
        if(!TextUtils.isEmpty(url)){
            PackageDownloadInfo downlinfo = (PackageDownloadInfo) downloadMap.get(url); // 获取下载信息
            if (downlinfo != null) {
                downlinfo.setDownloadState(3);
                downloadMap.put(downlinfo.getUrl(), downlinfo);
                PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);
            }
            if (okHttpClient != null) {
                Iterator callIterator = okHttpClient.dispatcher().queuedCalls().iterator();
                Call call;
                while(callIterator.hasNext()) {
                    call = (Call)callIterator.next();
                    // Requests are tagged with their URL in startDownload, which is what lets a
                    // call be matched to the URL here.
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }

                callIterator = okHttpClient.dispatcher().runningCalls().iterator();

                while(callIterator.hasNext()) {
                    call = (Call)callIterator.next();
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }
            }
            if (downlinfo != null) {
                // getTargetUrl holds the local destination path, so this deletes the finished
                // file; the ".cache" temp file is left as it is.
                File file = new File(downlinfo.getTargetUrl());
                if (file.exists() && file.isFile()) {
                    L.d("PackageDownloadManager", "【取消下载】*** 删除文件= " + file.getAbsolutePath());
                    FileUtils.delete(file);
                }
            }

        }

    }

    /**
     * 注册下载事件
     * @param downloadInfo 下载文件信息
     * @param callback 该下载文件的所有回调
     */
    public void startDownload(PackageDownloadInfo downloadInfo, PackageDownloadCallback callback) {
        // When a queued or running call already carries this URL as its tag, the method returns
        // without calling the callback at all.
        if (okHttpClient != null) {
            Iterator callIterator = okHttpClient.dispatcher().queuedCalls().iterator();

            while(callIterator.hasNext()) {
                Call call = (Call)callIterator.next();
                if (call.request().tag().equals(downloadInfo.getUrl())) {
                    return;
                }
            }

            callIterator = okHttpClient.dispatcher().runningCalls().iterator();

            while(callIterator.hasNext()) {
                Call call = (Call)callIterator.next();
                if (call.request().tag().equals(downloadInfo.getUrl())) {
                    return;
                }
            }
        }

        // When an MD5 is given, a completed entry with the same MD5 and target path is preferred
        // over a lookup by URL, so the same file under a new URL is still recognised.
        PackageDownloadInfo infoTmp = TextUtils.isEmpty(downloadInfo.getDestFileMd5()) ? null : findMatchingInfo(completeMap, downloadInfo.getDestFileMd5(), downloadInfo.getTargetUrl());
        PackageDownloadInfo searchResult;
        if (TextUtils.isEmpty(downloadInfo.getUrl())) {
            // The placeholder lets the info key the maps, but it is not an HTTP URL, so OkHttp's
            // Request.Builder.url throws below and the catch reports onError.
            downloadInfo.setUrl("nullUrl");
        }

        searchResult = infoTmp != null ? infoTmp : (PackageDownloadInfo)completeMap.get(downloadInfo.getUrl());
        if (searchResult != null) {
            File completeFile = new File(searchResult.getTargetUrl());
            // The stored completion counts only if its file still exists at the same target path;
            // onComplete then runs synchronously on the caller's thread with the caller's info.
            if (completeFile.exists() && TextUtils.equals(searchResult.getTargetUrl(), downloadInfo.getTargetUrl())) {
                callback.onComplete(downloadInfo, completeFile);
                return;
            }
        }

        searchResult = null;
        // An unfinished entry with the same MD5 and target path is replaced by the new info, which
        // takes over its progress and total, so a download whose URL changed can still resume.
        if (!TextUtils.isEmpty(downloadInfo.getDestFileMd5())) {
            searchResult = this.findMatchingInfo(this.downloadMap, downloadInfo.getDestFileMd5(), downloadInfo.getTargetUrl());
            if (searchResult != null) {
                downloadMap.remove(searchResult.getUrl());
                downloadInfo.setProgress(searchResult.getProgress());
                downloadInfo.setTotal(searchResult.getTotal());
                searchResult = downloadInfo;
            }
        }

        if (searchResult == null) {
            searchResult = (PackageDownloadInfo)downloadMap.get(downloadInfo.getUrl());
        }

        // Resuming needs a known total above zero and an unchanged target path; otherwise the
        // download starts from scratch.
        boolean isResumeDownload = searchResult != null && searchResult.getTotal() > 0L && TextUtils.equals(searchResult.getTargetUrl(), downloadInfo.getTargetUrl());
        if (searchResult != null) {
            // Pausing sets state 2 on any earlier call for this URL and cancels it before the new
            // request is made.
            pauseDownload(searchResult.getUrl());
        }

        Request request;

        if (isResumeDownload) {
            // A leftover final file is removed because writeResponseToFile returns an existing
            // target without reading the response.
            File fileTmp = new File(searchResult.getTargetUrl());
            if (fileTmp.exists()) {
                fileTmp.delete();
            }

            boolean needDownFromBeginning = false;
            fileTmp = new File(getTempPath(downloadInfo.getTargetUrl()));
            if (fileTmp.exists()) {
                // Progress comes from the temp file's length. With total 1000 and 400 bytes on
                // disk, progress becomes 400 and onProgress(400, 1000) is reported. With 1000 or
                // more bytes on disk, the temp file is dropped and the download restarts.
                searchResult.setProgress(fileTmp.length());
                if (searchResult.getProgress() >= searchResult.getTotal()) {
                    needDownFromBeginning = true;
                    fileTmp.delete();
                    searchResult.setProgress(0L);
                    searchResult.setTotal(0L);
                } else {
                    callback.onProgress(searchResult.getProgress(), searchResult.getTotal());
                }
            } else {
                needDownFromBeginning = true;
                searchResult.setProgress(0L);
                searchResult.setTotal(0L);
            }

            searchResult.setDownloadState(0);
            downloadMap.put(searchResult.getUrl(), searchResult);
            PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);

            try {
                if (needDownFromBeginning || searchResult.getTotal() == 0L) {
                    request = (new Request.Builder()).url(searchResult.getUrl()).tag(searchResult.getUrl()).build();
                } else {
                    // With the numbers above the header is "bytes=400-1000"; a 206 reply makes
                    // writeResponseToFile append to the 400 bytes already in the temp file.
                    request = (new Request.Builder()).addHeader("RANGE", "bytes=" + searchResult.getProgress() + "-" + searchResult.getTotal())
                            .url(searchResult.getUrl()).tag(searchResult.getUrl()).build();
                }

                // From here the stored entry is the one tracked, so progress and state updates
                // land on the object held in downloadMap.
                downloadInfo = searchResult;
            } catch (Exception e) {
                downloadMap.remove(downloadInfo.getUrl());
                callback.onError(e.toString(), 0);
                return;
            }
        } else {
            // A fresh start clears both the temp file and any old target so no stale bytes are
            // appended or returned.
            FileUtils.delete(getTempPath(downloadInfo.getTargetUrl()));
            FileUtils.delete(downloadInfo.getTargetUrl());
            downloadInfo.setDownloadState(0);
            if (TextUtils.isEmpty(downloadInfo.getFileName())) {
                // The name is everything after the last '/', for example "/data/pkg/a.zip" gives
                // "/a.zip" and then "a.zip"; a path ending in '/' keeps "/" as its name.
                String name = downloadInfo.getTargetUrl().substring(downloadInfo.getTargetUrl().lastIndexOf("/"));
                if (name.startsWith("/") && name.length() > 1) {
                    name = name.substring(1);
                }

                downloadInfo.setFileName(name);
            }

            downloadMap.put(downloadInfo.getUrl(), downloadInfo);
            PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);

            try {
                request = (new Request.Builder()).url(downloadInfo.getUrl()).tag(downloadInfo.getUrl()).build();
            } catch (Exception e) {
                downloadMap.remove(downloadInfo.getUrl());
                callback.onError(e.toString(), 0);
                return;
            }
        }

        final PackageDownloadInfo finalInfo = downloadInfo;
        // newBuilder shares the dispatcher with okHttpClient, so this call counts toward
        // maxRequests and appears in the queued and running lists that the other methods scan. The
        // network interceptor wraps each response body in ResponseProgressBody with the callback,
        // info and download key.
        OkHttpClient newClient = okHttpClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response origResponse = chain.proceed(chain.request());
                return origResponse.newBuilder().body(new ResponseProgressBody(origResponse.body(), callback, finalInfo, downloadKey)).build();
            }
        }).build();
        // The call runs asynchronously; its outcome reaches HttpResDownloadCallback on an OkHttp
        // thread.
        newClient.newCall(request).enqueue(new HttpResDownloadCallback(callback, finalInfo));

    }



    /**
     * 暂停 * 暂停后记录进度 * 保存断点 * 下次可从断点处重新下载
     */
    public void pauseDownload(final String url) {
        // Unlike cancelDownload, no files are deleted here, so the ".cache" temp file stays for a
        // later resume from its length.
        if(!TextUtils.isEmpty(url)){
            PackageDownloadInfo packageDownloadInfo = (PackageDownloadInfo) downloadMap.get(url); // 获取下载信息
            if (packageDownloadInfo != null) {
                packageDownloadInfo.setDownloadState(2);
                downloadMap.put(packageDownloadInfo.getUrl(), packageDownloadInfo);
                PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);
            }
            if (okHttpClient != null) {
                Iterator callIterator = okHttpClient.dispatcher().queuedCalls().iterator();
                Call call;
                while(callIterator.hasNext()) {
                    call = (Call)callIterator.next();
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }

                callIterator = okHttpClient.dispatcher().runningCalls().iterator();

                while(callIterator.hasNext()) {
                    call = (Call)callIterator.next();
                    if (call.request().tag().equals(url)) {
                        call.cancel();
                    }
                }
            }

        }

    }


    /**
     * Returns an existing target at once without reading the body; otherwise streams into the temp
     * file in 2 KB chunks and renames it to the target after flushing.
     */
    private File writeResponseToFile(Response response, String targetUrl) throws IOException {
        File saveFile = new File(getTempPath(targetUrl));
        File resFile = new File(targetUrl);
        if (resFile.exists()) {
            return resFile;
        }
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            File parentF = saveFile.getParentFile();
            if (parentF != null && !parentF.exists()) {
                parentF.mkdirs();
            }
            // Append mode keeps bytes from earlier partial downloads in front of a ranged (206)
            // response; any other response replaces them.
            fos = new FileOutputStream(saveFile, response.code() == 206);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            saveFile.renameTo(resFile);
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
        return resFile;
    }


    /**
     * Turns an OkHttp outcome into PackageDownloadCallback calls and map updates, all run on the
     * main thread through mainHandler.
     */
    private class HttpResDownloadCallback implements Callback {

        private PackageDownloadCallback callback;
        private String                targetUrl;
        private PackageDownloadInfo   info;      //当前请求信息

        public HttpResDownloadCallback(PackageDownloadCallback callback, PackageDownloadInfo pInfo) {
            super();
            this.callback = callback;
            targetUrl = pInfo.getTargetUrl();
            info = pInfo;
        }

        /**
         * For a cancelled call, state 2 (paused) reports onCancel and any other state, such as
         * cancelDownload's 3, reports onStart. Any other failure sets state 5 and reports onError
         * with code 0. In every case the info is written back into downloadMap and saved.
         */
        private void handleFailure(Call call, IOException e){
            if(call.isCanceled()){
                // 2: paused
                if (info.getDownloadState() == 2){
                    callback.onCancel(info);
                }else {
                    callback.onStart(info);
                }
            }else{
                info.setDownloadState(5);
                callback.onError(e.toString(),0);
            }
            downloadMap.put(info.getUrl(), info);
            PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);
        }

        @Override
        public void onFailure( Call call,  IOException e) {
            // Handling is posted to the main thread 100 ms later rather than run on the OkHttp
            // thread.
            mainHandler.postDelayed(() -> handleFailure(call,e), 100L);
        }

        @Override
        public void onResponse( Call call,  Response response) {
            // Only 2xx replies reach the file write, which runs here on the OkHttp callback thread
            // before the result is posted.
            if (response.isSuccessful()) {
                try {
                    File file = writeResponseToFile(response, targetUrl);
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Marks the download complete (state 4), moves it from downloadMap to
                            // completeMap, and saves both maps.
                            info.setDownloadState(4);
                            callback.onComplete(info, file);
                            downloadMap.remove(info.getUrl());
                            completeMap.put(info.getUrl(), info);
                            PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);
                            PackageDownloadPrefsUtil.saveMapAsync(completeKey, completeMap);
                        }
                    });

                } catch (Exception e) {
                    // A write that fails, for example because the call was cancelled mid-stream,
                    // is reported according to the state that pause or cancel stored.
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            switch(info.getDownloadState()){
                                case 2: // paused
                                    callback.onCancel(info);
                                    break;
                                case 3: // cancelled
                                    callback.onStart(info);
                                    break;
                                default:
                                    info.setDownloadState(5);
                                    callback.onError("onResponse saveFile fail. progress=" + info.getProgress() + ";" + e.toString(), response.code());
                                    downloadMap.put(info.getUrl(), info);
                                    PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);
                            }

                        }
                    });
                }

            } else {
                // The body is closed because it is never read; the HTTP status is passed to
                // onError as both text and code.
                response.close();
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        info.setDownloadState(5);
                        callback.onError("fail status=" + response.code(), response.code());
                        downloadMap.put(info.getUrl(), info);
                        PackageDownloadPrefsUtil.saveMapAsync(downloadKey, downloadMap);
                    }
                });

            }

        }
    }


}
