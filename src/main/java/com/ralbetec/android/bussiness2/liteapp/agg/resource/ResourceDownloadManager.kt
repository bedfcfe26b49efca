/*
 * Singleton that manages resource-package downloads for a graft type and reports their progress
 * through one shared ResourceDownloadCallback. startDownload checks the network and storage, then
 * stores the callback. It then either reuses a task cached for that graft type or builds a new
 * task from the package info that GraftResourceModel returns. startTask reports which packages
 * need updating, caches the task, registers the shared group listener under the graft type and
 * records the group id. The listener passes on only events from the group whose id matches
 * taskGroupId. A later startDownload replaces the callback and group id that an earlier download
 * was using.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.resource

import android.util.ArrayMap
import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.ITaskDownloadGroupListener
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.bussiness2.liteapp.agg.model.GraftResourceModel
import com.ralbetec.android.bussiness2.liteapp.agg.model.callback.IGamePackageInfoCallBack
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.isCocosResource
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.isOtherResource
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.isUnity2dResource
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.needsUpdate
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoListRes
import com.ralbetec.android.networkchange.BBNetWorkChange
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.jalnoren.graft.BBGraftManager
import java.io.File

/**
 * 子包游戏-资源包下载管理器
 * @desc 负责管理子包游戏资源包的下载任务
 */
object ResourceDownloadManager : INetWorkStateChangeListener {
    private const val TAG = "子包游戏--ResourceDownloadManager"

    // 正在下载的任务缓存，每个graftType最多只有一个任务
    private val taskCache = ArrayMap<String, ResourceDownloadTask>()

    // 当前资源包下载的任务组id
    private var taskGroupId = ""

    private val graftResourceModel by lazy {
        GraftResourceModel()
    }

    private val mTaskGroupListener by lazy {
        object : ITaskDownloadGroupListener {
            override fun onGroupCompleted(
                taskGroupBean: TaskGroupBean,
                isAllTaskCompleted: Boolean,
                completedTaskList: List<TaskBean>,
                failedTaskList: List<TaskBean>
            ) {
                // When isAllTaskCompleted is false, nothing happens here, because individual
                // failures were already reported through onTaskFailed.
                if (taskGroupBean.taskGroupID.toString() == taskGroupId) {
                    if (isAllTaskCompleted) {
                        // 100 is sent only from here, because onGroupProgress caps what it reports
                        // at 95.
                        callback?.onStatusChanged(100)
                        callback?.onGroupComplete(taskGroupBean)
                        taskGroupBean.let {
                            // The group's tag is used as the key, so this removes the cache entry
                            // and listener only when the tag equals the graftType they were
                            // registered under.
                            removeTaskFromCache(it.groupTag)
                            DownloadManager.removeGroupListener(it.groupTag)
                        }
                        clearTaskGroupId()
                        L.d(
                            TAG,
                            "${taskGroupBean.groupTag} =====资源下载完成===="
                        )
                    }
                }
            }

            override fun onGroupStopped(
                taskGroupBean: TaskGroupBean,
                completedTaskList: List<TaskBean>,
                uncompletedTaskList: List<TaskBean>
            ) {
            }

            override fun onGroupPaused(taskGroupBean: TaskGroupBean) {
            }

            override fun onGroupCancelled(taskGroupBean: TaskGroupBean) {
            }

            override fun onTaskCompleted(taskGroupBean: TaskGroupBean, taskBean: TaskBean) {
                if (taskGroupBean.taskGroupID.toString() == taskGroupId) {
                    L.d(
                        TAG,
                        "${taskBean.taskTag}, ${getTaskName(taskBean)} 下载成功"
                    )
                }
            }

            override fun onTaskFailed(
                taskGroupBean: TaskGroupBean,
                taskBean: TaskBean,
                error: String,
                exception: java.lang.Exception?
            ) {
                if (taskGroupBean.taskGroupID.toString() == taskGroupId) {
                    val downloadName = getTaskName(taskBean)
                    // The callback gets the enriched message, while onTaskError gets the raw
                    // error. Both get the same code from resolveErrorCode.
                    val errorMsg = appendFileCheckInfo(error, taskBean)
                    callback?.onFailure(resolveErrorCode(error), downloadName, errorMsg)
                    callback?.onTaskError(
                        taskGroupBean,
                        taskBean,
                        downloadName,
                        resolveErrorCode(error),
                        error,
                        exception
                    )
                    L.d(
                        TAG,
                        "${taskBean.taskTag},  $downloadName 下载失败，error : $errorMsg"
                    )
                }
            }

            override fun onGroupProgress(
                taskGroupBean: TaskGroupBean,
                progress: Int,
                completedTaskList: List<TaskBean>
            ) {
                if (taskGroupBean.taskGroupID.toString() == taskGroupId) {
                    // 下载进度最多回调到95%
                    if (progress >= 9500) {
                        callback?.onStatusChanged(95)
                    } else {
                        val progressValue = progress / 100
                        callback?.onStatusChanged(progressValue)
                    }
                }
            }

            /**
             * The start of the matching group is reported through onComplete, not onStart.
             */
            override fun onGroupStart(taskGroupBean: TaskGroupBean) {
                if (taskGroupBean.taskGroupID.toString() == taskGroupId) {
                    callback?.onComplete()
                }
            }

            /**
             * Only errors containing the file-check-failure text are extended. The file path is
             * built as path + separator + fileName. If that file is missing, the path is appended.
             * Otherwise the expected md5, the actual md5 and the url are appended. Any exception
             * falls back to the raw text.
             */
            private fun appendFileCheckInfo(rawErrorInfo: String, taskBean: TaskBean): String {
                return try {
                    if (rawErrorInfo.contains("文件校验失败")) {
                        val filePath = taskBean.path + File.separator + taskBean.fileName
                        val isLoadFileExist = FileUtils.isFileExists(filePath)
                        if (!isLoadFileExist) {
                            "$rawErrorInfo" + "下载文件不存在-$filePath"
                        } else {
                            val md5Str = FileUtils.getFileMD5ToString(filePath)
                            "$rawErrorInfo" + "-目标文件md5=" + taskBean.md5 + "-下载文件md5=" + md5Str + "-文件Url=" + taskBean.url
                        }
                    } else {
                        rawErrorInfo
                    }
                } catch (exception: Exception) {
                    rawErrorInfo
                }
            }

            /**
             * Errors containing the "network not connected" marker map to code 3, and every other
             * error maps to 10.
             */
            private fun resolveErrorCode(error: String): Int {
                return if (error.contains("-网络未连接")) {
                    3
                } else {
                    10
                }
            }
        }
    }

    /**
     * The task tag doubles as the display name in logs and callbacks.
     */
    private fun getTaskName(taskBean: TaskBean): String {
        return taskBean.taskTag
    }

    /**
     * Set only by startDownload after the network and SD card checks pass. Listener events and
     * network changes use whichever callback was stored last.
     */
    private var callback: ResourceDownloadCallback? = null

    /**
     * 初始化管理器
     */
    init {
        // 注册网络变化监听
        BBNetWorkChange.getInstance(BBModuleManager.getContext())
            .registerPageNetWorkChangeListener(this)
    }

    /**
     * 启动资源下载任务
     * @param resourceDownloadTask 资源下载任务
     * @desc 根据资源下载任务，下载资源包，并回调下载进度，状态等
     */
    private fun startTask(resourceDownloadTask: ResourceDownloadTask) {
        val taskGroup = resourceDownloadTask.taskGroup
        // With no task group, the callback gets code 5 with an empty name and message. Nothing is
        // cached, and no listener or group id is set.
        if (taskGroup == null) {
            // 任务组为空，回调失败
            callback?.onFailure(5, "", "")
            return
        }

        // Collects only the non-null entries whose needsUpdate is true, in unity, cocos, game
        // order. onTasksLoaded may therefore receive an empty list.
        val downloadResources = mutableListOf<ResourceInfoBean>()
        resourceDownloadTask.unityResourceInfoBean?.let {
            if (it.needsUpdate) {
                downloadResources.add(it)
            }
        }
        resourceDownloadTask.cocosResourceInfoBean?.let {
            if (it.needsUpdate) {
                downloadResources.add(it)
            }
        }
        resourceDownloadTask.gameResourceInfoBean?.let {
            if (it.needsUpdate) {
                downloadResources.add(it)
            }
        }
        callback?.onTasksLoaded(downloadResources)

        taskGroup.cancel()

        // 缓存任务
        cacheTask(resourceDownloadTask.graftType, resourceDownloadTask)

        // 监听任务组下载状态
        DownloadManager.setGroupListener(resourceDownloadTask.graftType, mTaskGroupListener)
        // The id is set last. Events from this group are passed on only once it matches, and a
        // task stopped earlier by shouldRetry never gets this far.
        setTaskGroupId(taskGroup.taskGroupID.toString())
    }

    private fun removeTaskFromCache(graftType: String) {
        taskCache.remove(graftType)
    }

    private fun clearTaskGroupId() {
        taskGroupId = ""
    }

    private fun cacheTask(graftType: String, resourceDownloadTask: ResourceDownloadTask) {
        taskCache[graftType] = resourceDownloadTask
    }

    private fun setTaskGroupId(taskGroupID: String) {
        taskGroupId = taskGroupID
    }

    /**
     * 取消下载任务
     */
    fun cancelDownload(graftType: String, isKeepFile: Boolean) {
        // Does nothing if no task is cached for graftType. Otherwise it also clears taskGroupId,
        // even if a different graft type owns the current group.
        taskCache[graftType]?.let {
            L.d(
                TAG,
                "${graftType} 资源下载任务取消下载"
            )
            it.cancel(isKeepFile)
            DownloadManager.removeGroupListener(graftType)
            removeTaskFromCache(graftType)
            clearTaskGroupId()
        }
    }

    /**
     * 启动资源下载流程
     * @param graftType 子包游戏类型
     * @param resourceDownloadCallback 资源下载结果回调
     */
    fun startDownload(
        graftType: String,
        resourceDownloadCallback: ResourceDownloadCallback
    ) {
        // Clearing first means events from an earlier group are ignored until startTask records
        // the new id.
        clearTaskGroupId()
        // The early failures (code 4 for no network, 6 for the SD card) go to the passed callback
        // and do not replace the stored one.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            resourceDownloadCallback.onFailure(4, "", "")
            return
        }

        if (!SDCardUtils.isSDCardEnable()){
            resourceDownloadCallback.onFailure(6, "", "")
            return
        }

        callback = resourceDownloadCallback

        // 检测缓存中是否有当前子包游戏类型的任务，若有，只需更新任务状态为正在下载
        val cacheTask = taskCache[graftType]
        // A cached task is restarted only if shouldRetry accepts it, after cancelled is reset. In
        // either case the package info is not queried again.
        if (cacheTask != null) {
            L.d(
                TAG,
                "从缓存获取task"
            )
            if (resourceDownloadCallback.shouldRetry(cacheTask)) {
                cacheTask.cancelled = false
                startTask(cacheTask)
            }
            return
        }

        // 查询当前子包游戏需要的资源包配置，并初始化任务
        graftResourceModel.getResourcePackageInfo(
            BBGraftManager.getInstance()
                .getProductManager(graftType)?.getDependentPacks()?.toList() ?: emptyList(),
            object : IGamePackageInfoCallBack {
                override fun onResult(result: ResourceInfoListRes?) {
                    // A null result or an empty package list both report code 2.
                    if (result?.packageFileResultList.isNullOrEmpty()) {
                        // 接口失败，回调失败
                        resourceDownloadCallback.onFailure(2, "", "")
                    } else {
                        // Null entries are dropped before conversion, so the list may be shorter
                        // than the server's list.
                        val packageInfoList =
                            result?.packageFileResultList?.filterNotNull()?.map { resourceInfoRes ->
                                ResourceInfoBean.fromResourceInfoRes(resourceInfoRes)
                            } ?: emptyList()

                        // Only the first entry of each kind is used, and any further ones are
                        // ignored. A kind that is absent passes null into the task.
                        val otherResource = packageInfoList.firstOrNull { it.isOtherResource }
                        val cocosResource = packageInfoList.firstOrNull { it.isCocosResource }
                        val unityResource = packageInfoList.firstOrNull { it.isUnity2dResource }

                        // 创建任务，下载资源包
                        ResourceDownloadTask(
                            graftType, otherResource, cocosResource, unityResource
                        ).also { task ->
                            if (resourceDownloadCallback.shouldRetry(task)) {
                                // The new task is cached only inside startTask, so a task that
                                // shouldRetry rejects is discarded.
                                startTask(task)
                            }
                        }
                    }
                }
            })
    }

    /**
     * This fires on any state change, not only when the network reconnects. It merely calls
     * onStart on the stored callback when some task is cached and does not restart any download
     * itself.
     */
    override fun netWorkStateChangeCallback(oldNetWorkState: Int, netWorkState: Int) {
        L.d(
            TAG,
            "=====netWorkStateChange $netWorkState ====="
        )
        if (taskCache.isNotEmpty()) {
            callback?.onStart()
        }
    }
}
