/*
 * Keeps an on-device copy of the recommendation data in step with the algorithm file URL in
 * GlobalConfig. Each config callback compares that URL with the last completed download stored in
 * SpUtil. A new URL is downloaded, unzipped into recommendInfo.json and loaded into memory, while
 * an empty URL clears files and memory in the background. loadAlgorithmList serves the parsed
 * list, and the synchronized loader guards the cached list shared by the IO thread and callers.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.service

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.FileIOUtils
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.android.util.ThreadUtils
import com.ralbetec.android.util.ZipUtils
import com.ralbetec.jalnoren.network.encrypt.MD5
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.download.PackageDownloadCallback
import com.ralbetec.jalnoren.recommend.overseas.base.download.PackageDownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.base.download.ResDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean.AlgorithmBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.helper.AlgorithmHelper
import java.io.File
import java.lang.reflect.Type
import kotlinx.coroutines.launch

/**
 * 算法zip工具类
 */
class AlgorithmZipHandler {

    companion object {
        /**
         * These paths resolve lazily on first use, because the base path needs the module context.
         * download/, cache/ and recommendInfo.json all sit under algorithm/.
         */
        private val algorithmDirLazy: Lazy<String> = lazy {
            "${SDCardUtils.getBaseFilePath(BBModuleManager.getContext())}/algorithm/"
        }
        private val algorithmDir by algorithmDirLazy
        private val downloadDirLazy: Lazy<String> = lazy {
            "${algorithmDir}download/"
        }
        private val downloadDir by downloadDirLazy
        private val cacheDirLazy: Lazy<String> = lazy {
            "${algorithmDir}cache/"
        }
        private val cacheDir by cacheDirLazy
        private val recommendInfoPathLazy: Lazy<String> = lazy {
            "${algorithmDir}recommendInfo.json"
        }
        private val recommendInfoPath by recommendInfoPathLazy

    }

    /**
     * The key includes this instance's hashCode, so each handler registers and unregisters its own
     * GlobalConfig listener.
     */
    private val spKey: String = AlgorithmZipHandler::class.java.name + "_" + hashCode() + "_algorithm"
    private var algorithmList: MutableList<AlgorithmBean>? = null


    /**
     * Stores the URL whose download last completed. validateAlgorithmFile compares against it, and
     * an empty value makes the next non-empty URL download.
     */
    private fun saveLastFilePath(filePath: String) {
        SpUtil.getDefault().putString("sp_key_last_algorithm_file_path", filePath)
    }

    private fun unzipAndInstall(zipFilePath: String) {
        // Wiping and recreating the cache directory lets the listing below see only this archive's
        // entries.
        val cacheResDir = File(cacheDir)
        FileUtils.delete(cacheResDir)
        cacheResDir.mkdirs()
        runCatching {
            ZipUtils.unzipFile(zipFilePath, cacheDir)
        }.onFailure {
            it.printStackTrace()
            // A failed unzip returns here and leaves the zip and the existing recommendInfo.json
            // in place.
            return
        }
        val rootDir = cacheResDir.listFiles()
        if (rootDir == null || rootDir.isEmpty()) return
        val newRecommendFile = File(recommendInfoPath)
        FileUtils.delete(newRecommendFile)
        newRecommendFile.mkdirs()
        // Only the first entry of the unpacked root is copied. An empty archive returns above
        // without touching the current file.
        FileUtils.copy(rootDir[0], newRecommendFile)
        FileUtils.delete(cacheResDir)
        FileUtils.delete(zipFilePath)
        AlgorithmHelper.logMessage("算法文件解压成功，并删除zip文件")
    }

    private fun registerCleanupTask() {
        // Unregistering the listener means later config changes go unchecked until
        // registerConfigListener runs again. The deletion itself runs on an IO thread.
        GlobalConfig.unregister(spKey)
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean?>() {
            override fun doInBackground(): Boolean {
                clearLocalCache()
                return true
            }

            override fun onSuccess(result: Boolean?) {
            }
        })
    }

    // 校验算法文件
    private fun validateAlgorithmFile(globalConfig: GlobalConfig) {
        val currentFilePath = globalConfig.getAlgorithmConfig()?.filePath
        // 配置中无算法文件
        if (currentFilePath.isNullOrEmpty()) {
            AlgorithmHelper.logMessage("算法文件校验：文件为空，清理原缓存")
            registerCleanupTask()
            return
        }

        AlgorithmHelper.logMessage("算法文件校验：该文件是否已下载-${getLastFilePath() == globalConfig.getAlgorithmConfig()?.filePath}")
        // 线上文件与本地文件对比
        if (getLastFilePath() == globalConfig.getAlgorithmConfig()?.filePath) return
        downloadResZip(globalConfig.getAlgorithmConfig()?.filePath)
    }

    private fun downloadResZip(resourceUrl: String?) {
        if (resourceUrl == null) {
            return
        }
        BaseApp.appScope.launch {
            val packageDownloadInfo = PackageDownloadInfo(resourceUrl)
                .also {
                    it.title = "【推荐数据】"
                    // The file name comes from the URL's MD5, so the same URL always maps to the
                    // same file under download/.
                    it.targetUrl = buildTempFilePath(resourceUrl)
                }
            AlgorithmHelper.logMessage("算法文件开始下载")
            ResDownloadManager.getFileManager().startDownload(packageDownloadInfo, object : PackageDownloadCallback() {
                override fun onStart(packageDownloadInfo: PackageDownloadInfo?) {
                }

                override fun onProgress(currentSize: Long, totalSize: Long) {
                }

                override fun onError(error: String?, errorCode: Int) {
                    error?.let { AlgorithmHelper.logMessage("算法文件下载失败：${it}") }
                }

                override fun onComplete(downloadInfo: PackageDownloadInfo?, file: File?) {
                    // The URL is recorded before unpacking, so a later check with the same URL
                    // skips downloading whatever the unzip does.
                    saveLastFilePath(resourceUrl)
                    AlgorithmHelper.logMessage("算法文件下载完成")

                    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean?>() {
                        override fun doInBackground(): Boolean {
                            try {
                                // Unpacking runs before reloading so the loader reads the freshly
                                // copied file. Any exception makes the task report false.
                                unzipAndInstall(packageDownloadInfo.targetUrl)
                                loadFileDataToBeanRetry() // 将新recommendInfo加入内存
                                // 任务队列清理: the download manager moves a finished task out of its
                                // queue itself.
                            } catch (e: Exception) {
                                return false
                            }
                            return true
                        }

                        override fun onSuccess(result: Boolean?) {
                        }
                    })

                }

                override fun onCancel(packageDownloadInfo: PackageDownloadInfo?) {
                }
            })
        }
    }

    private fun buildTempFilePath(resUrl: String): String {
        // The suffix starts at the URL's first dot and is kept only up to four characters. .zip
        // stays, while .json becomes .temp.
        var fileFormat = resUrl.substring(resUrl.indexOf("."))
        if (fileFormat.length > 4) {
            fileFormat = ".temp"
        }
        return "$downloadDir${MD5.md5(resUrl)}$fileFormat"
    }

    private fun getLastFilePath(): String {
        return SpUtil.getDefault().getString("sp_key_last_algorithm_file_path", "")
    }


    @Synchronized
    internal fun loadFileDataToBeanRetry(tryload: Boolean = true): MutableList<AlgorithmBean>? {
        if (!tryload && algorithmList != null && !algorithmList.isNullOrEmpty()) {
            AlgorithmHelper.logMessage("内存中已有算法zip数据，直接使用")
            return algorithmList
        }

        var filestr: String? = null
        try {
            filestr = FileIOUtils.readFile2String(recommendInfoPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(filestr)) return null
        try {
            val typeToken: Type = object : TypeToken<Map<String, List<AlgorithmBean>>>() {}.type
            val mapData: Map<String, List<AlgorithmBean>> = GsonUtils.fromJson(filestr, typeToken)
            // Only the BabyMiniProgramList entry is kept; a missing key sets the list to null.
            algorithmList = mapData["BabyMiniProgramList"] as MutableList<AlgorithmBean>?
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        AlgorithmHelper.logMessage("加载算法zip中数据到内存中")
        return algorithmList
    }

    fun loadAlgorithmList(): List<AlgorithmBean>? {
        // Passing false reuses a non-empty list already in memory.
        return loadFileDataToBeanRetry(false)
    }

    /**
     * 清理本地与内存缓存文件
     */
    fun clearLocalCache() {
        // Clearing the stored URL makes the next non-empty config URL download again, even if it
        // matches the old one.
        saveLastFilePath("")
        FileUtils.delete(File(recommendInfoPath))
        FileUtils.delete(File(cacheDir))
        // Dropped rather than emptied, so the next loadAlgorithmList rereads the file.
        synchronized(this) { algorithmList = null }
    }


    fun registerConfigListener() {
        // The callback receives a GlobalConfig as its receiver and validates the algorithm file
        // against it each time it fires.
        GlobalConfig.register(spKey) {
            validateAlgorithmFile(this)
        }
    }

}
