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
    private static boolean forceUpdate;
    static volatile boolean initRunning;
    private static int retryCount;

    public static synchronized void initFramework(final String url, final EventReporter eventReporter, boolean force) {
        forceUpdate = force;
        final String baseUrl = url.endsWith("/") ? url : url + "/";
        if (initRunning) {
            return;
        }
        CloudsInfoLoader.fetchCloudsInfo(baseUrl, force);
        initRunning = true;
        retryCount++;
        final Context context = BBModuleManager.getContext();
        final File file = new File(context.getFilesDir(), "bbf-new");
        final File file2 = new File(context.getFilesDir(), "bbf");
        if (file.exists()) {
            if (file2.exists()) {
                if (FileUtils.deleteAllInDir(file2)) {
                    if (!FileUtils.move(file, file2)) {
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
            } else if (!FileUtils.move(file, file2)) {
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
        HashMap hashMap = new HashMap();
        hashMap.put("Code", "UpgradeFramework");
        NetworkHelper.get(baseUrl + "MiniProgram/Config/Get", hashMap, new NetworkHelper.RequestResult() {

            @Override
            public void onError(String code, String message) {
                FrameworkUpdater.initRunning = false;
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
                FrameworkUpdater.retryInit(url, eventReporter);
            }

            @Override
            public void onSuccess(String result) {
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
                    final String downloadUrl = json.getString("url");
                    if (file2.exists()) {
                        Version readVersion = FrameworkUpdater.readVersion(file2);
                        if (readVersion.error != null) {
                            L.warn("JianMu", "初始化异常，解析本地框架包版本失败，按本地包不存在处理");
                            readVersion.error.printStackTrace();
                            if (eventReporter != null) {
                                eventReporter.event("BBF更新初始化异常", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("获取本地框架包版本"), "从框架包中读取版本文件内容失败", readVersion.error.getMessage()));
                            }
                        } else if (readVersion.version.equals(versionCode)) {
                            L.info("JianMu", "初始化完毕，" + readVersion.version + "已经是最新版框架，无需更新");
                            if (eventReporter != null) {
                                eventReporter.event("BBF更新初始化成功", FrameworkUpdater.buildAttemptReport("已经是最新框架"));
                            }
                            FrameworkUpdater.initRunning = false;
                            return;
                        } else {
                            L.info("JianMu", "本地框架版本=" + readVersion.version + "，需要更新");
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
                            FrameworkUpdater.retryInit(url, eventReporter);
                        }

                        @Override
                        public void onSuccess(File zipFile) {
                            try {
                                // Unpacked into bbf-new; it replaces bbf on the next initialization
                                ZipUtils.unzipFile(zipFile, file);
                                L.info("JianMu", "初始化完毕，框架包下载解压成功");
                                if (eventReporter != null) {
                                    eventReporter.event("BBF更新初始化成功", FrameworkUpdater.buildAttemptReport("框架包更新成功"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                FileUtils.deleteAllInDir(file);
                                file.delete();
                                L.error("JianMu", "初始化失败，解压框架包到内置存储失败 " + e.getMessage());
                                if (eventReporter != null) {
                                    eventReporter.event("BBF更新初始化失败", FrameworkUpdater.buildReport(FrameworkUpdater.stepName("下载新版框架包"), "解压框架包到内置存储失败", e.getMessage()));
                                }
                            }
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

    @SuppressLint({"CheckResult"})
    static synchronized void retryInit(String url, EventReporter eventReporter) {
        if (retryCount < 3) {
            L.info("JianMu", "未达到重试上限，5分钟后重试初始化框架更新");
            Observable.timer(5, TimeUnit.MINUTES).observeOn(Schedulers.io()).subscribe(tick -> {
                L.info("JianMu", "重试初始化框架更新，已尝试次数 " + retryCount);
                initFramework(url, eventReporter, forceUpdate);
            });
            return;
        }
        L.info("JianMu", "已达到最大尝试次数，不再重试初始化");
    }

    static Version readVersion(File file) {
        File file2 = new File(file, "f.v");
        if (!file2.exists()) {
            return new Version("");
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file2);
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

    static class Version {
        Exception error;
        String version;

        Version(Exception exc) {
            this.error = exc;
        }

        Version(String str) {
            this.version = str;
        }

        // Compares part by part, first by length, then lexically; true when version2 is the greater one
        private boolean isNewerThan(Version version2) {
            String[] split = this.version.split("[.-]");
            String[] split2 = version2.version.split("[.-]");
            int i = 0;
            for (int i2 = 0; i2 < split.length; i2++) {
                i = split2[i2].length() - split[i2].length();
                if (i != 0) {
                    break;
                }
                i = split2[i2].compareTo(split[i2]);
                if (i != 0) {
                    break;
                }
            }
            return i > 0;
        }
    }

    static String stepName(String step) {
        return appendRetryCount(step);
    }

    private static String appendRetryCount(String step) {
        return step + "-第" + retryCount + "次";
    }

    static Map<String, String> buildReport(String step, String reason, String detail) {
        HashMap hashMap = new HashMap();
        hashMap.put("step", step);
        hashMap.put("reason", reason);
        if (detail != null) {
            hashMap.put("detail", detail);
        }
        return hashMap;
    }

    static Map<String, String> buildAttemptReport(String reason) {
        HashMap hashMap = new HashMap();
        hashMap.put("step", Integer.toString(retryCount));
        hashMap.put("reason", reason);
        return hashMap;
    }

    public static boolean updateFramework(String frameworkDir, EventReporter eventReporter) {
        File file = new File(BBModuleManager.getContext().getFilesDir(), "bbf");
        if (!file.exists()) {
            L.info("JianMu", "不更新，本地不含已下载的框架包");
            return true;
        }
        Version readVersion = readVersion(file);
        if (readVersion.error != null) {
            L.error("JianMu", "更新异常，无法解析框架包版本，按不含框架包处理");
            readVersion.error.printStackTrace();
            if (eventReporter != null) {
                eventReporter.event("BBF更新异常", buildReport("获取本地框架包版本", "从框架包中读取版本文件内容失败", readVersion.error.getMessage()));
            }
            return true;
        }
        L.info("JianMu", "已下载框架包版本 " + readVersion.version);
        Version readVersion2 = readVersion(new File(frameworkDir));
        if (readVersion2.error != null) {
            readVersion2.error.printStackTrace();
            L.warn("JianMu", "获取本地包内框架版本失败，按不含版本文件处理");
            if (eventReporter != null) {
                eventReporter.event("BBF更新异常", buildReport("校验是否需要更新", "获取本地包内框架版本失败", readVersion2.error.getMessage()));
            }
        } else {
            try {
                if (!readVersion2.isNewerThan(readVersion)) {
                    L.info("JianMu", "包内已经是最新框架，无需更新");
                    return true;
                }
                L.info("JianMu", "本地包内框架版本 " + readVersion2.version + "，不是最新的，需要更新");
            } catch (Exception e) {
                L.error("JianMu", "判断是否需要更新失败，按版本不一致处理");
                L.printThrowable(e);
                if (eventReporter != null) {
                    eventReporter.event("BBF更新异常", buildReport("校验是否需要更新", "判断是否需要更新失败", readVersion2.version + "\n" + readVersion.version + "\n" + e.getMessage()));
                }
            }
        }
        String absolutePath = new File(frameworkDir).getAbsolutePath();
        LinkedList<File> linkedList = new LinkedList<>();
        collectFiles(file, linkedList);
        Map<File, File> hashMap = new HashMap<>();
        int length = file.getAbsolutePath().length();
        File file2 = new File(absolutePath, "bak");
        for (File file3 : linkedList) {
            String substring = file3.getAbsolutePath().substring(length);
            File file4 = new File(absolutePath + substring);
            if (file4.exists()) {
                File file5 = new File(file2.getAbsolutePath() + substring);
                if (!file5.exists() && !FileUtils.copy(file4, file5)) {
                    L.warn("JianMu", "无法更新，备份自带框架文件失败");
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新异常", buildReport("备份自带框架", "复制失败", substring));
                    }
                    return true;
                }
                hashMap.put(file3, file4);
            }
        }
        if (hashMap.isEmpty()) {
            L.info("JianMu", "无需更新，" + absolutePath + " 不含框架");
            return true;
        }
        // Marks the framework directory as being rewritten until all files are copied
        File file6 = new File(absolutePath, "update.lock");
        if (!file6.exists()) {
            try {
                if (!file6.createNewFile()) {
                    L.warn("JianMu", "更新异常，创建lock文件失败");
                    if (eventReporter != null) {
                        eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "锁定失败", "返回false"));
                    }
                    return true;
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                L.warn("JianMu", "无法更新，创建lock文件失败");
                if (eventReporter != null) {
                    eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "锁定失败", e2.getMessage()));
                }
                return true;
            }
        }
        for (Map.Entry<File, File> entry : hashMap.entrySet()) {
            if (!FileUtils.copy(entry.getKey(), entry.getValue())) {
                L.error("JianMu", "框架文件" + entry.getKey().getName() + "覆盖失败");
                if (eventReporter != null) {
                    eventReporter.event("BBF更新失败", buildReport("合并生成新框架内容", "复制文件失败", "文件名 " + entry.getKey().getName()));
                }
                return false;
            }
        }
        if (!file6.delete()) {
            L.warn("JianMu", "更新异常，删除lock文件失败");
            if (eventReporter != null) {
                eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "解锁失败", "返回false"));
            }
        }
        L.info("JianMu", "文件替换完毕");
        if (JianMuHelper.writeFile(new File(absolutePath, "f.v"), readVersion.version, StandardCharsets.UTF_8) != null && eventReporter != null) {
            eventReporter.event("BBF更新异常", buildReport("合并生成新框架内容", "写入版本文件失败", null));
        }
        L.info("JianMu", "替换成功，框架包更新完毕");
        return true;
    }

    private static void collectFiles(File file, List<File> list) {
        if (file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    list.add(file2);
                } else if (file2.isDirectory()) {
                    collectFiles(file2, list);
                }
            }
        }
    }

    public interface EventReporter {
        void event(String name, Map<String, String> params);
    }
}
