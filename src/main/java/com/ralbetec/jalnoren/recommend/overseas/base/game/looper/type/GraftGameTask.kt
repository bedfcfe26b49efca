/*
 * Runs one sub-package game download in three steps: fetching its download info, downloading the
 * resource group, and unzipping and installing it. Each step is reported, and the outcome goes to
 * the GameDownTaskCallback. The integer state field moves 1 → 2 → 3 through the fetch and
 * download, becomes 4 when the download ends, 5 while unzipping and 6 when the unzip ends. The
 * shared timeoutJob fails a step that stays in state 3 or 5 too long. start() begins the flow;
 * remove(), cancel() and pause() set flags that most later callbacks check through
 * isStoppedState() before reporting or notifying.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.looper.type

import android.os.AsyncTask
import android.text.TextUtils

import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.bussiness2.liteapp.agg.AggAppReport
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType
import com.ralbetec.android.bussiness2.liteapp.agg.ifs.IGameInstallListener
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceDownloadCallback
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceDownloadManager
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceDownloadTask
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceUnzipAndInstallTask
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.ifs.GameDownTaskCallback
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GraftGameTask(val packageDownloadParam: PackageDownloadBean, val callback: GameDownTaskCallback) : IDownTask {

    /**
     * Built lazily by copying fields from packageDownloadParam on first use, so later edits to the
     * bean do not reach this object; applyGameInfo copies values the other way.
     */
    private val gameInfo: GraftGameInfoBean by lazy {
        packageDownloadParam.toGameInfo()
    }
    /**
     * Step counter read by both timeouts and by remove/cancel/pause: 1 fetch sent, 2 fetch
     * answered, 3 downloading, 4 download ended, 5 unzipping, 6 unzip ended.
     */
    private var state = 0

    /**
     * Set only by remove(); like interrupted, it is never cleared in this class, so a stopped task
     * stays stopped.
     */
    private var removed = false
    /**
     * Set by both cancel() and pause().
     */
    private var interrupted = false
    /**
     * Set in start() from whether the graft game is already installed; it only changes the label
     * prefix that reportState adds.
     */
    private var isUpdate = false
    private var unzipTask: ResourceUnzipAndInstallTask? = null
    /**
     * Reset when the fetch starts and again when the unzip starts, so playTime values measure from
     * the most recent of these.
     */
    private var startTime = 0L


    /**
     * One job shared by the download and unzip timeouts, so arming either one cancels whatever
     * countdown was pending.
     */
    private var timeoutJob: Job? = null


    /**
     * 开启解压任务超时等待
     */
    @Synchronized
    private fun preSetUnZipTimeOutError(delayMills: Long) {
        // Cancelling first makes each call restart the countdown; a delay of 0 only disarms it.
        timeoutJob?.cancel()
        if (delayMills == 0L) {
            L.d("GameDownloadManager", "${packageDownloadParam.gameId}:preSetUnZipTimeOutError->关闭超时等待")
            return
        }
        L.d("GameDownloadManager", "${packageDownloadParam.gameId}:preSetUnZipTimeOutError->开启超时等待时间:$delayMills")
        timeoutJob = BaseApp.appScope.launch {
            delay(delayMills)
            if (!isActive) {
                return@launch
            }
            // Fires only if the unzip is still running; if installSuccess arrived earlier, state
            // is already 6 and nothing happens.
            if (state != 5) {
                return@launch
            }
            // The step is marked ended even when stopped, so remove/cancel/pause no longer treat
            // it as a running unzip.
            state = 6
            if (isStoppedState()) {
                return@launch
            }
            // The message gives whole seconds, e.g. 60000 ms becomes 60s.
            reportState("解压子包-解压失败", false, "解压等待超时${delayMills / 1000}s")
            L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_UNZIP_PACKAGE->SetDownloadingTimeOutError")
            unzipTask?.cancel(true)
            callback.onPause(packageDownloadParam)
        }

    }


    /**
     * 开始获取游戏下载地址
     */
    private fun fetchDownloadUrl() {
        // Starts the timer that the fetch-success and download reports use for playTime.
        startTime = System.currentTimeMillis()
        state = 1
        L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.START_FETCH_DOWNLOAD_INFO")
        reportState("请求子包下载地址-发起请求")
        ResourceDownloadManager.startDownload(packageDownloadParam.packageIdent.toGraftType(), object : ResourceDownloadCallback {
            // Holds the resource list from onTasksLoaded so onGroupComplete can hand it to
            // unzipAndInstall.
            private var loadedList: List<ResourceInfoBean>? = null
            override fun onTasksLoaded(updateList: MutableList<ResourceInfoBean>?) {
                loadedList = updateList
            }

            // Returns true only after moving to state 3, and false when the task is stopped.
            override fun shouldRetry(resourceDownloadTask: ResourceDownloadTask?): Boolean {
                state = 2
                if (isStoppedState()) {
                    return false
                }
                L.d(
                    "GameDownloadManager",
                    "${packageDownloadParam.gameId}:TaskState.END_FETCH_DOWNLOAD_INFO->getDownloadUrlSuccess:${!isStoppedState()}"
                )
                reportState("请求子包下载地址-请求成功", false, playTime = Math.abs(System.currentTimeMillis() - startTime))
                // Checked again because remove/cancel/pause may have run while the report was
                // being sent.
                if (isStoppedState()) {
                    return false
                }
                // Arms a 150 s download timeout; any later progress bucket change rearms it with
                // 120 s.
                preSetDownloadingTimeOutError(150000)
                // Drops any unzip task left from an earlier run before a new download begins.
                cancelUnzipTask()
                state = 3
                // 2 is the first visible progress, matching onStatusChanged, which ignores values
                // below 2.
                callback.onProgress(packageDownloadParam, 2)
                reportState("-开始下载", true, playTime = Math.abs(System.currentTimeMillis() - startTime))
                L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.START_REAL_DOWNLOADING")
                return true
            }

            override fun onGroupComplete(taskGroupBean: TaskGroupBean) {
                L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_REAL_DOWNLOADING->onDownloadSuccess:${state},${isStoppedState()}")
                preSetDownloadingTimeOutError(0)
                // Guards against finishing twice, e.g. when the download timeout or onTaskError
                // has already moved state to 4.
                if (state != 4) {
                    state = 4
                    if (!isStoppedState()) {
                        L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_REAL_DOWNLOADING->onDownloadSuccess")
                        reportState("-下载成功", true, playTime = Math.abs(System.currentTimeMillis() - startTime))
                        unzipAndInstall(taskGroupBean, loadedList)
                    }
                }
            }

            override fun onStatusChanged(progress: Int) {
                // Values above 95 and below 2 are never forwarded.
                if (isStoppedState() || progress > 95) {
                    return
                }
                if (progress < 2) {
                    return
                }
                // Rounds down to a multiple of 5, e.g. 47 becomes 45. Only a bucket change updates
                // the bean, rearms the timeout and notifies, so repeated events inside one bucket
                // do not extend the timeout.
                val i = progress / 5 * 5
                if (i != packageDownloadParam.progress) {
                    packageDownloadParam.progress = i
                    preSetDownloadingTimeOutError(120000)
                    callback.onProgress(packageDownloadParam, i)
                }
            }

            override fun onStart() {
            }

            override fun onComplete() {}

            override fun onTaskError(
                taskGroupBean: TaskGroupBean?,
                taskBean: TaskBean?,
                taskName: String,
                errorType: Int,
                error: String,
                exception: java.lang.Exception?
            ) {
                preSetDownloadingTimeOutError(0)
                // Reported for each child error even when state is already 4; the overall failure
                // report and onPause happen at most once.
                reportState("-下载失败", true, buildErrorInfo(errorType, taskName, error))

                if (state != 4) {
                    state = 4
                    if (!isStoppedState()) {
                        L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_REAL_DOWNLOADING->onChildTaskFail")
                        reportState(
                            "-下载总包失败",
                            true,
                            buildErrorInfo(errorType, taskName, error),
                            Math.abs(System.currentTimeMillis() - startTime)
                        )
                        callback.onPause(packageDownloadParam)
                    }
                }
            }

            override fun onFailure(errorType: Int, taskName: String?, errorInfo: String?) {
                // Only error types 2, 4, 5 and 6 are handled; any other type leaves the task
                // without a callback.
                if (downloadFailRetry(errorType)) {
                    state = 2
                    if (isStoppedState()) {
                        return
                    }
                    L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_FETCH_DOWNLOAD_INFO->onDownloadFailed")
                    // The error text is chosen only from the current connectivity.
                    reportState("请求子包下载地址-请求失败", errInfo = if (NetworkUtils.isConnected(BBModuleManager.getContext())) "1001-网络异常" else "1003-未知错误")
                    callback.onPause(packageDownloadParam)
                }
            }

        })
    }

    /**
     * 上报子包下载步骤
     */
    internal fun reportState(startStep: String, reportPrefix: Boolean = false, errInfo: String = "", playTime: Long = 0) {
        // Updates the age group before each report so it goes out with the current value.
        BbLiteApp.Assists.getAggApp().setAgeGroup(AgePageHelper.getAgeGroup())
        AggAppReport.reportDownload(
            gameInfo,
            System.currentTimeMillis(),
            playTime,
            if (reportPrefix) (if (isUpdate) "下载子包-新版本" else "下载子包-首次") + startStep else startStep,
            errInfo
        )
    }

    private fun cancelUnzipTask() {
        // Only a running AsyncTask is cancelled, but the reference is dropped either way.
        if (unzipTask?.status == AsyncTask.Status.RUNNING) {
            unzipTask?.cancel(true)
        }
        unzipTask = null
    }

    /**
     * 解压游戏包
     */
    private fun unzipAndInstall(taskGroupBean: TaskGroupBean, updateList: List<ResourceInfoBean>?) {
        //没有子包数据返回失败
        if (updateList.isNullOrEmpty()) {
            // Reached when onTasksLoaded gave nothing or was never called; state stays 4.
            reportState("解压子包-解压失败", errInfo = "解包列表为空")
            callback.onPause(packageDownloadParam)
            return
        }
        startTime = System.currentTimeMillis()
        state = 5

        L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.START_UNZIP_PACKAGE")
        // The entry whose packageIdent matches this game supplies verID, or 100000 when it has no
        // file info; with no match, verID keeps its old value.
        val graftGameInfoBean = updateList.firstOrNull { it.packageIdent == gameInfo.packageIdent }
        graftGameInfoBean?.let {
            gameInfo.verID = it.packageFileInfo?.verID?.toLong() ?: 100000L
        }
        // The game info is saved before the unzip starts.
        GraftGameInfoManager.saveGraftGameInfoBean(gameInfo.packageIdent.toGraftType(), gameInfo)
        reportState("解压子包-开始解压")
        // The 60 s unzip timeout is armed before execute, so it covers the whole task.
        preSetUnZipTimeOutError(60000)
        unzipTask = ResourceUnzipAndInstallTask(taskGroupBean, updateList, gameInfo, object : IGameInstallListener {
            override fun cancelled() {
                preSetUnZipTimeOutError(0)
                // The step is marked ended whether or not the task was stopped.
                state = 6
                L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_UNZIP_PACKAGE->cancelled:${isStoppedState()}")
                reportState("解压子包-解压取消")
                // Files are deleted only after a remove, on the app coroutine scope.
                if (removed) {
                    BaseApp.appScope.launch { deleteFiles() }
                }
            }

            override fun installSuccess() {
                preSetUnZipTimeOutError(0)
                state = 6
                L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_UNZIP_PACKAGE->installSuccess")
                if (isStoppedState()) {
                    return
                }
                reportState("解压子包-解压成功", false, playTime = Math.abs(System.currentTimeMillis() - startTime))
                // Copies the unzipped info back into the download bean before the callback sees
                // it.
                applyGameInfo(gameInfo)
                callback.onStart(packageDownloadParam)
            }

            override fun unzipFailed(errorInfo: String) {
                preSetUnZipTimeOutError(0)
                state = 6
                L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_UNZIP_PACKAGE->unzipFailed:${isStoppedState()}")
                if (isStoppedState()) {
                    return
                }
                reportState("解压子包-解压失败", false, errInfo = errorInfo)
                callback.onPause(packageDownloadParam)
            }
        });
        unzipTask?.execute()
    }

    private fun applyGameInfo(packageInfo: GraftGameInfoBean) {
        // Copies the display and entitlement fields from the game info back onto the download
        // bean.
        packageDownloadParam.packageTitle = packageInfo.packageTitle
        packageDownloadParam.picUrl = packageInfo.verticalDefaultUrl
        packageDownloadParam.loadingBgUrl = packageInfo.horizontalDefaultUrl
        packageDownloadParam.loadingSlogan = packageInfo.loadingSlogan
        packageDownloadParam.isFreeLimit = packageInfo.isFreeLimit
        packageDownloadParam.isVip = packageInfo.isVip
    }

    private fun buildErrorInfo(errorType: Int, taskName: String, extraErrorInfo: String): String {
        // The task name, when present, becomes a prefix: "pkg" becomes "pkg-".
        var head = if (TextUtils.isEmpty(taskName)) "" else "$taskName-"
        var lastInfo = extraErrorInfo
        // Known error types replace the given text. For example, type 3 with taskName "pkg" gives
        // "pkg-1003-网络异常", while type 7 keeps the given text, or uses the unknown-error text if it
        // is empty.
        when (errorType) {
            1 -> {
                lastInfo = "1003-无效的子包id"
            }
            3 -> {
                lastInfo = "1003-网络异常"
            }
            4 -> {
                lastInfo = "1003-网络未连接"
            }
            5 -> {
                lastInfo = "1003-创建下载任务失败"
            }
            6 -> {
                lastInfo = "1003-存储空间不可用"
            }
            else -> {
                if (TextUtils.isEmpty(lastInfo)) {
                    lastInfo = "1003-未知错误"
                }
            }
        }
        return head + lastInfo
    }

    /**
     * True once any of remove, cancel or pause has run.
     */
    private fun isStoppedState() = removed || interrupted

    /**
     * Decides which fetch failures onFailure turns into a failure report and onPause.
     */
    private fun downloadFailRetry(errorType: Int): Boolean {
        return when (errorType) {
            4,
            6,
            2,
            5,
            -> true
            else -> false
        }
    }


    @Synchronized
    private fun preSetDownloadingTimeOutError(delayMills: Long) {
        // Uses the same shared job as the unzip timeout, so arming one disarms the other.
        timeoutJob?.cancel()
        if (delayMills == 0L) {
            L.d("GameDownloadManager", "${packageDownloadParam.gameId}:SetDownloadingTimeOutError->关闭超时等待")
            return
        }
        L.d("GameDownloadManager", "${packageDownloadParam.gameId}:SetDownloadingTimeOutError->开启超时等待时间:$delayMills")
        timeoutJob = BaseApp.appScope.launch {
            delay(delayMills)
            if (!isActive) {
                return@launch
            }
            // Fires only if the download is still running after the delay.
            if (state != 3) {
                return@launch
            }
            state = 4
            if (isStoppedState()) {
                return@launch
            }
            reportState("-下载总包失败", true, "下载等待超时${delayMills / 1000}s")
            L.d("GameDownloadManager", "${packageDownloadParam.gameId}:TaskState.END_REAL_DOWNLOADING->SetDownloadingTimeOutError")
            // Passes true, as cancel and pause do, while remove passes false.
            ResourceDownloadManager.cancelDownload(packageDownloadParam.packageIdent.toGraftType(), true)
            callback.onPause(packageDownloadParam)
        }
    }

    private fun deleteFiles() {
        // Clears the contents of this game's graft data directory.
        FileUtils.deleteAllInDir(BbLiteApp.Assists.getAggApp().getGraftData(packageDownloadParam.packageIdent.toGraftType()))
    }

    /**
     * Unlike cancel and pause, this stops the work without notifying the callback; unzip files are
     * deleted later, in cancelled().
     */
    override fun remove() {
        this.removed = true
        when (state) {
            3 -> {
                // Passes false, where cancel and pause pass true.
                ResourceDownloadManager.cancelDownload(packageDownloadParam.packageIdent.toGraftType(), false)
                preSetDownloadingTimeOutError(0)
            }
            5 -> {
                preSetUnZipTimeOutError(0)
                unzipTask?.cancel(true)
                unzipTask = null
            }
        }
    }

    override fun cancel() {
        this.interrupted = true
        // Only a running download (3) or unzip (5) needs to be stopped; in other states, only the
        // flag and the callback take effect.
        when (state) {
            3 -> {
                ResourceDownloadManager.cancelDownload(packageDownloadParam.packageIdent.toGraftType(), true)
                preSetDownloadingTimeOutError(0)
            }
            5 -> {
                preSetUnZipTimeOutError(0)
                unzipTask?.cancel(true)
                unzipTask = null
            }
        }
        // onComplete is called whatever the state was.
        callback.onComplete(packageDownloadParam)
    }

    override fun pause(interrupted: Boolean) {
        // The parameter shadows the field, so the field is set to true on every call; the
        // parameter only reaches onStopped.
        this.interrupted = true
        when (state) {
            3 -> {
                ResourceDownloadManager.cancelDownload(packageDownloadParam.packageIdent.toGraftType(), true)
                preSetDownloadingTimeOutError(0)
            }
            5 -> {
                preSetUnZipTimeOutError(0)
                unzipTask?.cancel(true)
                unzipTask = null
            }
        }
        callback.onStopped(packageDownloadParam, interrupted)
    }

    override fun start() {
        // onRemoved is sent before the memory check, so it is sent even when the task pauses at
        // once.
        this.callback.onRemoved(packageDownloadParam)
        if (!GameDownloadManager.hasEnoughMemory()) {
            callback.onPause(packageDownloadParam)
            return
        }
        // Must be read before fetching so that the report prefixes reflect whether this is an
        // update.
        isUpdate = GraftGameInfoManager.isInstallGraftGame(packageDownloadParam.packageIdent.toGraftType())
        fetchDownloadUrl()
    }

    // region map

    fun PackageDownloadBean.toGameInfo(): GraftGameInfoBean {
        // Used only by the lazy gameInfo; it maps the download bean's fields onto a new
        // GraftGameInfoBean.
        return GraftGameInfoBean().also {
            it.packageID = this.gameId
            it.packageIdent = this.packageIdent
            it.packageDesc = this.packageDesc
            it.packageTitle = this.packageTitle
            it.verticalDefaultUrl = this.picUrl
            it.horizontalDefaultUrl = this.loadingBgUrl
            it.loadingSlogan = this.loadingSlogan
            it.lang = this.language
            it.packageScence = this.packageScence
            it.isVip = this.isVip
            it.isFreeLimit = this.isFreeLimit
            it.clientTag = this.clientTag
        }
    }
    // endregion Map
}
