/*
 * Wraps the platform DownloadManager for APK downloads. startDownload checks that the downloads
 * provider is enabled, enqueues a request for a file named by an MD5 hash, and records the
 * returned id and path through DownloadDao2. queryDownloadStatus later reads the status for that
 * id, and openDownloadedFile hands a saved file to a viewer through a FileProvider URI.
 * validateDownloadBean rejects an empty url and fills in empty bean fields beforehand. Failures
 * inside the try blocks end in a toast or a printed stack trace instead of reaching the caller.
 */
package com.ralbetec.jalnoren.wmrecommend.core.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRToastUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.DownloadDao2;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用下载工具类
 */
public final class AppDownloadUtil {

    /**
     * 查询下载状态
     *
     * @return 查询不到时返回 DownloadManager.STATUS_FAILED
     */
    public static int queryDownloadStatus(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        // The status stays STATUS_FAILED when the query throws, when the cursor is null or empty,
        // or when the status column is missing, so an unknown id reads the same as a failed
        // download.
        int status = DownloadManager.STATUS_FAILED;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int columnId = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                // getColumnIndex returns -1 for an absent column, and getInt would reject that
                // index.
                if (columnId != -1) {
                    status = c.getInt(columnId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return status;
    }

    /**
     * 开始下载，使用系统自带的下载器，并将下载任务记录到数据库中
     */
    public static void startDownload(Context context, SystemDownloadBean downloadBean) {
        boolean downloaderDisabled;
        try {
            // This is the package of Android's downloads provider, which does the actual transfer;
            // if it is disabled, enqueue cannot work, so the check runs before any request is
            // built.
            int state = context.getApplicationContext().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            downloaderDisabled = state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (Exception e) {
            e.printStackTrace();
            // A lookup failure, such as the package not being installed, is treated the same as a
            // disabled downloader.
            downloaderDisabled = true;
        }
        if (downloaderDisabled) {
            WMRToastUtil.showToast(context, "系统没有下载器，无法下载");
            return;
        }
        try {
            String url = downloadBean.getUrl();
            String name = TextUtils.isEmpty(downloadBean.getName()) ? String.valueOf(System.currentTimeMillis()) : downloadBean.getName();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            if (downloadBean.isShowNotification()) {
                //显示下载通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            } else {
                //隐藏下载通知
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            }
            String uniqueId = downloadBean.getUniqueId();
            // The file name is the MD5 hex of uniqueId, or of name when uniqueId is empty. If both
            // are empty, the timestamp name is hashed, so each such download gets a fresh file,
            // while a repeated uniqueId maps to the same file.
            String filePath = md5(TextUtils.isEmpty(uniqueId) ? name : uniqueId);
            String desc = downloadBean.getDesc();
            int type = downloadBean.getType();
            String path = context.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + filePath;
            filePath = path + ".apk";
            WMRLog.i("WMR_下载App", "path:" + filePath);
            // The literal equals Environment.MEDIA_MOUNTED. When storage is not mounted, no
            // destination is set and DownloadManager picks its own location, but filePath is still
            // recorded below.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                //sd卡存在
                File exFile = new File(filePath);
                Uri exUri = Uri.fromFile(exFile);
                request.setDestinationUri(exUri);
            }

            request.setTitle(name + ".apk");
            if (!TextUtils.isEmpty(desc)) {
                request.setDescription(desc);
            }
            request.setMimeType("application/vnd.android.package-archive");

            //获取下载管理器
            DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

            // 将下载任务加入下载队列，否则不会进行下载
            long downloadId = downloadManager.enqueue(request);

            // The record is written only after enqueue succeeds. Any exception, including a null
            // bean or url, ends with a toast and nothing is stored.
            DownloadDao2.getInstance().insertDownload(type, uniqueId, downloadId, url, filePath);
        } catch (Exception e) {
            e.printStackTrace();
            WMRToastUtil.showToast(context, "下载失败");
        }
    }

    /**
     * 打开下载的文件
     */
    public static void openDownloadedFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        // The authority is the package name plus .wrm.fileprovider and has to match a declared
        // FileProvider; if it does not, or the file lies outside the provider's configured paths,
        // getUriForFile throws before the try is reached.
        Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), context.getApplicationContext().getPackageName() + ".wrm.fileprovider", file);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        try {
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            WMRToastUtil.showToast(context, "没有找到打开此类文件的程序");
        }
    }

    /**
     * 获取MD5
     *
     * @param content 需要计算MD5的内容
     * @return 16进制字符串
     */
    public static String md5(String content) {
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and a null content throws
            // NullPointerException, which is not caught here.
            byte[] digestResult = md5Digest.digest(content.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digestResult) {
                // %02x writes each byte as two lowercase hex digits, e.g. 0x0a as 0a and -1 as ff,
                // so the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rejects a null or empty url with a toast and normalises the bean in place. A null uniqueId
     * or name becomes an empty string, which startDownload still treats as empty and replaces; an
     * empty description gets a default text.
     */
    public static boolean validateDownloadBean(Context context, SystemDownloadBean downloadBean) {
        if (TextUtils.isEmpty(downloadBean.getUrl())) {
            WMRToastUtil.showToast(context, "下载链接不正确");
            return false;
        }
        if (TextUtils.isEmpty(downloadBean.getUniqueId())) {
            downloadBean.setUniqueId("");
        }
        if (TextUtils.isEmpty(downloadBean.getName())) {
            downloadBean.setName("");
        }
        if (TextUtils.isEmpty(downloadBean.getDesc())) {
            downloadBean.setDesc("下载中");
        }
        return true;
    }
}
