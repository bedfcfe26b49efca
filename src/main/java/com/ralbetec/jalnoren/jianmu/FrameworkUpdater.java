/*
 * Keeps a downloadable framework package up to date in two phases. initFramework first promotes
 * any package unpacked by an earlier run from files/bbf-new into files/bbf. It then asks the
 * server for the latest version and, when that differs from bbf, downloads the zip and unpacks it
 * into bbf-new for the next run. updateFramework copies files from bbf over matching files in a
 * given framework directory when the bundled version is older, backing up originals and rewriting
 * its version file. The static initRunning, retryCount and forceUpdate values are shared by these
 * calls, the network callbacks and the timed retries; progress and failures go to an optional
 * EventReporter.
 */
package com.ralbetec.jalnoren.jianmu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ZipUtils;
import com.ralbetec.jalnoren.jianmu.load.CloudsInfoLoader;
import com.ralbetec.jalnoren.jianmu.network.NetworkHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameworkUpdater {
    /**
     * Last force flag passed to initFramework; timed retries reuse it. It is set even by a call
     * that is turned away because a run is active.
     */
    private static boolean forceUpdate;
    /**
     * True from the start of a run until one of its outcomes is handled; volatile so that a clear
     * made inside a network callback is seen by the next call.
     */
    static volatile boolean initRunning;
    /**
     * Counts every started run, the first one included, and is never reset in this class; it caps
     * retries and tags the reported step names.
     */
    private static int retryCount;

    public static synchronized void initFramework(final String url, final EventReporter eventReporter, boolean force) {
        forceUpdate = force;
        final String baseUrl = url.endsWith("/") ? url : url + "/";
        // A second call while a run is active returns here, so runs never overlap.
        if (initRunning) {
            return;
        }
        CloudsInfoLoader.fetchCloudsInfo(baseUrl, force);
        initRunning = true;
        // Incremented only after the guard, so rejected calls do not use up retries.
        retryCount++;
        final Context context = BBModuleManager.getContext();
        final File newDir = new File(context.getFilesDir(), "bbf-new");
        final File downloadedDir = new File(context.getFilesDir(), "bbf");
        // Promotion of a previously unpacked package; none of the failures in this block schedule
        // a retry, they only clear initRunning and stop.
        if (newDir.exists()) {
            if (downloadedDir.exists()) {
                // The old bbf is emptied before bbf-new is moved onto it; if emptying fails, the
                // old package stays and bbf-new is left for a later run.
                if (FileUtils.deleteAllInDir(downloadedDir)) {
                    if (!FileUtils.move(newDir, downloadedDir)) {
                        L.error("JianMu", "初始化失败，移动本地已下载框架目录失败");
                        if (eventReporter != null) {
                            eventReporter.event("BBF更新初始化失败", buildReport(appendRetryCount("更新本地已下载新框架"), "移动本地已下载框架包失败", null));
                        }
                        initRunning = false;
                        return;
                    }
                    L.info("JianMu", "更新本地已下载框架包成功");
                } else {
                    L.error("JianMu", "初始化失败，删除本地旧框架目录失败");
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新初始化失败", buildReport(appendRetryCount("更新本地已下载新框架"), "删除本地旧框架目录失败", null));
                    }
                    initRunning = false;
                    return;
                }
            } else if (!FileUtils.move(newDir, downloadedDir)) {
                L.error("JianMu", "初始化失败，移动本地已下载框架目录失败");
                if (eventReporter != null) {
                    eventReporter.event("BBF更新初始化失败", buildReport(appendRetryCount("更新本地已下载新框架"), "移动本地已下载框架包失败", null));
                }
                initRunning = false;
                return;
            } else {
                L.info("JianMu", "更新本地已下载框架包成功");
            }
        } else {
            L.info("JianMu", "本地不含已下载新版框架包需要更新");
        }
        L.info("JianMu", "获取最新框架信息...");
        HashMap params = new HashMap();
        params.put("Code", "UpgradeFramework");
        // Each handled outcome in these callbacks clears initRunning; the download path hands that
        // duty to its own callbacks.
        NetworkHelper.get(baseUrl + "MiniProgram/Config/Get", params, new NetworkHelper.RequestResult() {

            @Override
            public void onError(String code, String message) {
                FrameworkUpdater.initRunning = false;
                // Code "-1" means no framework matches, which is reported as a successful run and
                // never retried.
                if ("-1".equals(code)) {
                    L.info("JianMu", "无匹配的框架需要更新，resultMessage = " + message);
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新初始化成功", FrameworkUpdater.buildAttemptReport("无匹配框架"));
                        return;
                    }
                    return;
                }
                L.error("JianMu", "初始化失败，获取最新框架信息失败 " + code + " " + message);
                if (eventReporter != null) {
                    eventReporter.event("BBF更新初始化失败", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("获取最新框架信息"), code, message));
                }
                // Receives the raw url, which the retried initFramework normalizes again.
                FrameworkUpdater.retryInit(url, eventReporter);
            }

            @Override
            public void onSuccess(String result) {
                // An empty body counts as nothing to update, not as an error.
                if (TextUtils.isEmpty(result)) {
                    L.info("JianMu", "初始化完毕，接口未返回有效最新框架信息，无需更新");
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新初始化成功", FrameworkUpdater.buildAttemptReport("接口未返回有效最新框架信息"));
                    }
                    FrameworkUpdater.initRunning = false;
                    return;
                }
                L.info("JianMu", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String versionCode = json.optString("versionCode");
                    if (TextUtils.isEmpty(versionCode)) {
                        L.info("JianMu", "初始化完毕，无在线框架版本，无需更新");
                        if (eventReporter != null) {
                            eventReporter.event("BBF更新初始化成功", FrameworkUpdater.buildAttemptReport("无在线框架版本"));
                        }
                        FrameworkUpdater.initRunning = false;
                        return;
                    }
                    // getString throws JSONException when "url" is missing, which ends the run in
                    // the catch below without a retry.
                    final String downloadUrl = json.getString("url");
                    // With no bbf the download starts straight away. A bbf without f.v yields
                    // version "", which never equals the non-empty versionCode, so it is
                    // downloaded too.
                    if (downloadedDir.exists()) {
                        Version localVersion = FrameworkUpdater.readVersion(downloadedDir);
                        // An unreadable version file is reported but the run goes on and
                        // downloads, as if bbf were absent.
                        if (localVersion.error != null) {
                            L.warn("JianMu", "初始化异常，解析本地框架包版本失败，按本地包不存在处理");
                            localVersion.error.printStackTrace();
                            if (eventReporter != null) {
                                eventReporter.event("BBF更新初始化异常", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("获取本地框架包版本"), "从框架包中读取版本文件内容失败", localVersion.error.getMessage()));
                            }
                        } else if (localVersion.version.equals(versionCode)) {
                            L.info("JianMu", "初始化完毕，" + localVersion.version + "已经是最新版框架，无需更新");
                            if (eventReporter != null) {
                                eventReporter.event("BBF更新初始化成功", FrameworkUpdater.buildAttemptReport("已经是最新框架"));
                            }
                            FrameworkUpdater.initRunning = false;
                            return;
                        } else {
                            L.info("JianMu", "本地框架版本=" + localVersion.version + "，需要更新");
                        }
                    }
                    L.info("JianMu", "下载最新框架包...");
                    String baseFilePath = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
                    File downloadDir = new File(baseFilePath);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    NetworkHelper.downloadFile(downloadUrl, new File(downloadDir, "bbf-download.zip").getAbsolutePath(), new NetworkHelper.DownloadResult() {

                        @Override
                        public void onError(String code, String message) {
                            L.error("JianMu", "初始化失败，下载最新框架包失败 " + code + " " + message);
                            if (eventReporter != null) {
                                eventReporter.event("BBF更新初始化失败", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("下载新版框架包"), code, message));
                            }
                            FrameworkUpdater.initRunning = false;
                            // A failed download is the only failure after the config request that
                            // schedules a retry.
                            FrameworkUpdater.retryInit(url, eventReporter);
                        }

                        @Override
                        public void onSuccess(File zipFile) {
                            try {
                                // Unpacked into bbf-new; it replaces bbf on the next initialization
                                ZipUtils.unzipFile(zipFile, newDir);
                                L.info("JianMu", "初始化完毕，框架包下载解压成功");
                                if (eventReporter != null) {
                                    eventReporter.event("BBF更新初始化成功", FrameworkUpdater.buildAttemptReport("框架包更新成功"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Removing the partly unpacked bbf-new keeps the next run from
                                // promoting an incomplete package; this failure is not retried.
                                FileUtils.deleteAllInDir(newDir);
                                newDir.delete();
                                L.error("JianMu", "初始化失败，解压框架包到内置存储失败 " + e.getMessage());
                                if (eventReporter != null) {
                                    eventReporter.event("BBF更新初始化失败", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("下载新版框架包"), "解压框架包到内置存储失败", e.getMessage()));
                                }
                            }
                            // The zip is deleted whether unpacking worked or not.
                            if (!zipFile.delete()) {
                                L.warn("JianMu", "初始化异常，删除下载框架包失败");
                                if (eventReporter != null) {
                                    eventReporter.event("BBF更新初始化异常", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("下载新版框架包"), "删除下载框架包失败", null));
                                }
                            }
                            FrameworkUpdater.initRunning = false;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.error("JianMu", "初始化失败，解析最新框架信息失败 " + e.getMessage());
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新初始化失败", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("获取最新框架信息"), "解析最新框架信息失败", e.getMessage()));
                    }
                    FrameworkUpdater.initRunning = false;
                }
            }
        });
    }

    /**
     * Schedules another initFramework five minutes later while retryCount is below 3. Example: run
     * 1 fails with count 1 and is retried; run 2 fails with count 2 and is retried; run 3 fails
     * with count 3 and 3 < 3 is false, so retries stop after three runs.
     */
    @SuppressLint({"CheckResult"})
    static synchronized void retryInit(String url, EventReporter eventReporter) {
        if (retryCount < 3) {
            L.info("JianMu", "未达到重试上限，5分钟后重试初始化框架更新");
            // The timer fires off the calling thread and observeOn moves the callback to the io
            // scheduler; the synchronized initFramework then checks initRunning again.
            Observable.timer(5, TimeUnit.MINUTES).observeOn(Schedulers.io()).subscribe(tick -> {
                L.info("JianMu", "重试初始化框架更新，已尝试次数 " + retryCount);
                initFramework(url, eventReporter, forceUpdate);
            });
            return;
        }
        L.info("JianMu", "已达到最大尝试次数，不再重试初始化");
    }

    /**
     * Has three outcomes: a missing f.v gives version "" with no error, a null read or any
     * exception gives an error, otherwise the file text as read, untrimmed.
     */
    static Version readVersion(File dir) {
        File versionFile = new File(dir, "f.v");
        if (!versionFile.exists()) {
            return new Version("");
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(versionFile);
            String readStream = JianMuHelper.readStream(inputStream, StandardCharsets.UTF_8);
            if (readStream == null) {
                return new Version(new Exception("读取文件失败"));
            }
            return new Version(readStream);
        } catch (Exception e) {
            return new Version(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Exactly one of error and version is set by its constructors, so callers test error before
     * using version.
     */
    static class Version {
        Exception error;
        String version;

        Version(Exception exc) {
            this.error = exc;
        }

        Version(String version) {
            this.version = version;
        }

        // Compares part by part, first by length, then lexically; true when other is the greater one
        private boolean isOlderThan(Version other) {
            // Parts split on '.' or '-'. Example: this "1.2.3", other "1.2.10": parts 0 and 1
            // match, then part 2 lengths give 2 - 1 = 1, so the result is true.
            String[] parts = this.version.split("[.-]");
            String[] otherParts = other.version.split("[.-]");
            int diff = 0;
            // Loops over this version's parts only; if other has fewer parts, otherParts[index]
            // throws, which updateFramework catches.
            for (int index = 0; index < parts.length; index++) {
                diff = otherParts[index].length() - parts[index].length();
                if (diff != 0) {
                    break;
                }
                diff = otherParts[index].compareTo(parts[index]);
                if (diff != 0) {
                    break;
                }
            }
            // When every compared part is equal, diff stays 0 and the result is false; "1.10"
            // against "1.9" also gives false, since the length check yields 1 - 2 = -1.
            return diff > 0;
        }
    }

    static String stepName(String step) {
        return appendRetryCount(step);
    }

    /**
     * Appends the current attempt number, so the same step reads differently on each retry.
     */
    private static String appendRetryCount(String step) {
        return step + "-第" + retryCount + "次";
    }

    /**
     * The detail key is added only when detail is non-null.
     */
    static Map<String, String> buildReport(String step, String reason, String detail) {
        HashMap report = new HashMap();
        report.put("step", step);
        report.put("reason", reason);
        if (detail != null) {
            report.put("detail", detail);
        }
        return report;
    }

    /**
     * Here "step" holds the attempt count as a string instead of a step name.
     */
    static Map<String, String> buildAttemptReport(String reason) {
        HashMap report = new HashMap();
        report.put("step", Integer.toString(retryCount));
        report.put("reason", reason);
        return report;
    }

    /**
     * Returns false only when copying a downloaded file over a bundled one fails; every skip,
     * abort before overwriting, or finished update returns true.
     */
    public static boolean updateFramework(String frameworkDir, EventReporter eventReporter) {
        File downloadedDir = new File(BBModuleManager.getContext().getFilesDir(), "bbf");
        if (!downloadedDir.exists()) {
            L.info("JianMu", "不更新，本地不含已下载的框架包");
            return true;
        }
        Version downloadedVersion = readVersion(downloadedDir);
        if (downloadedVersion.error != null) {
            L.error("JianMu", "更新异常，无法解析框架包版本，按不含框架包处理");
            downloadedVersion.error.printStackTrace();
            if (eventReporter != null) {
                eventReporter.event("BBF更新异常", buildReport("获取本地框架包版本", "从框架包中读取版本文件内容失败", downloadedVersion.error.getMessage()));
            }
            // An unreadable downloaded version means nothing is copied.
            return true;
        }
        L.info("JianMu", "已下载框架包版本 " + downloadedVersion.version);
        // A frameworkDir without f.v reads as "", which the comparison below then handles.
        Version bundledVersion = readVersion(new File(frameworkDir));
        // When the bundled version can't be read, the update goes ahead as if the versions
        // differed.
        if (bundledVersion.error != null) {
            bundledVersion.error.printStackTrace();
            L.warn("JianMu", "获取本地包内框架版本失败，按不含版本文件处理");
            if (eventReporter != null) {
                eventReporter.event("BBF更新异常", buildReport("校验是否需要更新", "获取本地包内框架版本失败", bundledVersion.error.getMessage()));
            }
        } else {
            try {
                // Example: bundled "1.2.3" and downloaded "1.2.3" give false, so nothing is
                // copied. A bundled "1.2.3" against downloaded "1.2" throws inside isOlderThan and
                // falls into the catch, which lets the update proceed.
                if (!bundledVersion.isOlderThan(downloadedVersion)) {
                    L.info("JianMu", "包内已经是最新框架，无需更新");
                    return true;
                }
                L.info("JianMu", "本地包内框架版本 " + bundledVersion.version + "，不是最新的，需要更新");
            } catch (Exception e) {
                L.error("JianMu", "判断是否需要更新失败，按版本不一致处理");
                L.printThrowable(e);
                if (eventReporter != null) {
                    eventReporter.event("BBF更新异常", buildReport("校验是否需要更新", "判断是否需要更新失败", bundledVersion.version + "\n" + downloadedVersion.version + "\n" + e.getMessage()));
                }
            }
        }
        String absolutePath = new File(frameworkDir).getAbsolutePath();
        LinkedList<File> files = new LinkedList<>();
        collectFiles(downloadedDir, files);
        Map<File, File> replacements = new HashMap<>();
        int prefixLength = downloadedDir.getAbsolutePath().length();
        File backupDir = new File(absolutePath, "bak");
        for (File downloadedFile : files) {
            String relativePath = downloadedFile.getAbsolutePath().substring(prefixLength);
            File bundledFile = new File(absolutePath + relativePath);
            // Only files that already exist in frameworkDir are replaced; downloaded files without
            // a counterpart are skipped.
            if (bundledFile.exists()) {
                File backupFile = new File(backupDir.getAbsolutePath() + relativePath);
                // An existing backup is kept, so bak holds the earliest copy of each bundled file.
                // A failed backup aborts before any file is overwritten.
                if (!backupFile.exists() && !FileUtils.copy(bundledFile, backupFile)) {
                    L.warn("JianMu", "无法更新，备份自带框架文件失败");
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新异常", buildReport("备份自带框架", "复制失败", relativePath));
                    }
                    return true;
                }
                replacements.put(downloadedFile, bundledFile);
            }
        }
        if (replacements.isEmpty()) {
            L.info("JianMu", "无需更新，" + absolutePath + " 不含框架");
            return true;
        }
        // Marks the framework directory as being rewritten until all files are copied
        File lockFile = new File(absolutePath, "update.lock");
        // A lock left by an earlier run is reused instead of created.
        if (!lockFile.exists()) {
            try {
                if (!lockFile.createNewFile()) {
                    L.warn("JianMu", "更新异常，创建lock文件失败");
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "锁定失败", "返回false"));
                    }
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                L.warn("JianMu", "无法更新，创建lock文件失败");
                if (eventReporter != null) {
                    eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "锁定失败", e.getMessage()));
                }
                return true;
            }
        }
        for (Map.Entry<File, File> entry : replacements.entrySet()) {
            // On a failed copy the method returns at once, leaving the lock in place and the
            // directory partly replaced, with originals in bak.
            if (!FileUtils.copy(entry.getKey(), entry.getValue())) {
                L.error("JianMu", "框架文件" + entry.getKey().getName() + "覆盖失败");
                if (eventReporter != null) {
                    eventReporter.event("BBF更新失败", buildReport("合并生成新框架内容", "复制文件失败", "文件名 " + entry.getKey().getName()));
                }
                return false;
            }
        }
        if (!lockFile.delete()) {
            L.warn("JianMu", "更新异常，删除lock文件失败");
            if (eventReporter != null) {
                eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "解锁失败", "返回false"));
            }
        }
        L.info("JianMu", "文件替换完毕");
        // Recording the downloaded version in frameworkDir makes the next call compare equal
        // versions and copy nothing. A non-null result from writeFile is reported as a failed
        // write.
        if (JianMuHelper.writeFile(new File(absolutePath, "f.v"), downloadedVersion.version, StandardCharsets.UTF_8) != null && eventReporter != null) {
            eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "写入版本文件失败", null));
        }
        L.info("JianMu", "替换成功，框架包更新完毕");
        return true;
    }

    /**
     * Walks depth first and adds regular files only; a path that is not a directory adds nothing.
     */
    private static void collectFiles(File dir, List<File> list) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (child.isFile()) {
                    list.add(child);
                } else if (child.isDirectory()) {
                    collectFiles(child, list);
                }
            }
        }
    }

    /**
     * Receives an event name and its parameter map; every caller here accepts a null reporter and
     * then skips reporting.
     */
    public interface EventReporter {
        void event(String name, Map<String, String> params);
    }
}
