/*
 * Coordinates game package downloads on top of a lazily created GameDownloadLooper, which holds
 * the queue and does the actual pausing, resuming and lookups. startListening must run once to
 * register for network changes and initialise the looper with the auto-resume flag, so
 * setAutoResumeEnabled only affects the looper if called before it. Each network change launches a
 * job on the app scope that interrupts or resumes downloads by network type, and cancels the job
 * from the previous change. The graft and game-engine paths both report a download event and
 * prepare the package. On success they open a loading page and queue the app; on failure they show
 * a storage dialog or a toast.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game

import android.content.Intent
import android.provider.Settings
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppReport
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameOpenHelper
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.isSpecialGraftApp
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType
import com.ralbetec.android.gameengine.base.business.params.GameListenerParams
import com.ralbetec.android.gameengine.library.BBGameEngine
import com.ralbetec.android.gameengine.library.GameOpenHelper
import com.ralbetec.android.networkchange.BBNetWorkChange
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.game.looper.GameDownloadLooper
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 游戏下载管理器
 *
 * 职责：
 * - 管理游戏下载队列和下载状态
 * - 处理游戏下载、恢复等操作
 * - 监听网络状态变化并自动处理下载
 * - 管理游戏安装状态和存储空间检查
 *
 * 核心功能：
 * 1. 下载管理：管理游戏下载队列
 * 2. 网络监听：根据网络状态（WiFi/流量/无网）自动暂停和恢复下载
 * 3. 存储检查：存储空间不足时提示用户清理
 * 4. 游戏打开：支持游戏引擎和Graft游戏的加载和打开
 * 5. 状态管理：提供下载列表查询和下载状态检查
 *
 * 网络策略：
 * - 无网络：暂停所有下载
 * - WiFi：自动恢复被中断的下载
 * - 流量：检查视频下载设置和存储空间，决定是否恢复下载
 */
object GameDownloadManager: INetWorkStateChangeListener {

    // 网络状态变化时启动的协程任务
    private var networkJob: Job? = null
    /**
     * 是否自动恢复下载，初始化 looper 时传入
     */
    private var autoResumeEnabled = false

    /**
     * 标记是否正在打开游戏
     */
    private var isGameOpening = false

    /**
     * 懒加载 GameDownloadLooper，第一次访问时再创建
     */
    private val downloadLooper by lazy { createLooper() }

    /**
     * 下载标记（原子操作，线程安全）
     */
    private val downloadFlag = AtomicBoolean(false)

    // 防止重复注册监听器
    private val isRegistered = AtomicBoolean(false)

    /**
     * 判断是否有足够的存储空间（至少大于 1/2 的游戏引擎空间）
     */
    fun hasEnoughMemory(): Boolean {
        // Starts false, so any exception from the size queries below reports not enough space.
        var hasMemory = false
        try {
            // 当前可用的空间
            val sdAvailSize = SDCardUtils.getSDAvailSize()
            // 游戏引擎所需空间
            val minMemory = BBPackManager.getSingleton().getMinMemorySize()
            // Only more than half the engine minimum is required, not the full amount; with a 400
            // MB minimum, 201 MB free passes and 200 MB fails.
            hasMemory = sdAvailSize > minMemory / 2
        } catch (_: Exception) {}
        return hasMemory
    }
    /**
     * 获取当前所有未完成的下载任务
     */
    fun getDownloadingList(): List<PackageDownloadBean> = getLooper().getUnfinishedBeans()

    /**
     * 根据 originAppId 获取指定下载任务
     */
    fun getDownloadBean(originAppId: String): PackageDownloadBean? = getLooper().findBean(originAppId)

    /**
     * 获取当前正在下载的任务数量
     */
    fun getDownloadingCount(): Int = getLooper().getActiveCount()

    /**
     * 网络状态变化回调
     */
    override fun netWorkStateChangeCallback(oldNetWorkState: Int, netWorkState: Int) {
        // Cancelling the previous job means a quick run of changes acts only on the last state,
        // unless an earlier job has already finished.
        networkJob?.cancel()
        networkJob = BaseApp.appScope.launch {
            // Any state code other than the three handled below falls through with no action.
            when (netWorkState) {
                // 无网络
                0 -> {
                    L.info("GameDownloadManager", "切换到无网,暂停所有下载")
                    getLooper().interruptAllDownload()
                }
                // WiFi
                1 -> {
                    L.info("GameDownloadManager", "切换到WIFI，主动恢复下载")
                    getLooper().resumeInterrupted()
                }
                // 流量
                2 -> {
                    L.info("GameDownloadManager", "切换到流量，并且是已通过家长验证&内存足够，主动恢复下载")
                    // On mobile data, resuming is considered only when no video download is
                    // running or video downloads are allowed on mobile data. Even then it needs
                    // hasEnoughMemory to pass; otherwise interrupted tasks stay paused until the
                    // next network change.
                    if (!VideoDownloadManager.isDownloading()
                        || Setting.isVideoUseDataTrafficToDownload()) {
                        val hasEnoughMemory = hasEnoughMemory()
                        if (hasEnoughMemory) getLooper().resumeInterrupted()
                    }
                }
            }
        }
    }

    /**
     * 判断当前游戏是否已下载并安装完成
     * 条件：
     * 1. looper 的 isAbsent 检查通过
     * 2. 游戏已安装（isGameInstalled2）
     */
    fun isDownloadedAndInstalled(originAppId: String, ident: String) = getLooper().isAbsent(originAppId) && isGameInstalled2(originAppId, ident)

    /**
     * 获取下载标记
     */
    fun getDownloadFlag(): AtomicBoolean = downloadFlag

    /**
     * 添加单个下载任务
     * @param downloadBean 下载对象，为空时直接返回
     */
    fun addDownload(downloadBean: PackageDownloadBean?) {
        // A null bean is ignored with no call to the looper.
        if (downloadBean == null) return
        getLooper().removeDownload(listOf(downloadBean))
    }

    /**
     * 将下载列表交给 looper 处理
     */
    fun updateDownloads(list: List<PackageDownloadBean>) {
        getLooper().pauseDownload(list)
    }

    /**
     * 恢复下载
     */
    fun resumeDownload(packageDownloadBean: PackageDownloadBean?) {
        if (packageDownloadBean == null) return
        // Null beans are ignored; whether the bean is actually resumed is left to the looper's
        // tryResumeDownload.
        getLooper().tryResumeDownload(packageDownloadBean)
    }

    /**
     * Graft游戏打开（Graft准备成功 → 启动 Activity → 判断是否已有下载任务 → 添加到下载管理器）
     */
    private fun openGraftGame(liteAppBean: LiteAppBean, graftGameInfoBean: GraftGameInfoBean) {
        // The callback delivers a success flag and an optional failure reason string, both passed
        // on to handleGraftResult together with the app bean.
        GraftGameOpenHelper.prepareGraftDownload(
            graftGameInfoBean
        ) { result, failReason ->
            handleGraftResult(graftGameInfoBean, liteAppBean, result, failReason)
        }
    }

    private fun handleGraftResult(
        graftGameInfoBean: GraftGameInfoBean,
        liteAppBean: LiteAppBean,
        result: Boolean,
        failReason: String?
    ) {
        if (result) {
            GraftLoadingPageActivity.startActivity(graftGameInfoBean)
            // A missing originAppId becomes an empty string, which is then used as the queue
            // lookup key.
            val originAppId = liteAppBean.originAppId ?: ""
            if (!hasDownloadTask(originAppId)) getLooper().addDownload(liteAppBean)
        } else {
            // Parent-check and network-break failures end silently with no dialog or toast; any
            // other reason, including null, shows the retry toast.
            when (failReason) {
                "error_memory_empty" -> showMemoryEmptyDialog()
                "error_net_parent_check",
                "error_net_break"    -> {}

                else -> ToastTips.showShortRes(R.string.service_offline_download_failed_retry)
            }
        }
    }

    /**
     * 查询指定下载任务是否已经在下载队列中（存在）
     * @param originAppId 原始应用ID
     * @return true 表示已存在，false 表示不存在
     */
    private fun hasDownloadTask(originAppId: String): Boolean = getLooper().tryStartByAppId(originAppId)

    /**
     * 根据 ident 判断是否为特殊Graft游戏，并检测是否已安装
     */
    fun isGameInstalled2(originAppId: String, ident: String): Boolean = if (ident.isSpecialGraftApp()) GraftGameInfoManager.isInstallGraftGame(ident.toGraftType()) else BBPackManager.getSingleton().isGameInstalled(originAppId)

    /**
     * 游戏引擎打开
     */
    private fun openGameEngine(liteAppBean: LiteAppBean, gameListenerParams: GameListenerParams, cleanLRU: Boolean) {
        // Only calls with cleanLRU true are blocked while an open is in progress; calls with false
        // proceed and set the flag again.
        if (cleanLRU && isGameOpening) {
            return
        }
        isGameOpening = true
        // The result may arrive later through the callback, and isGameOpening stays true until it
        // does.
        GameOpenHelper.startDownload(gameListenerParams.gameInfo, false) { result, failReason ->
            handlePackageResult(gameListenerParams, liteAppBean, result, failReason)
        }
    }

    private fun handlePackageResult(
        gameListenerParams: GameListenerParams,
        liteAppBean: LiteAppBean,
        result: Boolean,
        failReason: String?
    ) {
        // Cleared on both success and failure, so a failed prepare does not block the next guarded
        // open.
        isGameOpening = false // 游戏打开完成,重置标记
        if (result) {
            PackageLoadingPageActivity.startActivity(gameListenerParams.serviceGameInfo, true)
            val originAppId = liteAppBean.originAppId ?: ""
            if (!hasDownloadTask(originAppId)) getLooper().addDownload(liteAppBean)
        } else {
            // Uses the same failure mapping as the graft path: a storage dialog, silence for the
            // two network reasons, or the retry toast for anything else.
            when (failReason) {
                "error_memory_empty" -> showMemoryEmptyDialog()
                "error_net_parent_check",
                "error_net_break"    -> { }

                else -> ToastTips.showShortRes(R.string.service_offline_download_failed_retry)
            }
        }
    }

//---------------------------------------- Help -----------------------------------------

    private fun createLooper(): GameDownloadLooper {
        return GameDownloadLooper()
    }

    /**
     * 统一获取下载looper
     */
    private fun getLooper(): GameDownloadLooper {
        // Every public query and action goes through here, so the first call of any of them
        // creates the looper.
        return downloadLooper
    }

    /**
     * 弹出内存不足弹窗
     */
    private fun showMemoryEmptyDialog() {
        // With no top activity, the dialog is skipped silently.
        val activity = ActivityUtils.getTopActivity()
        if (activity != null) {
            val title = activity.getString(R.string.dialog_not_enough_storage_title)
            val cancelText = activity.getString(R.string.dialog_btn_cancel)
            val confirmText = activity.getString(R.string.dialog_btn_confirm)
            val detail = activity.getString(R.string.dialog_not_enough_storage_desc)
            val tipDialog =
                TipDialog.newInstance(
                    title,
                    cancelText,
                    confirmText,
                    detail,
                    object : TipDialogCallback {
                        override fun onShow() {}

                        override fun onClickSecondBtn() {
                            // Only the confirm button acts. It runs on the main dispatcher because
                            // it may navigate or start an activity.
                            BaseApp.appScope.launch(Dispatchers.Main) {
                                val offlinePackageGameList =
                                    OfflinePackageGameRepo().getOfflinePackageGameSize()
                                // A failed size lookup counts as zero, which sends the user to
                                // system storage settings instead of the offline manager.
                                val size = offlinePackageGameList.getOrNull() ?: 0
                                if (size > 0) {
                                    // When offline packages exist, this opens the offline page in
                                    // manage mode, tagged with the low-storage source string.
                                    PageRouter
                                        .buildPostcard("/recorder/offline")
                                        .with(
                                            bundleOf(
                                                "from_str" to "内存不足-清理内存",
                                                "manage_open" to true
                                            )
                                        ).navigation()
                                } else {
                                    // The catch keeps a device without an activity for this
                                    // settings action from crashing the coroutine.
                                    try {
                                        val intent = Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
                                        activity.startActivity(intent)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }

                        override fun onClickFirstBtn() {}

                        override fun dismiss(isClickOutside: Boolean) {}
                    }
                )
            // Requires the top activity to be a FragmentActivity; any other activity type makes
            // this cast throw.
            tipDialog.show(
                (activity as FragmentActivity).supportFragmentManager,
                "TipDialog"
            )
        }
    }

    /**
     * compareAndSet lets only the first call register and initialise. Later calls return at once,
     * even if they pass a different resumeAllInterrupted.
     */
    fun startListening(resumeAllInterrupted: Boolean = true) {
        // 防护逻辑：仅允许初始化一次，避免重复注册
        if (!isRegistered.compareAndSet(false, true)) return
        BBNetWorkChange.getInstance(BaseApp.app).registerPageNetWorkChangeListener(this)
        // autoResumeEnabled is read only here, so later changes through setAutoResumeEnabled do
        // not reach an already initialised looper.
        getLooper().init(resumeAllInterrupted, autoResumeEnabled)
    }

    fun setAutoResumeEnabled(enabled: Boolean) {
        // Takes effect only if set before startListening passes it to the looper.
        this.autoResumeEnabled = enabled
    }

    /**
     * 上报一次，且启动 graft 下载流程
     * @param liteAppBean 关联的元信息
     * @param graftGameInfoBean Graft 游戏信息
     */
    fun reportAndStartGraft(
        liteAppBean: LiteAppBean,
        graftGameInfoBean: GraftGameInfoBean
    ) {
        // The report's start step records how many tasks the looper currently counts as active,
        // with play time zero and empty error info.
        AggAppReport.reportDownload(
            graftGameInfoBean, startTime = System.currentTimeMillis(),
            playTime = 0,
            startStep = "当前已有${getDownloadingCount()}个正在下载",
            errInfo = ""
        )
        openGraftGame(liteAppBean, graftGameInfoBean)
    }

    /**
     * 上报一次，且启动游戏引擎下载流程
     */
    fun startGameDownload(
        liteAppBean: LiteAppBean,
        gameListenerParams: GameListenerParams,
    ) {
        liteAppBean.originAppId
        // Reports the same kind of event for engine games through the engine's own reporting port,
        // with the current active count in the step text.
        BBGameEngine.getInstance().eventPortGameDownload(
            gameListenerParams.gameInfo,
            System.currentTimeMillis(),
            0,
            "当前已有${getDownloadingCount()}个正在下载",
            ""
        )
        // cleanLRU is false here, so the isGameOpening guard never blocks this path.
        openGameEngine(liteAppBean, gameListenerParams, false)
    }
}
