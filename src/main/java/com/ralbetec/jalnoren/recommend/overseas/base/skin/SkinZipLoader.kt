/*
 * Keeps one downloaded skin package in step with the global config and exposes what it contains.
 * Once registerSkinConfigListener has run, each config update goes through handleSkinConfig. That
 * method either clears the skin data or downloads the zip, but only when the zip's URL differs
 * from the last one saved. After a download, the zip is unzipped into a new timestamped folder,
 * the URL is saved, and loadFileDataToBean rebuilds currentSkin in the background. getSkinFileBean
 * reads a JSON snapshot that only persistCurrentSkinBean writes, so the snapshot can lag behind
 * currentSkin until that method is called.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin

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
import com.ralbetec.jalnoren.recommend.overseas.base.download.PackageDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.download.ResDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs.IExchanger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @Desc 单包皮肤加载器
 */
internal class SkinZipLoader : IExchanger {

    /**
     * 当前皮肤数据
     */
    @Volatile
    var currentSkin: SkinFileBean? = null

    /**
     * 注册皮肤文件接收
     */
    private val listenerKey: String = "${SkinZipLoader::class.java.name}_${hashCode()}_skin"

    /**
     * 解压文件解析到数据源
     */
    private fun loadFileDataToBean() {
        // The work runs on the IO dispatcher, so callers return before currentSkin changes; this
        // coroutine writes currentSkin, which is why the field is volatile.
        BaseApp.appScope.launch(Dispatchers.IO) {
            val unzipFile = File(unzipDirLazy)
            // A missing unzip directory counts as having no skin, so currentSkin is reset instead
            // of kept.
            if (!unzipFile.exists()) {
                currentSkin = null
                SkinLogHelper.logMessage("皮肤包不存在")
                return@launch
            }
            // The listing is recursive, so the timestamped subdirectory is included. Files other
            // than colors.txt become skin entries, keyed by the name before the first ".". If two
            // files share a key, toMap keeps the last one.
            FileUtils.listFilesInDir(unzipFile, true)?.let { allSubFile ->
                val skinMap = allSubFile
                    .asSequence()
                    .filter { it.isFile && it.name != "colors.txt" }
                    // 当前皮肤Id + 皮肤本地路径
                    .map { Pair(it.name.split(".")[0], it.absolutePath) }
                    .toMap().toMutableMap()
                // Only the first colors.txt in the listing is read. Its text is parsed as
                // SkinColorBean, and the file was already left out of skinMap above.
                val colorBean = allSubFile.find {
                    it.name == "colors.txt"
                }?.run {
                    val json = try {
                        FileIOUtils.readFile2String(this.absolutePath)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    GsonUtils.fromJson(json, SkinColorBean::class.java)
                }
                SkinLogHelper.logMessage("皮肤包解析成功")
                // When applicable is false, the parsed data is thrown away and currentSkin keeps
                // its previous value.
                if (applicable) {
                    SkinLogHelper.logMessage("皮肤包解析成功-可以应用")
                    if (currentSkin != null) {
                        SkinLogHelper.logMessage("更换为最新的皮肤包数据")
                    }
                    currentSkin = SkinFileBean(skinMap, colorBean)
                    SkinLogHelper.logFileBean(currentSkin)
                }
            }
        }
    }

    /**
     * An empty value means nothing has been unzipped yet or the data was cleared; handleSkinConfig
     * compares against this value to skip repeat downloads.
     */
    private fun getLastSkinFileUrl(): String =
        SpUtil.getDefault().get(spKeyLastSkinFileUrl, "")

    private fun saveLastSkinFileUrl(value: String) {
        SpUtil.getDefault().putString(spKeyLastSkinFileUrl, value)
    }

    private fun saveCurrentSkinBean(value: SkinFileBean?) {
        // A null bean is stored as an empty string, which readSavedSkinBean turns back into null.
        SpUtil.getDefault().putString(spKeyCurrentSkinBean, if (value == null) "" else GsonUtils.toJson(value))
    }

    /**
     * Example: "…/skin/unzip/" becomes "…/skin/unzip/" plus a 14-digit timestamp plus "/".
     */
    private fun appendTimestampDir(dir: String): String {
        return dir + SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
            .format(System.currentTimeMillis()) + "/"
    }

    private fun unzipSkinPackage(zipFile: String) {
        // The previous extraction is deleted first, so the recursive listing in loadFileDataToBean
        // sees only the new package.
        FileUtils.delete(File(unzipDirLazy))
        val unzipFile = File(appendTimestampDir(unzipDirLazy))
        unzipFile.mkdirs()
        try {
            ZipUtils.unzipFile(zipFile, unzipFile.absolutePath)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Rethrowing lets doInBackground skip saving the URL, so a later config with the same
            // URL will download again.
            throw e
        }
        // 目录无法读取或为空时保留zip文件
        if (unzipFile.listFiles()?.isEmpty() != false) {
            return
        } else {
            FileUtils.delete(zipFile)
            SkinLogHelper.logMessage("皮肤文件解压成功，并删除zip文件")
        }
    }

    private fun clearSkinData() {
        // Stops further config updates from reaching this loader until registerSkinConfigListener
        // is called again; the rest of the cleanup runs in appScope.
        GlobalConfig.unregister(listenerKey)
        BaseApp.appScope.launch {
            saveLastSkinFileUrl("")
            FileUtils.delete(File(unzipDirLazy))
            currentSkin = null
        }
    }

    private fun handleSkinConfig(info: GlobalConfig) {
        // Only the first skin entry is used. A missing config, an empty list and an empty URL all
        // take the clearing branch.
        val bean = info.getSkinConfig()?.skinList?.firstOrNull()
        SkinLogHelper.logMessage("全局配置获取到皮肤包配置")
        if (bean?.fileUrl.isNullOrEmpty()) {
            SkinLogHelper.logMessage("全局配置中皮肤包文件校验：文件为空，清理原缓存")
            clearSkinData()
        } else {
            SkinLogHelper.logMessage("全局配置中皮肤包文件校验：该文件是否已下载-${getLastSkinFileUrl() == bean?.fileUrl}")
            // The URL matches the last one successfully unzipped, so the existing files stay as
            // they are.
            if (getLastSkinFileUrl() == bean?.fileUrl) return
            downloadResZip(bean?.fileUrl)
        }
    }

    private fun downloadResZip(url: String?) {
        if (url == null) return
        val downloadInfo = PackageDownloadInfo(url).apply {
            title = "【皮肤数据】"
            // The local path depends only on the URL, so the same URL always maps to the same
            // file.
            targetUrl = buildDownloadTargetUrl(url)
        }
        SkinLogHelper.logMessage("皮肤文件开始下载,${url}")
        ResDownloadManager.getFileManager().startDownload(downloadInfo, object : PackageDownloadCallback() {
            override fun onStart(packageDownloadInfo: PackageDownloadInfo?) {}
            override fun onProgress(currentBytes: Long, totalBytes: Long) {}
            override fun onError(errorMsg: String?, errorCode: Int) {
                errorMsg?.let {
                    SkinLogHelper.logMessage("皮肤文件下载失败：$it")
                }
            }

            override fun onComplete(info: PackageDownloadInfo?, downloadFile: File?) {
                SkinLogHelper.logMessage("皮肤文件下载完成")
                ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {
                    override fun doInBackground(): Boolean {
                        try {
                            // Order matters: the URL is saved only after unzipping succeeds, and
                            // parsing reads the freshly unzipped folder.
                            unzipSkinPackage(downloadInfo.getTargetUrl())
                            saveLastSkinFileUrl(url)
                            loadFileDataToBean()
                            ResDownloadManager.getFileManager().cancelDownload(downloadInfo.url)
                        } catch (e: Exception) {
                            return false
                        }
                        return true
                    }

                    override fun onSuccess(result: Boolean?) {}
                })
            }

            override fun onCancel(packageDownloadInfo: PackageDownloadInfo?) {}
        })
    }

    private fun buildDownloadTargetUrl(url: String): String {
        // The suffix starts at the last "." in the URL. If it is longer than 4 characters, or the
        // URL has no ".", ".temp" is used.
        val suffix = "." + url.substringAfterLast(".", "temp")
        val finalSuffix = if (suffix.length > 4) {
            ".temp"
        } else {
            suffix
        }
        // The MD5 of the URL serves as the file name inside the download directory.
        return downloadDirLazy + MD5.md5(url) + finalSuffix
    }

    private fun readSavedSkinBean(): SkinFileBean? {
        val json = SpUtil.getDefault().get(spKeyCurrentSkinBean, "")
        return if (json.isNullOrEmpty()) null else GsonUtils.fromJson(json, SkinFileBean::class.java)
    }

    /**
     * Clears the saved snapshot first, so getSkinFileBean returns null until
     * persistCurrentSkinBean(false) is called. The parse then starts asynchronously.
     */
    fun preloadSkinFromSdcard() {
        SkinLogHelper.logMessage("初始化预加载sdcard中的皮肤包")
        persistCurrentSkinBean(true)
        loadFileDataToBean()
    }

    /**
     * With false, the value written is whatever currentSkin holds at that moment, which can still
     * be null if the background load has not finished.
     */
    fun persistCurrentSkinBean(emptyCache: Boolean) {
        saveCurrentSkinBean(if (emptyCache) null else currentSkin)
    }

    /**
     * 可以使用的皮肤数据
     */
    override fun getSkinFileBean() = readSavedSkinBean()

    /**
     * 是否可以应用皮肤数据
     */
    var applicable: Boolean = true
        private set

    /**
     * 注册皮肤包全局配置接收
     */
    fun registerSkinConfigListener() {
        // The lambda's receiver is the GlobalConfig instance; it is registered under the same
        // listenerKey that clearSkinData unregisters.
        GlobalConfig.register(listenerKey) {
            handleSkinConfig(this)
        }
    }

    companion object {
        private const val spKeyLastSkinFileUrl = "sp_key_last_skin_file_url"
        private const val spKeyCurrentSkinBean = "sp_key_current_skin_bean"
        /**
         * Lazy, so the context is only needed on first use. The download and unzip directories
         * both sit under this skin folder.
         */
        private val skinDirLazy by lazy {
            SDCardUtils.getBaseFilePath(BBModuleManager.getContext()) + "/skin/"
        }
        private val downloadDirLazy by lazy { "${skinDirLazy}download/" }
        private val unzipDirLazy by lazy { "${skinDirLazy}unzip/" }
    }
}
