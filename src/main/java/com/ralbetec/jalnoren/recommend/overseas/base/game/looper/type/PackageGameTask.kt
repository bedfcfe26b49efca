/*
 * Drives one sub-package game download through its stages: fetching download info, downloading the
 * package, loading related packages, then unzipping and installing. Each step is reported to
 * BBGameEngine and passed on to the GameDownTaskCallback. start() loads install info and calls
 * fetchDownloadUrl(); that callback calls requestRelatePackages() when the download finishes, and
 * its callback in turn calls startUnzip(). taskState records the current stage, and cancel, pause
 * and remove use it to decide whether to stop the download or the unzip task. The removed and
 * cancelled flags make later callbacks return early through isStopped(), and one shared timeoutJob
 * guards both the download and unzip stages.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.looper.type

import android.os.AsyncTask
import android.text.TextUtils
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.engine.GameEngineType
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener
import com.ralbetec.android.gameengine.library.BBGameEngine
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.packmanager.UnzipAndInstallGameTask
import com.ralbetec.android.packmanager.download.DownloadCallback
import com.ralbetec.android.packmanager.download.IRelatePackageCallback
import com.ralbetec.android.packmanager.download.PackageDownloadManager
import com.ralbetec.android.packmanager.download.RelatePackageManager
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.ifs.GameDownTaskCallback
import com.ralbetec.jalnoren.recommend.overseas.base.game.looper.TaskState
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 子包游戏任务
 */
class PackageGameTask(packageDownloadParam: PackageDownloadBean, val callback: GameDownTaskCallback) : IDownTask {
    val downloadBean: PackageDownloadBean = packageDownloadParam
    /**
     * Built once, on first access, from downloadBean's fields at that moment; later edits to
     * downloadBean are not copied in, and only dimensionID is updated afterwards from the fetched
     * package info.
     */
    private val serviceGameInfo: ServiceGameInfoBean by lazy { downloadBean.toServiceGameInfo() }
    /**
     * Install-side info built by loadInstallInfo(); it stays null until start() runs, and every
     * report event sends it.
     */
    private var gameInfo: GameInfoBean<*>? = null
    /**
     * Result of the download-info request; startUnzip() pauses the task while it is null, and
     * requestRelatePackages() reads its related-package config.
     */
    private var downloadUrlBean: GameDownloadUrlBean? = null

    private var unzipTask: UnzipAndInstallGameTask? = null
    /**
     * Holds a TaskState constant; the timeout coroutines and the finish and error callbacks
     * compare against it so that each stage ends only once.
     */
    private var taskState = 0 // 任务状态
    /**
     * Set only by remove(); besides stopping callbacks, it makes checkLocalFiles and the unzip
     * cancelled() callback delete local files.
     */
    private var removed = false // 是否已删除
    /**
     * Set by both cancel() and pause(); isStopped() treats it the same as removed.
     */
    private var cancelled = false // 任务是否已经取消
    /**
     * Set in loadInstallInfo(); reportGameDownload reads it to choose between the first-download
     * prefix and the new-version prefix.
     */
    private var gameInstalled = false // 首次下载还是更新下载
    /**
     * Reset at the start of the fetch and unzip stages; every playTime value is measured from it.
     */
    private var startTime = 0L // 任务开始时间
    /**
     * A single job serves both the download and unzip timeouts, so arming either one cancels
     * whichever was pending.
     */
    private var timeoutJob: Job? = null
    /**
     * Related package paths from requestRelatePackages(), appended to the GameInfoBean in
     * startUnzip().
     */
    private var pkgPaths: List<GameInfoBean.PkgPath> = emptyList()

    /**
     * Builds the message for a failed download sub-task. Error types 0, 1 and 3 to 6 map to fixed
     * "1003-" texts; any other type uses extraErrorInfo when it is non-empty and a generic unknown
     * text otherwise. A non-empty taskName is added in front with a dash. For example, taskName
     * "a" with type 4 gives "a-" followed by type 4's text, and type 2 with extra "x" and an empty
     * taskName gives just "x".
     */
    private fun formatError(errorType: Int, taskName: String, extraErrorInfo: String): String {
        var name = extraErrorInfo
        val taskNamePrefix = if (TextUtils.isEmpty(taskName)) "" else "$taskName-"
        when (errorType) {
            0 -> name = "1003-子包模块未初始化"
            1 -> name = "1003-无效的子包id"
            3 -> name = "1003-网络异常"
            4 -> name = "1003-网络未连接"
            5 -> name = "1003-创建下载任务失败"
            6 -> name = "1003-存储空间不可用"
            else -> {
                name = "1003-未知错误"
                name = if (!TextUtils.isEmpty(extraErrorInfo)) extraErrorInfo else name
            }
        }
        return taskNamePrefix + name
    }

    /**
     * Arms or clears the download timeout; passing 0 only cancels the pending job. It is
     * synchronized on the task, like the unzip variant, because both replace timeoutJob.
     */
    @Synchronized
    private fun SetDownloadingTimeOutError(delayMills: Long = 0L) {
        timeoutJob?.cancel()
        if (delayMills == 0L) {
            L.d("GameDownloadManager", "${downloadBean.gameId}:SetDownloadingTimeOutError->关闭超时等待")
            return
        }
        L.d("GameDownloadManager", "${downloadBean.gameId}:SetDownloadingTimeOutError->开启超时等待时间:${delayMills}")
        // When the delay runs out and no newer call has replaced this job, the stage is ended and
        // the download is cancelled and paused, unless the task was stopped.
        timeoutJob = BaseApp.appScope.launch {
            delay(delayMills)
            if (!isActive) return@launch
            // A task that has already left the download stage, for example by finishing, is not
            // timed out.
            if (taskState != TaskState.START_REAL_DOWNLOADING) return@launch
            // Marking the stage as ended first makes a late onFinish or onTaskError return at its
            // END_REAL_DOWNLOADING check.
            taskState = TaskState.END_REAL_DOWNLOADING
            if (isStopped()) return@launch
            reportGameDownload("-下载总包失败", true, "下载等待超时${delayMills / 1000}s")
            L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_REAL_DOWNLOADING->SetDownloadingTimeOutError")
            PackageDownloadManager.cancelTask(downloadBean.gameId, true)
            callback.onPause(downloadBean)
        }
    }

    /**
     * Same timer pattern as the download timeout, guarding the unzip stage; passing 0 cancels
     * without re-arming.
     */
    @Synchronized
    private fun preSetUnZipTimeOutError(delayMills: Long = 0L) {
        timeoutJob?.cancel()
        if (delayMills == 0L) {
            L.d("GameDownloadManager", "${downloadBean.gameId}:preSetUnZipTimeOutError->关闭超时等待")
            return
        }
        L.d("GameDownloadManager", "${downloadBean.gameId}:preSetUnZipTimeOutError->开启超时等待时间:${delayMills}")
        timeoutJob = BaseApp.appScope.launch {
            delay(delayMills)
            if (!isActive) return@launch
            // Fires only while the unzip is still running; installSuccess, unzipFailed and
            // cancelled all clear the timer first.
            if (taskState != TaskState.START_UNZIP_PACKAGE) return@launch
            taskState = TaskState.END_UNZIP_PACKAGE
            if (isStopped()) return@launch
            reportGameDownload("解压子包-解压失败", false, "解压等待超时${delayMills / 1000}s")
            L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_UNZIP_PACKAGE->SetDownloadingTimeOutError")
            unzipTask?.cancel(true)
            callback.onPause(downloadBean)
        }
    }

    /**
     * 申请子包下载链接
     */
    private fun fetchDownloadUrl() {
        // Start time for the playTime reported when the URL arrives and when the download ends.
        startTime = System.currentTimeMillis()
        taskState = TaskState.START_FETCH_DOWNLOAD_INFO
        L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.START_FETCH_DOWNLOAD_INFO")
        reportGameDownload("请求子包下载地址-发起请求")
        // All later stages are chained from this callback object, so the order of the download
        // stages follows the callbacks it receives.
        PackageDownloadManager.startDownload(serviceGameInfo, object : DownloadCallback {
            // 本地包与新下载信息不一致或任务已删除时，删除已下载的 zip
            private fun checkLocalFiles(gameDownloadUrlBean: GameDownloadUrlBean) {
                // Any exception from the comparison or the deletion is swallowed by runCatching,
                // so a failure here never blocks the download; missing fields in the new info
                // compare as empty text.
                runCatching {
                    val packageMatched = downloadBean.subPackageMD5 == (gameDownloadUrlBean.packageFileInfo?.fileMD5 ?: "")
                    val langMatched = downloadBean.language == (gameDownloadUrlBean.langFileInfo?.lang ?: "")
                    val soundMatched = downloadBean.subSoundMD5 == (gameDownloadUrlBean.langFileInfo?.fileMD5 ?: "")
                    // Runs before the stored MD5s are overwritten below; in the reverse order the
                    // new values would be compared with themselves and stale zips would never be
                    // deleted.
                    if (removed || !packageMatched || !langMatched || !soundMatched) {
                        deleteZipFiles()
                        L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_FETCH_DOWNLOAD_INFO->deleteGameDownloadFile")
                    }
                }
            }

            // 获取到下载地址后回调，返回 true 则开始下载
            override fun isUrlValid(gameDownloadUrlBean: GameDownloadUrlBean?): Boolean {
                // Stored even when the task has stopped, so startUnzip and requestRelatePackages
                // always read the latest info.
                downloadUrlBean = gameDownloadUrlBean
                downloadUrlBean?.packageFileInfo?.let {
                    serviceGameInfo.dimensionID = it.dimensionID
                }
                taskState = TaskState.END_FETCH_DOWNLOAD_INFO
                // 任务停止
                if (isStopped()) {
                    return false
                }

                // 成功
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_FETCH_DOWNLOAD_INFO->getDownloadUrlSuccess:${!isStopped()}")
                // playTime here is the time elapsed since fetchDownloadUrl started.
                reportGameDownload("请求子包下载地址-请求成功", playTime = abs(System.currentTimeMillis() - startTime))
                gameDownloadUrlBean?.let {
                    checkLocalFiles(it)
                    // The new values replace the stored ones only after checkLocalFiles has
                    // compared them; verId falls back to 100000 when no package info came back.
                    downloadBean.subPackageMD5 = it.packageFileInfo?.fileMD5 ?: ""
                    downloadBean.subSoundMD5 = it.langFileInfo?.fileMD5 ?: ""
                    downloadBean.verId = it.packageFileInfo?.verID ?: 100000
                    // Passes the updated bean to the callback; this call is on the success path.
                    callback.onFailed(downloadBean)
                }

                // Checked again because the callback and the file checks above run between the
                // first check and the start of the download.
                if (isStopped()) {
                    return false
                }

                // Allows 150 s before the first progress step; each new progress step then re-arms
                // the timer at 120 s.
                SetDownloadingTimeOutError(150000)

                // Any unzip task left over from an earlier run is cancelled before fresh files are
                // downloaded.
                cancelUnzipTask()
                taskState = TaskState.START_REAL_DOWNLOADING
                // 2 is also the lowest value that onStatusChanged passes on, so progress starts
                // from the same floor.
                callback.onProgress(downloadBean, 2)

                reportGameDownload("-开始下载", true, playTime = abs(System.currentTimeMillis() - startTime))
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.START_REAL_DOWNLOADING")
                return true
            }

            // 获取下载链接失败后，事件回调
            override fun onError(errorType: Int, taskName: String?, errorInfo: String?) {
                // 只处理这些错误类型
                if (errorType !in listOf(0, 4, 6, 1, 2, 5)) {
                    return
                }
                taskState = TaskState.END_FETCH_DOWNLOAD_INFO
                if (isStopped()) {
                    return
                }
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_FETCH_DOWNLOAD_INFO->onDownloadFailed")
                // The error text depends only on whether the device is connected at this moment,
                // not on errorType.
                reportGameDownload("请求子包下载地址-请求失败", errInfo = if (NetworkUtils.isConnected(BBModuleManager.getContext())) "1001-网络异常" else "1003-未知错误")
                callback.onPause(downloadBean)
            }

            // 下载进度回调
            override fun onStatusChanged(progress: Int) {
                // 如果任务停止了，则直接返回
                if (isStopped()) {
                    return
                }
                // Values below 2 or above 95 are dropped, which leaves the top of the bar for the
                // unzip stage. The rest are rounded down to a multiple of 5: 47 becomes 45, and 49
                // also gives 45, which the next check then skips.
                val realProgress = if (progress > 95 || progress < 2) return else progress / 5 * 5
                if (realProgress == downloadBean.progress) {
                    return
                }
                downloadBean.progress = realProgress
                // Only a change of 5-step bucket re-arms the 120 s timeout, so a download that
                // stays in one bucket for that long is timed out.
                SetDownloadingTimeOutError(120000)
                callback.onProgress(downloadBean, realProgress)
            }

            // 取消回调
            override fun onCancel() {}

            // 子任务异常后触发
            override fun onTaskError(
                taskGroupBean: TaskGroupBean?,
                taskBean: TaskBean?,
                taskName: String,
                errorType: Int,
                error: String,
                exception: Exception?
            ) {
                // The timer is cleared before the state check, so even a repeated error stops the
                // timeout.
                SetDownloadingTimeOutError(0)
                // Every sub-task error is reported, but only the first one ends the stage and
                // pauses the task.
                reportGameDownload("-下载失败", true, formatError(errorType, taskName, error))
                if (taskState == TaskState.END_REAL_DOWNLOADING) return
                taskState = TaskState.END_REAL_DOWNLOADING

                if (isStopped()) {
                    return
                }
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_REAL_DOWNLOADING->onChildTaskFail")
                reportGameDownload("-下载总包失败", true, formatError(errorType, taskName, error), abs(System.currentTimeMillis() - startTime))
                callback.onPause(downloadBean)
            }

            override fun onDownloadSuccess(taskGroupBean: TaskGroupBean?) {}

            // 子包任务结束后回调
            override fun onFinish() {
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_REAL_DOWNLOADING->onDownloadSuccess:$taskState,${isStopped()}")
                // Same once-only guard as onTaskError: whichever of onFinish, onTaskError or the
                // timeout ends the stage first wins.
                SetDownloadingTimeOutError(0)
                if (taskState == TaskState.END_REAL_DOWNLOADING) return
                taskState = TaskState.END_REAL_DOWNLOADING

                // 任务停止了，则直接返回
                if (isStopped()) {
                    return
                }

                // 下载成功
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_REAL_DOWNLOADING->onDownloadSuccess")
                reportGameDownload("-下载成功", true, playTime = abs(System.currentTimeMillis() - startTime))
                // Related packages are loaded before unzipping; the state stays
                // END_REAL_DOWNLOADING meanwhile, so cancel and pause only set the flag and send
                // their callback.
                requestRelatePackages()
            }
        })
    }

    /**
     * Sends one download event to BBGameEngine, refreshing the age group first. With reportPrefix
     * true, startStep is appended to a first-download or new-version prefix chosen by
     * gameInstalled; otherwise it is sent as it is. playTime defaults to 0 for steps that have no
     * duration.
     */
    internal fun reportGameDownload(startStep: String, reportPrefix: Boolean = false, errInfo: String = "", playTime: Long = 0) {
        BBGameEngine.getInstance().setAgeGroup(AgePageHelper.getAgeGroup())
        BBGameEngine.getInstance().eventPortGameDownload(
            gameInfo, System.currentTimeMillis(), playTime, if (reportPrefix) {
                "${if (gameInstalled) "下载子包-新版本" else "下载子包-首次"}$startStep"
            } else {
                startStep
            }, errInfo
        )
    }

    /**
     * Loads related packages for the dimension given by the download info; success stores the
     * paths and starts the unzip, failure reports the error and pauses the task.
     */
    private fun requestRelatePackages() {
        val relatePackageConfig = downloadUrlBean?.relatePackageConfig
        val packageDimension = serviceGameInfo.dimensionID
        val dimensionType = GameEngineType.mapDimensionToType(packageDimension)
        RelatePackageManager.loadRelatePackages(serviceGameInfo, dimensionType, relatePackageConfig, object : IRelatePackageCallback {
            override fun onRelatePackagesReady(paths: List<GameInfoBean.PkgPath>?) {
                L.d("GameDownloadManager", "${downloadBean.gameId}:关联子包处理完成,size=${paths?.size}")
                // A null list is stored as empty, so startUnzip then adds no paths.
                this@PackageGameTask.pkgPaths = paths.orEmpty()
                startUnzip()
            }

            override fun onFailure(errorInfo: String) {
                L.d("GameDownloadManager", "${downloadBean.gameId}:关联子包处理失败 $errorInfo")
                reportGameDownload("-关联子包下载失败", true, errInfo = errorInfo)
                callback.onPause(downloadBean)
            }

        })
    }

    /**
     * Only a running AsyncTask is cancelled, but the reference is always dropped, so a pending or
     * finished task is simply released.
     */
    private fun cancelUnzipTask() {
        if (unzipTask != null && unzipTask!!.status == AsyncTask.Status.RUNNING) {
            unzipTask!!.cancel(true)
        }
        unzipTask = null
    }

    /**
     * 解压文件
     */
    private fun startUnzip() {
        // startTime is reset so that the unzip success report times only this stage.
        startTime = System.currentTimeMillis()
        taskState = TaskState.START_UNZIP_PACKAGE
        L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.START_UNZIP_PACKAGE")

        // Without download info there is nothing to build the install info from, so the stage ends
        // and the task pauses.
        if (downloadUrlBean == null) {
            taskState = TaskState.END_UNZIP_PACKAGE
            L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_UNZIP_PACKAGE")
            callback.onPause(downloadBean)
            return
        }

        // Combines the fetched file info with downloadBean fields. verID is then taken from the
        // package info, and the first flag is set when BBPackManager reports the package as first.
        val info = serviceGameInfo.toGameInfo(downloadUrlBean!!)
        downloadUrlBean!!.packageFileInfo?.let {
            info.verID = it.verID.toLong()
        }
        if (BBPackManager.getInstance().isFirst(serviceGameInfo.packageIdent)) {
            info.setFirst(true)
        }
        info.openTime = System.currentTimeMillis()
        if (pkgPaths.isNotEmpty()) {
            info.pkgPaths.addAll(pkgPaths)
        }
        // The engine receives the package info, related paths included, before the unzip task
        // starts.
        BBGameEngine.getInstance().updatePackageInfo(info.id, info)

        // 上报开始解压
        reportGameDownload("解压子包-开始解压")

        // 开启解压超时等待
        preSetUnZipTimeOutError(60000)
        // Every task callback clears the 60 s timer before anything else, so an unzip that has
        // ended is not timed out afterwards.
        unzipTask = UnzipAndInstallGameTask(info, object : IGameInstallListener {
            // 取消
            override fun cancelled() {
                preSetUnZipTimeOutError(0)
                taskState = TaskState.END_UNZIP_PACKAGE
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_UNZIP_PACKAGE->cancelled:${isStopped()}")
                reportGameDownload("解压子包-解压取消")
                // Files are deleted only for a removed task; a cancelled or paused task keeps
                // them.
                if (removed) {
                    // Deletion runs in appScope, outside this callback.
                    BaseApp.appScope.launch {
                        deleteZipFiles()
                        deleteExtractedFiles()
                    }
                }
            }

            // 安装成功
            override fun installSuccess() {
                preSetUnZipTimeOutError(0)
                taskState = TaskState.END_UNZIP_PACKAGE
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_UNZIP_PACKAGE->installSuccess")
                // 任务停止
                if (isStopped()) {
                    return
                }
                reportGameDownload("解压子包-解压成功", playTime = abs(System.currentTimeMillis() - startTime))
                // The bean takes its display fields from info before onStart, so listeners see the
                // installed values.
                applyGameInfo(info)
                // 通知准备完成
                callback.onStart(downloadBean)
            }

            // 解压失败
            override fun unzipFailed(errorInfo: String) {
                preSetUnZipTimeOutError(0)
                taskState = TaskState.END_UNZIP_PACKAGE
                L.d("GameDownloadManager", "${downloadBean.gameId}:TaskState.END_UNZIP_PACKAGE->unzipFailed:${isStopped()}")
                // 任务停止
                if (isStopped()) {
                    return
                }
                reportGameDownload("解压子包-解压失败", errInfo = errorInfo)
                callback.onPause(downloadBean)
            }

            override fun unzipProgressUpdate(step: String?) {
                if (isStopped()) {
                    return
                }
                // Step "1" shows 97 and any other step shows 99, both above the download's 95 cap.
                val tempProgress = if (step == "1") 97 else 99
                callback.onProgress(downloadBean, tempProgress)
            }
        })
        unzipTask?.execute()
    }

    /**
     * Copies display fields only; IDs, MD5s and progress keep the values set during the download
     * stage.
     */
    private fun applyGameInfo(info: GameInfoBean<*>) {
        downloadBean.packageTitle = info.packageTitle
        downloadBean.picUrl = info.picUrl
        downloadBean.loadingBgUrl = info.loadingBgUrl
        downloadBean.loadingSlogan = info.loadingSlogan
        downloadBean.isFreeLimit = info.isFreeLimit
        downloadBean.isVip = info.isVip
    }

    /**
     * 返回是否已经停止
     */
    private fun isStopped(): Boolean {
        return removed || cancelled
    }

    /**
     * Maps downloadBean onto a new ServiceGameInfoBean: picUrl becomes the vertical default URL
     * and loadingBgUrl the horizontal one. dimensionID is not set here; isUrlValid fills it in
     * later.
     */
    fun PackageDownloadBean.toServiceGameInfo(): ServiceGameInfoBean {
        val bean = ServiceGameInfoBean()
        bean.packageID = gameId
        bean.packageIdent = packageIdent
        bean.packageDesc = packageDesc
        bean.packageTitle = packageTitle
        bean.verticalDefaultUrl = picUrl
        bean.horizontalDefaultUrl = loadingBgUrl
        bean.loadingSlogan = loadingSlogan
        bean.lang = language
        bean.packageScence = packageScence
        bean.isVip = isVip
        bean.isFreeLimit = isFreeLimit
        bean.clientTag = clientTag
        return bean
    }

    /**
     * 将 ServiceGameInfoBean 转换为 GameInfoBean
     *
     * @param gameDownloadUrlBean 游戏下载信息
     * @return GameInfoBean
     */
    fun ServiceGameInfoBean.toGameInfo(gameDownloadUrlBean: GameDownloadUrlBean): GameInfoBean<*> {
        // The engine type comes from the fetched package dimension. packageID and the two default
        // URLs come from the receiver, and the remaining text and flags come from downloadBean.
        // Missing language info gives an empty sound MD5 and an empty language.
        return GameInfoBean<Any>(
            GameEngineType.mapDimensionToType(gameDownloadUrlBean.packageFileInfo.dimensionID),
            packageID,
            downloadBean.packageIdent,
            gameDownloadUrlBean.packageFileInfo.fileMD5,
            gameDownloadUrlBean.langFileInfo?.fileMD5 ?: "",
            gameDownloadUrlBean.langFileInfo?.lang ?: "",
            downloadBean.packageScence,
            downloadBean.packageTitle,
            downloadBean.packageDesc,
            verticalDefaultUrl,
            horizontalDefaultUrl,
            downloadBean.loadingSlogan,
            downloadBean.isVip,
            downloadBean.isFreeLimit,
            downloadBean.clientTag
        )
    }

    /**
     * 取消
     */
    override fun cancel() {
        // The flag is set first so that callbacks arriving during cancellation return early. Then
        // only the running stage is stopped, and onComplete is sent in every state.
        cancelled = true
        when (taskState) {
            TaskState.START_REAL_DOWNLOADING -> { // 是否已经开始下载资源包
                PackageDownloadManager.cancelTask(downloadBean.gameId, true)
                SetDownloadingTimeOutError(0)
            }

            TaskState.START_UNZIP_PACKAGE -> { // 是否已经开始解压文件
                preSetUnZipTimeOutError(0)
                unzipTask?.let {
                    it.cancel(true)
                    unzipTask = null
                }
            }
        }
        callback.onComplete(downloadBean)
    }

    /**
     * 暂停
     */
    override fun pause(interrupted: Boolean) {
        // Same steps as cancel(), but it ends with onStopped and passes interrupted through.
        cancelled = true
        when (taskState) {
            TaskState.START_REAL_DOWNLOADING -> { // 是否已经开始下载资源包
                PackageDownloadManager.cancelTask(downloadBean.gameId, true)
                SetDownloadingTimeOutError(0)
            }

            TaskState.START_UNZIP_PACKAGE -> { // 是否已经开始解压文件
                preSetUnZipTimeOutError(0)
                unzipTask?.let {
                    it.cancel(true)
                    unzipTask = null
                }
            }
        }
        callback.onStopped(downloadBean, interrupted)
    }

    /**
     * 删除
     */
    override fun remove() {
        // Unlike cancel and pause, passes false to cancelTask and sends no callback; the removed
        // flag also makes the unzip task's cancelled() delete the files.
        removed = true
        when (taskState) {
            TaskState.START_REAL_DOWNLOADING -> { // 是否已经开始下载资源包
                PackageDownloadManager.cancelTask(downloadBean.gameId, false)
                SetDownloadingTimeOutError(0)
            }

            TaskState.START_UNZIP_PACKAGE -> { // 是否已经开始解压文件
                preSetUnZipTimeOutError(0)
                unzipTask?.let {
                    it.cancel(true)
                    unzipTask = null
                }
            }
        }
    }

    /**
     * 开始执行任务
     */
    override fun start() {
        // onRemoved is sent before the storage check, so it fires even when hasEnoughMemory() is
        // false and the task pauses at once.
        callback.onRemoved(downloadBean)
        if (!GameDownloadManager.hasEnoughMemory()) {
            callback.onPause(downloadBean)
            return
        }
        // 开启子包下载任务前要先收集本地信息，用以判断是否是首次下载和新版本更新
        loadInstallInfo()
        // Must run after loadInstallInfo: fetchDownloadUrl reports immediately, and that report
        // reads gameInstalled and gameInfo.
        fetchDownloadUrl()
    }

    private fun loadInstallInfo() {
        // When no install info exists, engine type -1 is passed to createGameInfoBean.
        gameInstalled = BBPackManager.getInstance().isGameInstalled(downloadBean.gameId)
        val info = BBPackManager.getInstance().getInstallGameInfo(downloadBean.gameId)
        gameInfo =
            GameInfoBean.createGameInfoBean(info?.gameEngineType ?: -1, downloadBean.gameId, downloadBean.packageIdent, downloadBean.packageTitle, downloadBean.isVip, downloadBean.isFreeLimit)
    }

    /**
     * 删除下载包 zip
     */
    private fun deleteZipFiles() {
        // Deletes only game.zip and sound.zip under the game root; extracted files stay in place.
        val gameRootPath = BBPackManager.getInstance().getGameRootPath(serviceGameInfo.packageIdent)
        FileUtils.delete("${gameRootPath}/game.zip")
        FileUtils.delete("${gameRootPath}/sound.zip")
    }

    /**
     * 删除解压出来的包
     */
    private fun deleteExtractedFiles() {
        // Uses dimensionID as set from the download info, and empties both the resource and the
        // sound directories.
        val dimension = GameEngineType.mapDimensionToType(serviceGameInfo.dimensionID)
        val gameResourcePath = BBPackManager.getInstance().getGameResourcePath(serviceGameInfo.packageIdent, dimension)
        val gameSoundPath = BBPackManager.getInstance().getGameSoundPath(serviceGameInfo.packageIdent, dimension)
        FileUtils.deleteAllInDir(gameResourcePath)
        FileUtils.deleteAllInDir(gameSoundPath)
    }
}
