/*
 * Serves the "downloadFile" call. It checks connectivity, parses the JSON message for url and
 * filePath, and builds a destination under the game folder, or a random name under its tmp child
 * when filePath is empty. It refuses any path that ends up outside that folder, then hands the
 * transfer to DownloadManager. The listener replies through the same InvokeResult, returning the
 * caller's filePath or a tmp path relative to the game folder. Network-type failures reply
 * "NO_REPORT" with an offline-download detail, and other failures reply with an error code and
 * message.
 */
package com.ralbetec.android.game.adapter.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService implements MethodCallHandler {
    private static final String TAG = "自研--DownloadService";

    private final OkHttpClient okHttpClient;
    /**
     * Root for named downloads, taken from BBGame at construction; gameTmpFloder is its "tmp"
     * child and receives downloads sent without a filePath, and setFloder can replace both.
     */
    private String gameFloder;
    private String gameTmpFloder;

    public DownloadService() {
        this.okHttpClient = new OkHttpClient();
        gameFloder = BBGame.getInstance().getGamePath(null);
        gameTmpFloder = gameFloder + File.separator + "tmp";
    }

    @Override
    public void onMethodCall(String method, String message, InvokeResult result) {
        if (method.equals("downloadFile")) {
            // Connectivity is checked before parsing, so an offline device gets "NO_REPORT" even
            // for a malformed message.
            if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                if (result != null) {
                    result.reply("NO_REPORT", "无网络", obtainErrorCodeDetail());
                }
                return;
            }
            try {
                JSONObject data = new JSONObject(message);
                final String url = data.optString("url");
                final String fileName = data.optString("filePath");
                if (TextUtils.isEmpty(url)) {
                    result.reply("PARAM", "url null", null);
                    return;
                }
                final String filePath;
                // Without filePath the name is random plus the URL's extension, e.g.
                // ".../pack.zip" gives tmp/<10 random chars><current millis>.zip, so repeated
                // downloads of one URL don't overwrite each other.
                if (TextUtils.isEmpty(fileName)) {
                    FileUtils.createOrExistsDir(gameTmpFloder);
                    filePath = gameTmpFloder + File.separator + getRandomString(10) + url.substring(url.lastIndexOf("."));

                } else {
                    if (fileName.startsWith(File.pathSeparator)) {
                        FileUtils.createOrExistsDir(gameFloder);
                        filePath = gameFloder + fileName;
                    } else {
                        FileUtils.createOrExistsDir(gameFloder);
                        filePath = gameFloder + File.separator + fileName;
                    }
                }
                // The check uses the same folder the path was built in, so "../" segments leading
                // out of it are refused before any network work starts.
                String baseFolder = TextUtils.isEmpty(fileName) ? gameTmpFloder : gameFloder;
                if (!isInsideFolder(baseFolder, new File(filePath))) {
                    result.reply("PARAM", "filePath invalid", null);
                    return;
                }

                DownloadManager.download(url, filePath, new OkHttpDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        // A success callback with no file on disk is turned into a failure, so the
                        // caller gets the "555" reply instead of a path that doesn't exist.
                        if (!FileUtils.isFileExists(file)) {
                            onDownloadFailed(new Exception("文件下载失败"));
                            return;
                        }
                        downloadSuccess(fileName, filePath, result);
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        downloadFailure(filePath, e, result);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                result.reply("PARAM", e.getMessage(), null);
            }
        } else {
            result.finish();
        }
    }

    /**
     * Replaces both folders for later calls; downloadSuccess cuts gameFloder off temp paths, so
     * tmpFloder is expected to lie inside floder.
     */
    public void setFloder(String floder, String tmpFloder) {
        this.gameFloder = floder;
        this.gameTmpFloder = tmpFloder;
    }


    @NonNull
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Replies with "filePath" (the caller's name, unchanged) or "tempFilePath" relative to
     * gameFloder: with gameFloder "/g" and filePath "/g/tmp/ab1.zip", cutting the prefix gives
     * "/tmp/ab1.zip" and dropping the leading separator gives "tmp/ab1.zip".
     */
    private void downloadSuccess(String fileName, String filePath, InvokeResult result) {
        Map<String, String> dataMap = new HashMap<>();
        if (TextUtils.isEmpty(fileName)) {
            String tempFilePath = filePath.substring(gameFloder.length());
            if (tempFilePath.startsWith(File.separator)) {
                tempFilePath = tempFilePath.substring(1);
            }
            dataMap.put("tempFilePath", tempFilePath);
        } else {
            dataMap.put("filePath", fileName);

        }
        result.replyResult(new JSONObject(dataMap).toString());
    }

    /**
     * Timeouts and unknown hosts share the "NO_REPORT" code; any other exception replies "555"
     * with its message and the target path appended.
     */
    private void downloadFailure(String filePath, Exception e, InvokeResult result) {
        L.d(TAG, e);
        if (result != null) {
            if (e instanceof SocketTimeoutException) {
                result.reply("NO_REPORT", "超时", obtainErrorCodeDetail());
            } else if (e instanceof UnknownHostException) {
                result.reply("NO_REPORT", "无网络", obtainErrorCodeDetail());
            } else {
                result.reply("555", e.getMessage() + "filepath: " + filePath, null);
            }
        }
    }

    /**
     * Both sides are canonicalised, which resolves ".." and symlinks, and each gets a trailing
     * separator, so base "/g/" accepts "/g" and "/g/a/../b" but rejects "/g/../h" and "/g2/x"; an
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder, "").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return (file.getCanonicalPath() + File.separator).startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void ensureExistDir(File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    /**
     * 获取随机字符串
     */
    private String getRandomString(int length) {
        // The result is length characters from this 62-symbol alphabet followed by the current
        // millisecond count, so it is longer than length.
        String constant = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(constant.length());
            sb.append(constant.charAt(number));
        }
        sb.append(System.currentTimeMillis());
        return sb.toString();
    }

    /**
     * Returns "allowed_true" when offline downloading is enabled and null otherwise; it is sent as
     * the detail of network-type errors.
     */
    private String obtainErrorCodeDetail() {
        return !OfflineModeHelper.enableOfflineDownload() ? null : "allowed_true";
    }

}
