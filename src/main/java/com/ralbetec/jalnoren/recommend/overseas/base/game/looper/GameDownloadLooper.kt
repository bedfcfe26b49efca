/*
 * Runs a one-at-a-time download queue for offline game packages. When a package is started through
 * chooseToDown, a GameDownTask runs only if none is running; otherwise the bean waits in
 * waitingBeans. Paused, failed and interrupted beans sit in savedBeans until they are resumed or
 * removed. Public calls and the GameDownTaskCallback methods move beans between these three lists,
 * set the numeric downloadState codes listed on the class, and save each change through the repo
 * inside BaseApp.appScope coroutines. When a task ends, is paused or is removed, the head of
 * waitingBeans is started next. init fills savedBeans from the repo, so lookups and resumes need
 * it to run first.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.looper

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.ShortcutGameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.ifs.GameDownTaskCallback
import com.ralbetec.jalnoren.recommend.overseas.base.game.inside.InsidePackageGameWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 下载状态：1 等待，2 下载中，3 失败，4 中断，5 完成，6 暂停
 */
class GameDownloadLooper : GameDownTaskCallback {

    /**
     * Created on first use; every state and progress change in this class is saved through it.
     */
    private val repo by lazy { createRepo() }
    /**
     * These are copy-on-write lists, so a loop inside one coroutine works on a snapshot while
     * other coroutines add or remove entries.
     */
    private val runningTasks = CopyOnWriteArrayList<GameDownTask>()
    private val waitingBeans = CopyOnWriteArrayList<PackageDownloadBean>()
    private val savedBeans = CopyOnWriteArrayList<PackageDownloadBean>()


    private fun createRepo() = OfflinePackageGameRepo()

    /**
     * On the error path it waits one second and then stops if the bean has become 4 by then, for
     * example after interruptAllDownload, so the failed state does not overwrite the interruption.
     * Otherwise it drops the running task by gameId, marks the bean 3 and keeps it in savedBeans
     * for a later resume, or marks it 5. It saves the state and starts the first waiting bean.
     */
    private fun nextDownload(
        lastBean: PackageDownloadBean,
        isError: Boolean,
        call: (() -> Unit)? = null
    ) {
        BaseApp.appScope.launch {
            if (isError) {
                delay(1000)
                if (lastBean.downloadState == 4) {
                    return@launch
                }
                call?.invoke()
            }

            runningTasks.find { it.packageDownloadParam.gameId == lastBean.gameId }?.let {
                runningTasks.remove(it)
            }
            if (isError) {
                lastBean.downloadState = 3
                savedBeans.addIfAbsent(lastBean)
            } else {
                lastBean.downloadState = 5
            }
            repo.updatePackageGameState(lastBean)
            // chooseToDown removes that bean from waitingBeans, so each call moves the queue
            // forward by one.
            waitingBeans.getOrNull(0)?.let { chooseToDown(it) }
        }
    }

    private fun showRetryToast() {
        EventBus.getDefault().post(
            ShortcutGameDownloadEvent.ShakeFlowBtnEvent(
                BBModuleManager.getContext().getString(
                    R.string.service_offline_download_failed_retry
                )
            )
        )
    }

    /**
     * init uses this for states 4 and 3; removeDownload then drops those beans from savedBeans and
     * deletes their repo records.
     */
    private fun removeByState(state: Int) {
        val list = savedBeans.filter {
            it.downloadState == state
        }
        removeDownload(list)
    }

    // 重新开始下载任务
    private fun resetAndStart(shallStartBean: PackageDownloadBean) {
        // 中断所有任务
        runningTasks.forEach { it.cancel() }
        // 清空所有任务
        runningTasks.clear()

        // 开启唯一任务
        chooseToDown(shallStartBean)
    }

    private fun showSizeFullToast() {
        ToastTips.showShort(
            BBModuleManager.getContext().getString(
                R.string.service_offline_download_size_fulled,
                Int.MAX_VALUE.toString()
            )
        )
    }

    private fun showMemoryEmptyToast() {
        ToastTips.showShortRes(R.string.service_offline_download_memory_empty)
    }

    /**
     * This is the only condition under which chooseToDown starts a task at once.
     */
    private fun isRunningEmpty(): Boolean =
        runningTasks.size < 1


    private fun canQueue(): Boolean = waitingBeans.size < Int.MAX_VALUE - 1

    /**
     * 下载顺序
     *  - 1.无运行任务：立即运行
     *  - 2.有运行任务且等待队列未满：进入等待
     *  - 3.有运行任务且等待队列已满：下载无效
     * @param packageDownloadBean PackageDownloadBean
     */
    @Synchronized
    private fun chooseToDown(packageDownloadBean: PackageDownloadBean) {
        // Entries with the same gameId are cleared first, so choosing a bean that is already saved
        // or waiting moves it instead of listing it twice.
        savedBeans.removeAll(savedBeans.filter { it.gameId == packageDownloadBean.gameId })
        waitingBeans.removeAll(waitingBeans.filter { it.gameId == packageDownloadBean.gameId })

        when {
            isRunningEmpty() -> {
                // This looper is the task's callback, so the task's progress and end states come
                // back through the override methods below.
                val task = GameDownTask(packageDownloadBean, this)
                runningTasks.addIfAbsent(task)
                task.start()
            }

            // The bean is queued inside a coroutine, so it shows up in waitingBeans with state 1
            // only after chooseToDown returns. If neither branch applies, the bean is already gone
            // from both lists and nothing is queued.
            canQueue() -> {
                BaseApp.appScope.launch {
                    waitingBeans.addIfAbsent(packageDownloadBean)
                    packageDownloadBean.downloadState = 1
                    repo.updatePackageGameState(packageDownloadBean)
                }
            }
        }
    }

    private fun isFinished(it: PackageDownloadBean) =
        it.downloadState == 5

    /**
     * 获取未下载完成的activeBeans
     */
    fun getUnfinishedBeans(): List<PackageDownloadBean> = ArrayList<PackageDownloadBean>().apply {
        // Builds a new list from the running beans, saved beans and waiting beans, then drops any
        // bean in state 5, so the caller cannot change the looper's own lists.
        addAll(runningTasks.map { it.packageDownloadParam })
        addAll(savedBeans)
        addAll(waitingBeans)
        removeAll { isFinished(it) }
    }

    /** 获取所有未结束任务数 */
    fun getActiveCount(): Int = runningTasks.size + waitingBeans.size


    /**
     * 初始化
     * @param resumeAllInterrupted Boolean
     *   -- true:中断任务 /恢复中断任务
     * @param mustClean Boolean
     *   -- true:中断任务 /清除中断任务数据 /无恢复
     */
    fun init(resumeAllInterrupted: Boolean, mustClean: Boolean) {
        // Marks every stored download as interrupted before loading them, and deletes the record
        // of the built-in inside package game instead of keeping it. Example: with
        // resumeAllInterrupted true, mustClean false, Wi-Fi connected and enough memory, the beans
        // in state 4 are resumed. If any one of these fails, they are deleted.
        BaseApp.appScope.launch {
            repo.interruptAllDownload()
            // If loading fails, the list is null and savedBeans stays empty.
            val list = repo.getAllDownload().getOrNull()
            list?.forEach {
                if (it.gameId == InsidePackageGameWrapper.gameId) {
                    repo.deletePackageGame(it, false)
                } else {
                    savedBeans.addIfAbsent(it)
                }
            }
            // 连接 WiFi 或允许使用手机流量时，才恢复中断的任务
            val downloadAfterInit =
                (NetworkUtils.isWifiConnected(BBModuleManager.getContext())
                        || (NetworkUtils.isMobilePhoneFlow()
                        && Setting.isVideoUseDataTrafficToDownload()))

            val needResume = resumeAllInterrupted
                    && downloadAfterInit
                    && (GameDownloadManager.hasEnoughMemory())

            if (mustClean || !needResume) {
                removeByState(4)
            } else {
                resumeInterrupted()
            }
            // Only beans in state 3 are dropped here. Resumed beans still have state 4, so this
            // does not touch them.
            removeByState(3)
        }
    }

    /**
     * Waiting beans are set to 4 and saved. Running tasks are paused with true, but their beans'
     * state is not set here. Both groups then move into savedBeans, where resumeInterrupted and
     * init look for them.
     */
    fun interruptAllDownload() {
        BaseApp.appScope.launch {
            L.d("GameDownloadManager", "interruptAllDownload-start")
            waitingBeans.forEach {
                it.downloadState = 4
                repo.updatePackageGameState(it)
            }
            runningTasks.forEach {
                it.pause(true)
            }
            savedBeans.addAllAbsent(runningTasks.map { it.packageDownloadParam })
            runningTasks.clear()
            savedBeans.addAllAbsent(waitingBeans)
            waitingBeans.clear()
            L.d("GameDownloadManager", "interruptAllDownload-end")
        }

    }

    /**
     * True only when the gameId is in none of the three lists.
     */
    fun isAbsent(appId: String) =
        !runningTasks.any { it.packageDownloadParam.gameId == appId } &&
                !waitingBeans.any { it.gameId == appId } &&
                !savedBeans.any { it.gameId == appId }


    /**
     * Waiting beans (1) leave the queue and go into savedBeans as 6. Running beans (2) have their
     * task paused and dropped and are also saved as 6.
     */
    fun pauseDownload(list: List<PackageDownloadBean>) {
        BaseApp.appScope.launch {
            list.filter { it.downloadState == 1 }.forEach {
                if (it.downloadState == 1) {
                    waitingBeans.remove(it)
                    savedBeans.addIfAbsent(it)
                    it.downloadState = 6
                    repo.updatePackageGameState(it)
                }
            }

            list.filter { it.downloadState == 2 }.forEach {
                runningTasks.find { r -> r.packageDownloadParam.gameId == it.gameId }?.let { task ->
                    task.pause()
                    runningTasks.remove(task)
                    savedBeans.addIfAbsent(it)
                    it.downloadState = 6
                    repo.updatePackageGameState(it)
                }
                // This runs for every state-2 bean in the list, even when no running task matched
                // it.
                waitingBeans.getOrNull(0)?.let { next -> chooseToDown(next) }
            }
        }
    }

    fun removeDownload(list: List<PackageDownloadBean?>) {
        BaseApp.appScope.launch {
            // Beans that are not running are taken out of the list their state puts them in, and
            // their records are deleted with false.
            list.filter { it?.downloadState != 2 }.forEach {
                when (it?.downloadState) {
                    1 -> {
                        waitingBeans.remove(it)
                    }

                    3,
                    4,
                    6 -> {
                        savedBeans.remove(it)
                    }
                }
                repo.deletePackageGame(it, false)
            }

            // For a running bean, the task is removed first, then the next waiting bean is
            // started, and the record is deleted with the default arguments.
            list.filter { it != null && it.downloadState == 2 }.forEach {
                runningTasks.find { r -> r.packageDownloadParam.gameId == it?.gameId }?.let { task ->
                    task.remove()
                    runningTasks.remove(task)
                }
                waitingBeans.getOrNull(0)?.let { next -> chooseToDown(next) }
                repo.deletePackageGame(it)
            }
        }
    }

    /** 自动恢复被中断的任务 */
    fun resumeInterrupted() {
        // Skips the size and memory checks; init has already checked memory before it calls this.
        val list = savedBeans.filter {
            it.downloadState == 4
        }

        list.forEach {
            tryResumeDownload(it, checkMemory = false, checkSize = false)
        }
    }

    /**
     * Only states 3, 4 and 6 can resume. It returns true once the start is scheduled, before
     * chooseToDown has run. On refusal, the toast is shown on the UI thread.
     */
    fun tryResumeDownload(
        packageDownloadBean: PackageDownloadBean,
        checkMemory: Boolean = true,
        checkSize: Boolean = true
    ): Boolean {
        if (packageDownloadBean.downloadState != 3
            && packageDownloadBean.downloadState != 4
            && packageDownloadBean.downloadState != 6
        ) return false

        if (checkSize && !hasRoom()) {
            Utils.runOnUiThread {
                showSizeFullToast()
            }
            return false
        }

        if (checkMemory && !GameDownloadManager.hasEnoughMemory()) {
            Utils.runOnUiThread {
                showMemoryEmptyToast()
            }
            return false
        }

        BaseApp.appScope.launch {
            chooseToDown(packageDownloadBean)
        }

        return true
    }

    /**
     * Each progress report is saved as it arrives.
     */
    override fun onProgress(bean: PackageDownloadBean, progress: Int) {
        BaseApp.appScope.launch {
            bean.progress = progress
            repo.updatePackageGameProgress(bean)
        }
    }

    override fun onStart(bean: PackageDownloadBean) {
        nextDownload(bean, false)
    }

    /**
     * Goes down the error path of nextDownload, so after one second the bean becomes 3 and the
     * retry toast is posted, unless the bean has turned 4 by then.
     */
    override fun onPause(bean: PackageDownloadBean) {
        nextDownload(bean, true) {
            showRetryToast()
        }
    }

    override fun onComplete(bean: PackageDownloadBean) {
        bean.downloadState = 1
        waitingBeans.add(0, bean)
        BaseApp.appScope.launch { repo.updatePackageGameState(bean) }
    }

    /**
     * An interrupted stop becomes 4, so init and resumeInterrupted can pick it up; any other stop
     * becomes 6.
     */
    override fun onStopped(bean: PackageDownloadBean, interrupted: Boolean) {
        BaseApp.appScope.launch {
            bean.downloadState =
                if (interrupted) 4 else 6
            repo.updatePackageGameState(bean)
        }
    }

    override fun onFailed(bean: PackageDownloadBean) {
        BaseApp.appScope.launch {
            repo.updateSubMd5s(bean)
        }
    }

    override fun onRemoved(bean: PackageDownloadBean) {
        BaseApp.appScope.launch {
            bean.downloadState = 2
            repo.updatePackageGameState(bean)
        }
    }

    /**
     * The package is added to the repo, then every running task is cancelled and this one starts
     * alone. The cancelled beans are not moved into savedBeans here.
     */
    fun addDownload(liteAppBean: LiteAppBean) {
        BaseApp.appScope.launch {
            val packageDownloadBean = repo.addPackage(liteAppBean)
            resetAndStart(packageDownloadBean)
        }
    }

    /**
     * A game that is already running returns true without a restart. A waiting or saved game is
     * restarted as the only running task. An unknown id returns false.
     */
    fun tryStartByAppId(appId: String): Boolean {
        runningTasks.find { it.packageDownloadParam.gameId == appId }?.let { return true }
        waitingBeans.find { it.gameId == appId }?.let { resetAndStart(it); return true }
        savedBeans.find { it.gameId == appId }?.let {
            resetAndStart(it)
            return true
        }
        return false
    }

    fun hasRoom(): Boolean {
        return runningTasks.size + waitingBeans.size < Int.MAX_VALUE
    }

    /**
     * Looks in the running, waiting and saved lists, in that order, and returns the first bean
     * that matches.
     */
    fun findBean(appId: String): PackageDownloadBean? {
        runningTasks.find { it.packageDownloadParam.gameId == appId }
            ?.let { return it.packageDownloadParam }
        waitingBeans.find { it.gameId == appId }?.let { return it }
        savedBeans.find { it.gameId == appId }?.let { return it }
        return null
    }

    companion object
}
