/*
 * Singleton that starts sub-package downloads, keeps one PackageDownloadTask per package ID and
 * forwards the downloader's group events to a single current DownloadCallback. startDownload
 * checks the module, network, storage and ID, then either reuses a cached task or fetches download
 * URLs through BBPackManager. startDownloadTask registers the shared group listener and records
 * the active group ID. Most listener methods drop events whose group ID differs from
 * currentTaskGroupId. A fully completed or stopped group removes its cached task and listener.
 * Network changes notify the callback while any task is cached.
 */
package com.ralbetec.android.packmanager.download

import android.util.ArrayMap
import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.ITaskDownloadGroupListener
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameDownloadUrlCallBack
import com.ralbetec.android.networkchange.BBNetWorkChange
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.SDCardUtils

object PackageDownloadManager : INetWorkStateChangeListener {
    private const val TAG = "子包游戏--DownloadManager"
    /**
     * Marker meaning no group is active; it is set before each start and after completion.
     */
    private const val NO_GROUP_ID = ""
    /**
     * Keyed by package ID; filled by startDownloadTask, emptied per entry when a group fully
     * completes or stops, and consulted by startDownload so a cached task is reused without a new
     * URL request.
     */
    private val pendingTasks = ArrayMap<String, PackageDownloadTask>()
    /**
     * Receives every forwarded event; replaced by each startDownload that passes its checks and
     * nulled by clearCallback, and all uses are safe calls so a null callback silently drops
     * events.
     */
    private var currentCallback: DownloadCallback? = null
    /**
     * ID of the group whose events are forwarded; events from other groups registered with the
     * same listener are ignored.
     */
    private var currentTaskGroupId: String = NO_GROUP_ID

    init {
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).registerPageNetWorkChangeListener(this)
    }


    /**
     * 该回调定义下载相关子包的更新事件，注意该回调监听的是一个类型的任务事件，而非单个任务
     */
    private val taskGroupListener by lazy {
        // One listener instance is shared by every registered group, which is why the forwarding
        // methods first compare the event's group ID with currentTaskGroupId.
        object : ITaskDownloadGroupListener {
            /**
             * 单个任务下载完成回调
             */
            override fun onTaskCompleted(taskGroupBean: TaskGroupBean, taskBean: TaskBean) {
                if (taskGroupBean.taskGroupID.toString() != currentTaskGroupId) {
                    return
                }
                val typeName = getFileTypeName(taskBean)
                currentCallback?.onTaskStart(taskGroupBean, taskBean)
                L.d(TAG, "${getTaskName(taskGroupBean)}, $typeName 下载成功")
            }

            /**
             * 整组进度
             * @param taskGroupBean 组信息
             * @param progress 整组进度 (0-10000)
             */
            override fun onGroupProgress(
                taskGroupBean: TaskGroupBean,
                progress: Int,
                completedTaskList: List<TaskBean>
            ) {
                if (taskGroupBean.taskGroupID.toString() != currentTaskGroupId) {
                    return
                }
                // The downloader reports 0-10000, so dividing by 100 gives a percent, e.g. 4321
                // becomes 43; 9500 and above (up to 9999, which would give 99) are held at 95 so
                // that 100 is sent only from onGroupCompleted.
                if (progress >= 9500) {
                    //进度最多回调95，全部完成后再回调100
                    currentCallback?.onStatusChanged(95)
                } else {
                    currentCallback?.onStatusChanged(progress / 100)
                }
            }

            /**
             * 整组任务下载开始回调
             */
            override fun onGroupStart(taskGroupBean: TaskGroupBean) {
                if (taskGroupBean.taskGroupID.toString() != currentTaskGroupId) {
                    return
                }
                currentCallback?.onDownloadSuccess(taskGroupBean)
            }

            /**
             * 下载成功
             * @param isAllTaskCompleted
             */
            override fun onGroupCompleted(
                taskGroupBean: TaskGroupBean,
                isAllTaskCompleted: Boolean,
                completedTaskList: List<TaskBean>,
                failedTaskList: List<TaskBean>
            ) {
                if (taskGroupBean.taskGroupID.toString() != currentTaskGroupId) {
                    return
                }
                // When some tasks failed nothing is forwarded here and the task, listener and
                // group ID stay in place; the failures reach the callback one by one through
                // onTaskFailed.
                if (isAllTaskCompleted) {
                    currentCallback?.onStatusChanged(100)
                    currentCallback?.onFinish()
                    currentCallback?.onGroupComplete(taskGroupBean)
                    // The first task's taskTag, which PackageDownloadTask sets from the package
                    // ID, serves as the key for both pendingTasks and the listener registration.
                    val taskName = getTaskName(taskGroupBean)
                    removeTask(taskName)
                    DownloadManager.removeGroupListener(taskName)
                    // Clearing the ID makes any late event from this finished group fail the
                    // filter.
                    clearTaskGroupId()
                    L.d(
                        TAG,
                        "$taskName =====子包下载完成===="
                    )
                }
            }

            override fun onGroupPaused(taskGroupBean: TaskGroupBean) {
            }

            override fun onGroupCancelled(taskGroupBean: TaskGroupBean) {
            }

            /**
             * 整组任务下载完停止回调
             */
            override fun onGroupStopped(
                taskGroupBean: TaskGroupBean,
                completedTaskList: List<TaskBean>,
                uncompletedTaskList: List<TaskBean>
            ) {
                // No group filter here, so cleanup runs for any registered group that stops; the
                // active ID is cleared only when the stopped group is the active one, so stopping
                // an older group leaves a newer group's events flowing.
                val taskName = getTaskName(taskGroupBean)
                removeTask(taskName)
                DownloadManager.removeGroupListener(taskName)
                if (currentTaskGroupId == taskGroupBean.taskGroupID.toString()) {
                    clearTaskGroupId()
                }
                L.d(TAG, "$taskName =====子包下载取消====")

            }

            /**
             * 单个任务下载失败回调方法
             */
            override fun onTaskFailed(taskGroupBean: TaskGroupBean, taskBean: TaskBean, error: String, exception: Exception?) {
                if (taskGroupBean.taskGroupID.toString() != currentTaskGroupId) {
                    return
                }
                val typeName = getFileTypeName(taskBean)
                // The error text is mapped to a code, and the same code is computed again for
                // onTaskError.
                currentCallback?.onError(toErrorCode(error), typeName, error)
                currentCallback?.onTaskError(taskGroupBean, taskBean, typeName, toErrorCode(error), error, exception)
                L.d(TAG, "${getTaskName(taskGroupBean)},  $typeName 下载失败，error : $error")
            }

            private fun toErrorCode(error: String): Int {
                // A message containing the network-not-connected marker maps to 3; any other
                // message, e.g. a checksum failure, maps to 10.
                return if (error.contains("-网络未连接")) {
                    3
                } else {
                    10
                }
            }

            private fun getTaskName(taskGroupBean: TaskGroupBean): String {
                // A group with no tasks yields an empty name.
                return taskGroupBean.taskBeanList.getOrNull(0)?.taskTag ?: ""
            }

            private fun getFileTypeName(taskBean: TaskBean): String {
                // Only the file named sound.zip counts as the voice package; game.zip and any
                // other name count as the game package.
                val typeName = if (taskBean.fileName.contains("sound.zip")) {
                    "语音包"
                } else {
                    "游戏包"
                }
                return typeName
            }
        }
    }

    /**
     * Does nothing when no task is cached for the ID; the entry is not removed here but in
     * onGroupStopped if the downloader reports a stop.
     */
    fun cancelTask(packageId: String, isKeepFile: Boolean) {
        pendingTasks[packageId]?.cancel(isKeepFile)
    }

    /**
     * Later events are dropped by the safe calls; the active group ID and cached tasks are left as
     * they are.
     */
    fun clearCallback() {
        currentCallback = null
    }

    /**
     * 启动下载
     * @param downloadCallback
     */
    fun startDownload(gameInfoBean: ServiceGameInfoBean, downloadCallback: DownloadCallback) {
        // Cleared first, so events from a previous group are ignored even if the checks below fail
        // and nothing new starts.
        clearTaskGroupId()
        // Error codes given to the callback: 0 module missing, 4 no network, 6 storage
        // unavailable, 1 bad package ID, 2 no URL info, 5 nothing to download.
        if (BBModuleManager.getModule("game_packmanager") == null) {
            L.d(TAG, "子包管理模块未初始化！")
            downloadCallback.onError(0, "", "")
            return
        }
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            downloadCallback.onError(4, "", "")
            return
        }
        if (!SDCardUtils.isSDCardEnable()) {
            downloadCallback.onError(6, "", "")
            return
        }

        // A non-numeric ID such as "abc" becomes 0 and, like "-5", is rejected with code 1.
        val gameId = gameInfoBean.packageID.toIntOrNull() ?: 0
        if (gameId <= 0) {
            downloadCallback.onError(1, "", "")
            return
        }
        // Set only after all checks pass, so a rejected call leaves the previous callback in
        // place.
        currentCallback = downloadCallback
        val task = pendingTasks[gameInfoBean.packageID]
        if (task != null) {
            L.d(TAG, "从缓存获取task")
            // If the callback rejects the cached URL info, nothing starts and the cached task
            // stays; on acceptance the cancelled flag is reset so a later cancel can delete the
            // group again.
            if (downloadCallback.isUrlValid(task.downloadUrlInfo)) {
                task.cancelled = false
                startDownloadTask(task, downloadCallback)
            }
            return
        }
        //联网请求获取子包下载地址
        BBPackManager.getSingleton().getGameDownloadUrl(gameId, object : IGameDownloadUrlCallBack {
            override fun onFailed(httpsUrl: String, errorCode: String, errorInfo: String) {
                downloadCallback.onPackageInfo(httpsUrl, errorCode, errorInfo)
            }

            override fun onProgress(httpsUrl: String, tookMs: Long) {
                reportUrlTook(httpsUrl, tookMs)
            }

            fun reportUrlTook(httpsUrl: String, tookMs: Long) {
                downloadCallback.onProgress(httpsUrl, tookMs)
            }

            override fun onSuccess(gameDownloadUrlBean: GameDownloadUrlBean?) {
                L.d(TAG, "gameDownloadUrl 回调 gameDownloadUrlBean=${gameDownloadUrlBean != null} relatePackageConfig size=${gameDownloadUrlBean?.relatePackageConfig?.size ?: 0}")
                if (gameDownloadUrlBean == null) {
                    L.d(TAG, "获取子包下载地址失败！")
                    downloadCallback.onError(2, "", "")
                    return
                }
                val isUrlValid = downloadCallback.isUrlValid(gameDownloadUrlBean)
                L.d(TAG, "getDownloadUrlSuccess 返回=$isUrlValid")
                // A new task is built only when the callback accepts the URL info; its constructor
                // decides which files still need downloading.
                if (isUrlValid) {
                    val downLoadGameTask = PackageDownloadTask(gameInfoBean, gameDownloadUrlBean)
                    startDownloadTask(downLoadGameTask, downloadCallback)
                }
            }
        })
    }

    private fun startDownloadTask(packageDownloadTask: PackageDownloadTask, downloadCallback: DownloadCallback) {
        val taskGroup = packageDownloadTask.taskGroup
        // A null group means neither file needed downloading or had a URL.
        if (taskGroup == null) {
            downloadCallback.onError(5, "", "")
        } else {
            taskGroup.cancel()
            putTask(packageDownloadTask.getPackageId(), packageDownloadTask)
            // Registered under the package ID, the same key the listener later passes to
            // removeGroupListener.
            DownloadManager.setGroupListener(packageDownloadTask.getPackageId(), taskGroupListener)
            // From here on the shared listener forwards this group's events.
            updateTaskGroupId(taskGroup.taskGroupID.toString())
        }
    }

    private fun removeTask(id: String) {
        pendingTasks.remove(id)
    }

    private fun clearTaskGroupId() {
        currentTaskGroupId = NO_GROUP_ID
    }

    private fun putTask(id: String, packageDownloadTask: PackageDownloadTask) {
        pendingTasks[id] = packageDownloadTask
    }

    private fun updateTaskGroupId(taskGroupID: String) {
        currentTaskGroupId = taskGroupID
    }

    override fun netWorkStateChangeCallback(oldNetWorkState: Int, netWorkState: Int) {
        L.d(TAG, "=====netWorkStateChange $netWorkState =====")
        // Only the callback is told; the cached tasks themselves are not cancelled or removed
        // here.
        if (pendingTasks.isNotEmpty()) {
            currentCallback?.onCancel()
        }
    }
}
