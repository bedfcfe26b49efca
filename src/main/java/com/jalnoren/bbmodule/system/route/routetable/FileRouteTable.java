/*
 * Handles file and download route requests. startMatchInterface runs the base table's handling of
 * the request, then switches on its interface name to one private handler. That handler reads
 * named parameters through the inherited getters and reports through setResult. A null or empty
 * required string makes a handler set the format-error constant and return before any side effect.
 * Downloads, pausing, cancelling, progress and unzipping go to the download service from
 * GameProtocolManager, where the key given at start (spKey, appKey or the url) is what later
 * progress queries use; deletions and asset checks go to the file route service or FileUtils,
 * while asset copying and the files-dir check use the Android Context directly.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.color.utils.FileUtils;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.gameengine.base.GameCallbackManager;
import com.ralbetec.android.gameprotocol.GameProtocolManager;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件操作路由表
 */
public class FileRouteTable extends BBRouteTable {
    public FileRouteTable(String path) {
        super(path);
    }

    /**
     * 获取 assets 下所有文件，当前返回空结果
     */
    private void assetsPathFiles() {
        String dirPath = getStringParam("dirPath");
        setResultJsonString("");
    }

    /**
     * 取消下载文件
     */
    private void cancelDownloadFile() {
        String filePath = getStringParam("filePath");
        String spKey = getStringParam("spKey");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // Both values are passed to the download service, and success is set once that call
        // returns, with no outcome read from it.
        GameProtocolManager.getInstance().getDownloadService().cancelDownloadFile(filePath, spKey);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 取消，仅校验参数
     */
    private void cancel() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 获取其他apk应用下载进度，当前返回空字符串
     */
    private void getApkDlProgress() {
        String url = getStringParam("url");
        String appKey = getStringParam("appKey");
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            setResult("");
        } else {
            setResult("");
        }
    }

    /**
     * 获取下载进度
     */
    private void getDownloadProcess() {
        String spKey = getStringParam("spKey");
        if (TextUtils.isEmpty(spKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // The result is whatever the download service holds under spKey, the key downloadFile
        // hands to the service when it starts a download, so both requests must use the same key;
        // for a download started by download() the key is its url.
        setResult(GameProtocolManager.getInstance().getDownloadService().getDownloadProgress(spKey));
    }

    /**
     * 暂停下载文件
     */
    private void pauseDownloadFile() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // Only filePath names the download to pause, whereas cancelDownloadFile also requires
        // spKey.
        GameProtocolManager.getInstance().getDownloadService().pauseDownloadFile(filePath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 检测assets文件是否存在
     */
    private void existsAssets() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        setResult(GameProtocolManager.getInstance().getFileRouteService().existsAssets(filePath));
    }

    /**
     * 下载新版app
     */
    private void dlApk() {
        String url = getStringParam("url");
        String appKey = getStringParam("appKey");
        String adType = getStringParam("adType");
        // rightNow goes to downloadAppFile in the argument position that downloadFile fills with
        // isInstallation.
        boolean rightNow = getBooleanParam("rightNow");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(adType)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // The apk is saved under the app's external files dir as <appKey>.apk and keyed by appKey.
        String filePath = new File(BBModuleManager.getContext().getExternalFilesDir("apk"), appKey + ".apk").getAbsolutePath();
        GameProtocolManager.getInstance().getDownloadService().downloadAppFile(url, filePath, appKey, appKey, rightNow, "");
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 解压文件
     */
    private void unZip() {
        String filePath = getStringParam("filePath");
        String desPath = getStringParam("desPath");
        String callbackName = getStringParam("callbackName");
        String callbackType = getStringParam("callbackType");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(desPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }

        boolean result;
        // A non-empty callbackName switches the outcome from a route result to UnZip_* callback
        // events.
        boolean hasCallback = !TextUtils.isEmpty(callbackName);
        if (hasCallback) {
            // UnZip_Start is sent before the unzip call, so a listener sees it ahead of UnZip_End
            // or UnZip_Error.
            GameCallbackManager.sendDefaultCallback(callbackName, "UnZip_Start", "");
        }

        // When a callback is set, the download service's boolean picks UnZip_End (true) or
        // UnZip_Error (false); otherwise it becomes the route result.
        result = GameProtocolManager.getInstance().getDownloadService().unZip(filePath, desPath);

        if (hasCallback) {
            if (result) {
                GameCallbackManager.sendDefaultCallback(callbackName, "UnZip_End", "");
            } else {
                GameCallbackManager.sendDefaultCallback(callbackName, "UnZip_Error", "");
            }
            // With a callback, the handler returns without calling setResult, so the outcome
            // reaches the caller only through the callback events.
            return;
        }
        setResult(result);
    }

    /**
     * 复制assets文件到本地
     */
    private void copyAssets() {
        String filePath = getStringParam("filePath");
        String dir = getStringParam("dir");
        String fileName = getStringParam("fileName");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(dir)
                || TextUtils.isEmpty(fileName)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // fileName may hold subfolders: dir "/data/x" with fileName "img/a.png" gives
        // /data/x/img/a.png, and mkdirs creates /data/x/img first so the FileOutputStream can be
        // opened.
        File destFile = new File(dir, fileName);
        destFile.getParentFile().mkdirs();
        // try-with-resources closes both streams on success and on failure; FileOutputStream
        // truncates any existing file at destFile before writing.
        try (InputStream in = BBModuleManager.getContext().getAssets().open(filePath);
             OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns the number of bytes it actually filled, so only len bytes are written
            // each pass; -1 marks the end of the asset.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an asset name that does not exist or a destination that
            // cannot be opened, yields the final-status constant instead of success.
            setResult(BBRouteConstant.getRequestFinal());
            return;
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 下载文件
     */
    private void downloadFile() {
        String url = getStringParam("url");
        String filePath = getStringParam("filePath");
        String spKey = getStringParam("spKey");
        String appKey = getStringParam("appKey");
        boolean isInstallation = getBooleanParam("isInstallation");
        boolean checkCellularAccess = getBooleanParam("checkCellularAccess");
        String callbackName = getStringParam("callbackName");
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(spKey)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // With no appKey the file is a plain download tracked by spKey; with one, downloadAppFile
        // receives both keys plus isInstallation.
        if (TextUtils.isEmpty(appKey)) {
            GameProtocolManager.getInstance().getDownloadService().startDownload(url, filePath, spKey, callbackName);
        } else {
            GameProtocolManager.getInstance().getDownloadService().downloadAppFile(url, filePath, spKey, appKey, isInstallation, callbackName);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 检测文件是否存在于手机内置存储中
     */
    private void checkFileInFilesDir() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // filePath is taken relative to the app's internal files dir: "cfg/a.json" is checked as
        // <filesDir>/cfg/a.json, and the result is a boolean rather than a status constant.
        setResult(new File(BBModuleManager.getContext().getFilesDir(), filePath).exists());
    }

    /*
     * 判断SD卡中的文件是否存在
     * */
    private void isExistInSDCard() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // Here filePath goes to FileUtils as given, not resolved against the files dir as in
        // checkFileInFilesDir.
        setResult(FileUtils.isFileExistsByPath(filePath));
    }

    /*
     * 删除文件或文件夹
     * */
    private void removeFile() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        setResult(GameProtocolManager.getInstance().getFileRouteService().removeFile(filePath));
    }

    /*
     * 删除多个文件或文件夹
     * */
    private void removeFileForThread() {
        String dirPath = getStringParam("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // Deletion runs on a new thread named removeFileForThread, so success is set before the
        // deletion finishes and says nothing about whether it worked.
        new Thread(() -> FileUtils.deleteFileOrDirectoryByPath(dirPath), "removeFileForThread").start();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 删除sd卡上文件夹
     */
    private void deleteDir4SDCard() {
        String dirPath = getStringParam("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // Unlike removeFileForThread, the deletion runs on the calling thread and its return value
        // becomes the route result.
        setResult(FileUtils.deleteFileOrDirectoryByPath(dirPath));
    }

    /**
     * 删除文件夹
     */
    private void removeDirectory() {
        String dirPath = getStringParam("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        GameProtocolManager.getInstance().getFileRouteService().removeDirectory(dirPath);
        // Success is set without reading any outcome from the file route service.
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /*
     * 删除apk文件
     * */
    private void removeApkFile() {
        String filePath = getStringParam("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // This is the same service call as removeFile, but its return value is discarded and
        // success is set after it.
        GameProtocolManager.getInstance().getFileRouteService().removeFile(filePath);
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 下载文件
     */
    private void download() {
        String url = getStringParam("url");
        String savePath = getStringParam("savePath");
        String suffixName = getStringParam("suffixName");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(suffixName)) {
            setResult(BBRouteConstant.getRequestFormatError());
            return;
        }
        // Saved as <md5(url)><suffixName> under savePath; progress is keyed by the url.
        String filePath = new File(savePath, MD5.md5(url) + suffixName).getAbsolutePath();
        // The url is also the progress key for getDownloadProcess, and the empty last argument
        // fills the callback-name slot that downloadFile fills from its callbackName parameter.
        GameProtocolManager.getInstance().getDownloadService().startDownload(url, filePath, url, "");
        setResult(BBRouteConstant.getRequestSuccess());
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // Dispatch is by exact, case-sensitive interfaceName; a name with no case sets no result
        // in this method.
        switch (request.interfaceName) {
            case "downloadFile":
                downloadFile();
                break;
            case "isExistInSDCard":
                isExistInSDCard();
                break;
            case "checkFileInFilesDir":
                checkFileInFilesDir();
                break;
            case "dlApk":
                dlApk();
                break;
            case "getApkDlProgress":
                getApkDlProgress();
                break;
            case "unZip":
                unZip();
                break;
            case "getDownloadProcess":
                getDownloadProcess();
                break;
            case "pauseDownloadFile":
                pauseDownloadFile();
                break;
            case "cancelDownloadFile":
                cancelDownloadFile();
                break;
            case "cancel":
                cancel();
                break;
            case "existsAssets":
                existsAssets();
                break;
            case "removeFile":
                removeFile();
                break;
            case "removeDirectory":
                removeDirectory();
                break;
            case "assetsPathFiles":
                assetsPathFiles();
                break;
            case "removeApkFile":
                removeApkFile();
                break;
            case "copyAssets":
                copyAssets();
                break;
            case "removeFileForThread":
                removeFileForThread();
                break;
            case "download":
                download();
                break;
            case "deleteDir4SDCard":
                deleteDir4SDCard();
                break;
        }
    }
}
