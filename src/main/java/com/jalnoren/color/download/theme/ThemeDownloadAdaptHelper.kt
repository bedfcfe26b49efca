/*
 * Picks how a theme package is downloaded and collects fast-follow theme packs that are already
 * installed. download() wraps a block in a ThemeDownloadTask, which also receives the shared
 * scope. The block tries GoogleBundleManager when the param's MD5 matches the bundle config, and
 * otherwise, or when that throws, uses PackageDownloadManager. Package callbacks report progress
 * back through the task's handleState. getInstalledFastFollowAsync runs on the same scope and
 * records the app version once every fast-follow config has an installed zip, so later launches
 * skip the scan.
 */
package com.jalnoren.color.download.theme

import androidx.core.util.Consumer
import com.jalnoren.color.download.PackageDownloadCallback
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.color.download.bundle.BundleConfigHelper
import com.jalnoren.color.download.bundle.GoogleBundleManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.service.coloring.api.asset.GameAssetsPao
import com.jalnoren.service.coloring.api.asset.IGameAssets
import com.jalnoren.service.coloring.api.asset.OnCompleteListener
import com.jalnoren.service.coloring.api.asset.OnFailureListener
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 主题下载适配助手
 *
 * 功能：
 * - 适配两种下载方式：
 *   1. Google Bundle 下载（主题包支持 bundle 时使用）
 *   2. HTTP Package 下载（不支持 bundle 或 Bundle 下载失败时使用）
 * - 提供已安装 Fast-Follow 主题包的查询功能
 *
 * 技术实现：
 * - 协程作用域：使用 SupervisorJob + Dispatchers.Default，确保异常隔离
 */
class ThemeDownloadAdaptHelper private constructor() : ILog {

    override fun mainTag(): KidsLogTag? {
        return KidsLogTag.PACKAGE_DOWN
    }

    override fun subTag(): String? {
        return "主题下载"
    }


    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others; handler receives
     * uncaught exceptions.
     */
    private val scope =
        CoroutineScope(SupervisorJob().plus(Dispatchers.Default).plus(handler))

    companion object {
        // The lazy delegate is synchronized by default, so concurrent first accesses still share
        // one helper and one scope.
        @JvmStatic
        val instance: ThemeDownloadAdaptHelper by lazy { ThemeDownloadAdaptHelper() }
    }

    /**
     * 获取已经安装的 fast-follow 主题包
     * 未安装的包会执行 fetch，并等待其完成或失败
     */
    private suspend fun getInstalledUnzipFastFollow(): List<InstalledFastFollow> {
        // Reading fast-follow configs depends on this step, but config init only runs when bundles
        // are available.
        initBundleConfig()
        val configs = BundleConfigHelper.getFastFollowConfigs()
        val installedFastFollow = mutableListOf<InstalledFastFollow>()
        configs.forEach {
            // A config without a themeId throws here, which aborts the whole scan.
            val themeId = it.themeId!!
            // A config with no bundle key is skipped, so it never counts as installed and the
            // version marker will not be written.
            val bundleKey = BundleConfigHelper.getBundleKeyByThemeId(themeId) ?: return@forEach
            val isInstalled = GameAssetsPao.getGameAssets().isDownloaded(bundleKey)
            val installPath = GameAssetsPao.getGameAssets().getBundlePath(bundleKey)
            log(
                "fast-follow#check themeId = %s, bundleKey = %s, isInstalled = %s installPath = %s",
                themeId, bundleKey, isInstalled, installPath
            )
            if (isInstalled) {
                // The pack counts only if the config's filename exists inside the bundle path; an
                // installed bundle without that zip is left out.
                val bundleInstallZipPath = File(installPath, it.filename)
                if (bundleInstallZipPath.exists()) {
                    installedFastFollow += InstalledFastFollow(
                        themeId, bundleKey, bundleInstallZipPath.absolutePath,
                        it.fileMd5, it.version
                    )
                }
            } else {
                log("fast-follow 未安装的包，执行fetch = %s", bundleKey)
                // Suspends until the fetch task either completes or fails. Both outcomes resume
                // with Unit, so a failed fetch does not throw. A pack fetched here is not added in
                // this pass; it can only be picked up on a later call.
                suspendCancellableCoroutine<Unit> {
                    GameAssetsPao.getGameAssets().createTask(bundleKey)
                        .addOnCompleteListener(object : OnCompleteListener<IGameAssets?> {
                            override fun onComplete(result: IGameAssets?) {
                                it.resume(Unit) {}
                            }
                        })
                        .addOnFailureListener(object : OnFailureListener {
                            override fun onFailure(errorCode: Int, errorMsg: String?) {
                                it.resume(Unit) {}
                            }
                        })
                        .execute()
                }
            }
        }
        KidsLogUtil.logMessage("Bundle#getInstalledUnzipFastFollow config init " + installedFastFollow.size)
        return installedFastFollow
    }

    /**
     * Holds the details of one installed fast-follow zip, with the expected MD5 and version copied
     * from its config.
     */
    data class InstalledFastFollow(
        val themeId: String,
        val bundleKey: String,
        val bundleInstallZipPath: String,
        val zipFileMd5: String,
        val version: Int
    )


    /**
     * 创建主题下载任务
     */
    fun download(param: PackageDownloadParam): ThemeDownloadTask {
        log("下载 param = %s", param)
        /**
         * The lambda receives the task it belongs to, so bundle and package paths both report
         * through the same object.
         */
        return ThemeDownloadTask(param, scope) { task ->
            initBundleConfig()
            // The bundle path is chosen only when BundleConfigHelper accepts the param's file MD5;
            // otherwise the package path is used directly.
            if (BundleConfigHelper.matchesFileMd5(param)) {
                task.log("主题包支持bundle = %s", param.themeId)
                initGoogleBundle()
                // Any exception thrown by the bundle download falls back to HTTP on the same task.
                runCatching { GoogleBundleManager.getInstance().download(task) }
                    .onFailure {
                        // Bundle 下载失败，切换为 http 下载
                        task.le("Bundle下载失败，切换http下载 %s", it)
                        handlePackageDownload(param, task)
                    }
            } else {
                handlePackageDownload(param, task)
            }
        }
    }


    /**
     * 初始化 bundle config
     */
    private suspend fun initBundleConfig() {
        // When bundles are unavailable this does nothing, and configs stay uninitialized.
        if (GoogleBundleManager.getInstance().isBundleAvailable()) {
            BundleConfigHelper.checkConfigInit()
        }
    }

    /**
     * 初始化 google bundle
     */
    private suspend fun initGoogleBundle() {
        if (GoogleBundleManager.getInstance().isBundleAvailable()) {
            GoogleBundleManager.getInstance().checkInitBundle()
        }
    }

    private fun handlePackageDownload(param: PackageDownloadParam, downloadTask: ThemeDownloadTask) {
        log("使用Package下载")
        // The package download starts from state 0 and progress 0, and files go to param.rootPath.
        val packageDownloadInfo = PackageDownloadInfo(param.downloadUrl).apply {
            title = param.title
            destFileMd5 = param.fileMd5
            targetUrl = param.rootPath
            downloadState = 0
            progress = 0
        }
        // The info is attached before the download starts, so handleState calls from the callbacks
        // can read it.
        downloadTask.setInfo(packageDownloadInfo)
        PackageDownloadManager.getDefault().download(packageDownloadInfo,
            object : PackageDownloadCallback() {
                override fun onPaused(info: PackageDownloadInfo) {
                    downloadTask.handleState()
                }

                // Starting a download does not update the task; the first update arrives with
                // progress.
                override fun onStart(info: PackageDownloadInfo) {
                }

                override fun onProgress(progress: Long, total: Long) {
                    downloadTask.handleState()
                }

                override fun onComplete(info: PackageDownloadInfo?, file: File?) {
                    log("使用Package下载#onFinish")
                    info?.let {
                        // State 4 is set on the object passed to the callback, and only when it is
                        // non-null.
                        it.downloadState = 4
                    }
                    downloadTask.handleState()
                }

                override fun onError(message: String?, status: Int) {
                    log(
                        "使用Package下载#onFailure errorCode = %s, errorMsg = %s",
                        status, message
                    )
                    // On error, state 5 is set on the local info object itself, and the status and
                    // message are passed to the task.
                    packageDownloadInfo.downloadState = 5
                    downloadTask.handleState(status, message)
                }
            })
    }


    fun getInstalledFastFollowAsync(cb: Consumer<List<InstalledFastFollow>>) {
        // Runs on Dispatchers.Default, so cb is invoked on a background thread. On the early
        // returns below, cb is never called.
        scope.launch {
            // 低端机不执行 fast-follow
            if (UIUtil.isLowPhoneLevel()) {
                KidsLogUtil.debug(KidsLogTag.Bundle, "低端机，不执行fast-follow同步")
                return@launch
            }
            val appVerName = KidsAppUtil.getVersionName()
            // If the stored marker equals the current version name (for example both "2.3.0"), the
            // scan is skipped.
            if (KidsSpUtil.get(SpKey.SyncBundle) == appVerName) {
                KidsLogUtil.debug(KidsLogTag.Bundle, "不执行fast-follow同步")
                return@launch
            } else {
                KidsLogUtil.debug(KidsLogTag.Bundle, "执行fast-follow同步")
            }
            val installed = getInstalledUnzipFastFollow()
            // For example, with 3 configs and 2 installed zips the marker is not saved, so the
            // next call scans and fetches again.
            if (installed.size == BundleConfigHelper.getFastFollowConfigs().size) {
                KidsSpUtil.put(SpKey.SyncBundle, appVerName)
            }
            cb.accept(installed)
        }
    }

}
