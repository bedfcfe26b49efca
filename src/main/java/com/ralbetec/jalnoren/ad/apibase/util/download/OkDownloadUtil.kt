/*
 * Starts, pauses, resumes, cancels and queries downloads through the OkHttpDownloadManager
 * singleton, keyed by URL. startDownload builds a save path from a SHA-1 of the URL under an
 * okhttp_download cache folder. It skips the work when the manager reports COMPLETED and the file
 * exists. Otherwise it deletes any old file and database rows for that type and URL, then starts a
 * download with a CommonDownloadListener subclass. That subclass lets the base class keep the
 * database row current and forwards each event to the optional IDownloadProgressListener on the UI
 * thread, or logs it when none is given.
 */
package com.ralbetec.jalnoren.ad.apibase.util.download

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.download.okhttp.DownloadStatus
import com.ralbetec.jalnoren.download.okhttp.OkHttpDownloadListener
import com.ralbetec.jalnoren.download.okhttp.OkHttpDownloadManager
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object OkDownloadUtil {

    /**
     * Each byte becomes two lowercase hex digits, so a 20-byte SHA-1 digest yields a 40-character
     * name.
     */
    private fun bytesToHexString(bytes: ByteArray): String {
        val builder = StringBuilder()
        for (b in bytes) {
            builder.append(String.format("%02x", b))
        }
        return builder.toString()
    }

    /**
     * 開始下載
     * @param context
     * @param downloadUrl 下載網址
     */
    @JvmStatic
    fun startDownload(context: Context, downloadUrl: String, contentType: Int) {
        // Same as the four-argument overload with no progress listener, so events are only logged.
        startDownload(context, downloadUrl, contentType, null)
    }

    /**
     * 取消下载
     *
     * @param downloadUrl 下载URL
     */
    @JvmStatic
    fun cancelDownload(downloadUrl: String?) {
        OkHttpDownloadManager.getInstance().cancelDownload(downloadUrl)
    }

    /**
     * 暂停下载
     *
     * @param downloadUrl 下载URL
     */
    @JvmStatic
    fun pauseDownload(downloadUrl: String?) {
        OkHttpDownloadManager.getInstance().pauseDownload(downloadUrl)
    }

    /**
     * 恢复下载
     *
     * @param downloadUrl 下载URL
     */
    @JvmStatic
    fun resumeDownload(downloadUrl: String?) {
        OkHttpDownloadManager.getInstance().resumeDownload(downloadUrl)
    }

    /**
     * 查询下载状态
     *
     * @param url 下载URL
     * @return 下载状态
     */
    @JvmStatic
    fun queryDownloadStatus(url: String?): DownloadStatus {
        return OkHttpDownloadManager.getInstance().getDownloadStatus(url)
    }

    /**
     * 內部使用之下載檔案啟動方法
     * @param context
     * @param url 下載網址
     * @param progressListener 下載監聽器, 用以監聽下載狀態
     */
    @JvmStatic
    fun startDownload(
        context: Context,
        url: String,
        contentType: Int,
        progressListener: IDownloadProgressListener?
    ) {
        LogUtil.i("OkDownloadUtil") { "content type:$contentType,Url:$url"}
        // An empty URL returns before any path, file or database work.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Any exception, including the IOException from creating the save directory, is logged by
        // the catch below and not rethrown, so callers get no error signal.
        try {
            // 確認儲存的路徑
            val savePath = urlToFilePath(context, url, contentType)
            // 取得該下载的状态，是否第一次下载
            val oldStatus: DownloadStatus? = OkHttpDownloadManager.getInstance().getDownloadStatus(url)
            val isDownloadFileExist = File(savePath).exists()
            // 判断是否要執行下載流程
            if (oldStatus == null || oldStatus == DownloadStatus.NOT_FOUND) {
            } else if (oldStatus === DownloadStatus.COMPLETED) {
                // Only a COMPLETED status with the file still on disk stops here. Null, NOT_FOUND,
                // COMPLETED with the file gone, and any other status all fall through to a fresh
                // download.
                if (isDownloadFileExist) {
                    return
                }
                // 檔案不存在，重新下載
            }
            // 下载之前清理之前下载中断造成的脏数据
            cleanupBeforeDownload(context, url, contentType, savePath)
            // 開始下載
            val downloadListener: OkHttpDownloadListener = object : CommonDownloadListener(context, url, savePath, contentType) {
                // Each override runs after the base class has queued its database step. In the
                // `?.apply { } ?: log` form, the log runs only when progressListener is null,
                // because apply returns its non-null receiver.
                override fun onDownloadStartedInternal(url: String) {
                    progressListener?.apply {
                        ThreadHelper.postUiThread {
                            updateState(IDownloadProgressListener.DownloadState.DOWNLOADING, url)
                        }
                    } ?: LogUtil.i("OkDownloadUtil") { "Download started: $url" }
                }

                override fun onProgressUpdateInternal(
                    url: String,
                    offset: Long,
                    total: Long
                ) {
                    progressListener?.apply {
                        // Integer percentage: for example, an offset of 512 with a total of 2048
                        // gives 51200 / 2048 = 25. A total of zero or less reports 0 instead of
                        // dividing by zero.
                        val progress = if (total > 0) (offset * 100 / total).toInt() else 0
                        ThreadHelper.postUiThread {
                            setProgress(progress)
                        }
                    }
                }

                override fun onDownloadFailedInternal(
                    url: String,
                    errorCode: Int,
                    errorMsg: String
                ) {
                    progressListener?.apply {
                        ThreadHelper.postUiThread {
                            updateState(IDownloadProgressListener.DownloadState.FAILED, url)
                            setProgress(0)
                        }
                    } ?: LogUtil.e("OkDownloadUtil") { "onDownloadFailed:$errorMsg($errorCode), Url:$url"}
                }

                override fun onDownloadPausedInternal(url: String) {
                    progressListener?.apply {
                        ThreadHelper.postUiThread {
                            updateState(IDownloadProgressListener.DownloadState.PAUSED, url)
                        }
                    } ?: LogUtil.i("OkDownloadUtil") { "Download paused: $url" }
                }

                // A cancel is shown to the UI the same way as a failure: FAILED state and progress
                // reset to 0.
                override fun onDownloadCanceledInternal(url: String) {
                    progressListener?.apply {
                        ThreadHelper.postUiThread {
                            updateState(IDownloadProgressListener.DownloadState.FAILED, url)
                            setProgress(0)
                        }
                    } ?: LogUtil.i("OkDownloadUtil") {"Download canceled: $url"}
                }

                override fun onDownloadCompletedInternal(url: String, savePath: String) {
                    progressListener?.apply {
                        ThreadHelper.postUiThread {
                            // Here the second argument to updateState is the saved file path, not
                            // the URL as in the other states.
                            updateState(IDownloadProgressListener.DownloadState.COMPLETED, savePath)
                            setProgress(100)
                        }
                    } ?: LogUtil.i("OkDownloadUtil") { "Download completed: $url to $savePath"}
                }
            }
            // The manager gets the same savePath that the listener uses when it deletes files on
            // cancel or failure, so the two paths must stay the same.
            OkHttpDownloadManager.getInstance().startDownload(url, savePath, downloadListener)
        } catch (ex: Exception) {
            LogUtil.e("OkHttpUtil") { "startDownRequest exception with: ${ex.message}" }
        }
    }

    /**
     * 下载之前清理之前下载中断造成的脏数据
     */
    private fun cleanupBeforeDownload(context: Context, url: String, contentType: Int, savePath: String) {
        // This runs before every fresh download, so an interrupted partial file is never resumed.
        // A failed delete is only logged, and the download still goes ahead.
        val file = File(savePath)
        if (file.exists() && !file.delete()) {
            LogUtil.i("OkDownloadUtil") {
                "cleanupBeforeDownload delete local file failed, type:$contentType, url:$url, path:$savePath"
            }
        }
        // Database errors are caught here on their own, so a failure to remove old rows does not
        // stop the download.
        try {
            DownloadDao.getInstance(BaseDBHelper.getInstance(context)).deleteByTypeAndUrl(contentType, url)
        } catch (exception: Exception) {
            LogUtil.e({
                "cleanupBeforeDownload delete download record failed, type:$contentType, url:$url"
            }, exception)
        }
    }

    /**
     * Uses the app's external cache dir when external storage is mounted and that dir is
     * available, and the internal cache dir otherwise; the folder is named okhttp_download in both
     * cases.
     */
    private fun downloadSaveDirectory(context: Context): String {
        val appCtx = context.applicationContext
        val path: String
        //判斷是否存在sd卡
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            //存在sd卡的情況下，取得sd卡的路徑
            val externalCacheDir = appCtx.externalCacheDir
            //外部快取目錄不可用時, 改用內部快取目錄
            path = if (externalCacheDir == null) {
                appCtx.cacheDir.absolutePath + File.separator + "okhttp_download"
            } else {
                externalCacheDir.absolutePath + File.separator + "okhttp_download"
            }
        } else {
            //不存在sd卡的情況下，則取得的路徑為系統cache的路徑
            path = appCtx.cacheDir.absolutePath + File.separator + "okhttp_download"
        }
        val dir = File(path)
        var dirExist = dir.exists()
        // A plain file sitting at the path is removed so that mkdirs can create the folder. Either
        // failure throws an IOException, which startDownload catches.
        if (dirExist && !dir.isDirectory) { // 假如这个路径是一个文件, 则删除之
            if (!dir.delete()) {
                throw IOException("File $path can not be deleted.")
            }
            dirExist = false
        }
        if (!dirExist) { // 目录不存在时需要建立这个文件夹
            if (!dir.mkdirs()) { // 建立文件夹失败则抛出 IOException
                throw IOException("Directory $path can not be created.")
            }
        }
        return path
    }

    private fun getResourceExtension(url: String, type: Int): String {
        var fileExtension = url.substringBefore("?").substringBefore("#").substringAfter("://")
            .substringAfter("/", "").substringAfterLast("/").substringAfterLast(".", "")
        return if (fileExtension.isNotEmpty()) {
            ".$fileExtension"
        } else {
            // With no extension in the URL, the content type picks one: 0, 1 and 2 map as shown,
            // and any other value falls back to .apk.
            when(type) {
                0 -> ".apk"
                1 -> ".mp4"
                2 -> ".mp3"
                else -> ".apk"
            }
        }
    }

    private fun urlToFileName(url: String) = try {
        // Hashing the URL's UTF-8 bytes means the same URL always maps to the same file name, and
        // URLs that differ only in their query string map to different files.
        bytesToHexString(MessageDigest.getInstance("SHA-1").digest(url.toByteArray()))
    }catch (e: NoSuchAlgorithmException) {
        // A missing SHA-1 provider becomes an unchecked IllegalStateException, which
        // startDownload's catch then logs.
        throw IllegalStateException(e)
    }

    private fun urlToFilePath(context: Context, url: String, contentType: Int): String {
        // Computing the path also creates the save directory as a side effect, which can throw an
        // IOException.
        return downloadSaveDirectory(context) + File.separator + urlToFileName(url) + getResourceExtension(url, contentType)
    }
}
