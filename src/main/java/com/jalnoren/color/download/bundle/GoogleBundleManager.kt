/*
 * Coordinates theme bundle downloads through the GameAssetsPao asset service as a lazily created
 * singleton. checkInitBundle must succeed first. It splits the configured bundle keys into
 * fast-follow and on-demand lists, binds a GoogleBundleStateListener and sets the initialized flag
 * that isBundleUsable and download check. download maps a theme id to a bundle key and verifies
 * the key once through downloadAll, caching success in readyKeys. If the zip is already present,
 * it returns that path at once; otherwise it keeps the task in downloadingTasks and asks the
 * service to create a download. The shared lists, set and map use concurrent types because service
 * callbacks and coroutines reach them from different threads.
 */
package com.jalnoren.color.download.bundle

import com.jalnoren.color.download.theme.IThemeDownLog
import com.jalnoren.color.download.theme.ThemeDownloadTask
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.service.coloring.api.asset.GameAssetsPao
import com.jalnoren.service.coloring.api.asset.OnCompleteListener
import com.jalnoren.service.coloring.api.asset.OnFailureListener
import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 谷歌适配
 */
class GoogleBundleManager private constructor() : IThemeDownLog {

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls to getInstance
         * still build a single instance.
         */
        private val instanceLazy: Lazy<GoogleBundleManager> = lazy { GoogleBundleManager() }

        fun getInstance() =instanceLazy.value
    }

    /**是否已完成初始化*/
    private val initialized = AtomicBoolean(false)

    /**按需BundleMD5*/
    private val onDemandKeys: MutableList<String> = CopyOnWriteArrayList()

    /**快速安装BundleMD5*/
    private val fastFollowKeys: MutableList<String> = CopyOnWriteArrayList()

    /**已校验过的BundleMD5*/
    private val readyKeys: MutableSet<String> = ConcurrentSkipListSet()

    /**保存Bundle任务，包括等待回调*/
    private val downloadingTasks = ConcurrentHashMap<String, ThemeDownloadTask>()

    /**
     * 当前BundleMD5是否准备好
     */
    private fun isBundleReady(bundle: String): Boolean {
        // A bundle counts as ready only if initialization, device support and a config entry all
        // pass before the service is asked whether it is downloaded.
        if (!isBundleUsable(bundle)) {
            return false
        }
        return GameAssetsPao.getGameAssets().isDownloaded(bundle)
    }

    /**
     * 验证当前是否可用
     */
    fun isBundleUsable(bundleKey: String): Boolean {
        if (!initialized.get()) {
            return false
        }
        // Support is queried again on every call, even after initialization succeeded.
        if (!isBundleAvailable()) {
            return false
        }
        // 判断当前bundleKey是否存在
        return BundleConfigHelper.getConfigByBundleKey(bundleKey) != null
    }

    /**
     * 当前设备或谷歌是否可用
     */
    fun isBundleAvailable(): Boolean {
        return GameAssetsPao.getGameAssets().isSupported()
    }

    /**
     * 绑定状态监听
     */
    private fun bindStateListener() {
        GameAssetsPao.getGameAssets().setOnStateUpdateListener(
            GoogleBundleStateListener(this)
        )
    }

    /**
     * 删除当前BundleKey对应的包
     * @param bundleKey
     */
    private fun removeBundle(bundleKey: String) {
        le("删除Bundle bundleKey = %s", bundleKey)
        // The cached task is dropped before the service cancel, so that task is no longer kept for
        // this key.
        downloadingTasks.remove(bundleKey)
        GameAssetsPao.getGameAssets().cancel(bundleKey)
    }

    /**
     * 获取当前bundle状态，已校验过的直接返回
     */
    private suspend fun checkBundleKey(bundleKey: String): Boolean {
        // Only successful checks are cached; a failure or timeout is not cached, so the next
        // download runs the check again.
        if (readyKeys.contains(bundleKey)) {
            return true
        }
        return suspendCancellableCoroutine { continuation ->
            GameAssetsPao.getGameAssets().downloadAll(listOf(bundleKey))
                .addOnCompleteListener(OnCompleteListener<List<String>> {
                    // The key is added before the active check, so a success that arrives after
                    // the 10-second timeout in download still marks the key as verified.
                    readyKeys.add(bundleKey)
                    // Once the caller's timeout has cancelled the coroutine, it is no longer
                    // active and the late result is dropped.
                    if (continuation.isActive) continuation.resume(true)
                })
                .addOnFailureListener(OnFailureListener { _, _ ->
                    if (continuation.isActive) continuation.resume(false)
                })
                .execute()
        }
    }

    /**
     * 获取bundle对应的zip路径
     */
    fun getBundlePath(bundleKey: String): String? {
        // The service path is treated as a directory holding the bundle files.
        val path = GameAssetsPao.getGameAssets().getBundlePath(bundleKey) ?: return null
        // 根据bundleKey获取配置中的文件名
        val filename = BundleConfigHelper.getConfigByBundleKey(bundleKey = bundleKey)?.filename
            ?: return null
        // 优先返回filename文件
        val file = File(path, filename)
        if (file.exists()) {
            return file.absolutePath
        }
        // 否则返回目录下第一个zip文件
        val sub = File(path).listFiles() ?: return null
        // listFiles gives null when the path is not a readable directory. The fallback takes the
        // first name ending in .zip in unsorted listing order.
        return sub.firstOrNull { it.name.endsWith(".zip") }
            ?.absolutePath
    }

    /**
     * 初始化处理
     * 1、检验是否支持
     * 2、按需、快速安装列表初始化
     * 3、绑定监听
     */
    suspend fun checkInitBundle() = withContext(Dispatchers.Default) {
        // Unsupported devices return without setting the flag, so a later call tries
        // initialization again.
        if (initialized.get()) {
            return@withContext
        }
        if (!isBundleAvailable()) {
            lw("初始化失败，不支持")
            return@withContext
        }
        // Both lists are cleared before refilling so that a repeated attempt does not add the same
        // keys twice.
        fastFollowKeys.clear()
        onDemandKeys.clear()
        BundleConfigHelper.getConfigMap().entries.forEach { (key, bundle) ->
            if (bundle.isFastFollow) {
                fastFollowKeys.add(key)
            } else {
                onDemandKeys.add(key)
            }
        }
        log(
            "初始化完成，onDemandMD5List=%s, fastFollowMD5List=%s",
            onDemandKeys, fastFollowKeys
        )
        bindStateListener()
        // The flag is set last, so isBundleUsable and download keep rejecting work until the
        // listener is bound.
        initialized.set(true)
    }

    /**
     * 开始下载
     * 1、获取主题对应的BundleKey并校验，不满足则抛出异常
     * 2、已下载则直接返回当前路径
     * 3、否则发起下载，后续通过状态监听回调
     */
    suspend fun download(downloadTask: ThemeDownloadTask) {
        val param = downloadTask.downloadParam
        if (!initialized.get()) {
            throw BundleException("未初始化或bundle不可用")
        }
        // 主题id对应的bundleKey
        val bundleKey = BundleConfigHelper.getBundleKeyByThemeId(param.themeId)
        // 找不到对应的bundleKey，直接抛错误
        if (bundleKey.isNullOrEmpty()) {
            lw("下载，未获取到bundleKey，themeId = %s", param.themeId)
            throw BundleException("不存在此Bundle")
        }
        log(
            "下载前进行校验 key = %s, 是否fast-follow %s",
            bundleKey, BundleConfigHelper.isFastFollow(bundleKey)
        )
        // 校验当前bundleKey，超时时间10秒
        val result = withContext(Dispatchers.IO) {
            // After 10000 ms, withTimeout throws TimeoutCancellationException, which leaves
            // download as an exception rather than as a false result.
            withTimeout(10000) {
                checkBundleKey(bundleKey)
            }
        }
        if (!result) {
            // 未通过校验直接抛出错误
            lw("bundle包未通过校验 bundleKey = %s", bundleKey)
            throw BundleException("$bundleKey 未校验通过")
        }
        // 获取当前BundleMD5的下载情况
        val info: BundleDownloadInfo = GameAssetsPao.getGameAssets().getDownloadInfo(bundleKey)
        log("下载前 DownloadInfo= %s", info)
        // If the bundle is ready but no path is found, control falls through and the bundle is
        // downloaded again.
        if (isBundleReady(bundleKey)) {
            val path = getBundlePath(bundleKey)
            if (!path.isNullOrEmpty()) {
                lw(
                    "已下载，无需再次下载，themeId = %s bundleKey = %s path = %s",
                    param.themeId, bundleKey, path
                )
                // 校验过
                downloadTask.verifyAndNotifyFinish(path)
                return
            }
        }

        // 删除Bundle下载信息
        if (!info.isActive) {
            log(
                "下载，先删除后进行下载 themeId = %s, bundleKey = %s",
                param.themeId, bundleKey
            )
            removeBundle(bundleKey)
        }
        // 创建缓存任务，后续状态监听对应回调
        downloadTask.setInfo(info)
        // The map holds one task per key, so a second download of the same bundle replaces the
        // earlier task.
        downloadingTasks[bundleKey] = downloadTask
        // 发起下载
        suspendCancellableCoroutine<Unit> { continuation ->
            GameAssetsPao.getGameAssets().createTask(bundleKey)
                .addOnCompleteListener(OnCompleteListener<Void> {
                    if (continuation.isActive) continuation.resume(Unit)
                })
                .addOnFailureListener(OnFailureListener { _, errorMsg ->
                    if (continuation.isActive) continuation.resumeWithException(BundleException("$bundleKey $errorMsg"))
                })
                .execute()
            // 调试模式下提示开始下载
            if (KidsAppUtil.isDebug()) {
                KidsToastUtil.showShortToast("开始Bundle下载：$bundleKey")
            }
        }
    }

    override fun subTag(): String = "Bundle下载"

}
