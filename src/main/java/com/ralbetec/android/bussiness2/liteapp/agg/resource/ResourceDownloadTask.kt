/*
 * Builds the download jobs for one graft type from up to three ResourceInfoBean values (game,
 * cocos, unity) and bundles them into one task group. The constructor checks, per bean, whether a
 * package and/or language archive needs fetching, creates a TaskBean for each through
 * createPackageTask or createSoundTask, and raises that bean's downloadTaskCount once per created
 * task. ResourceManager.recordDownloaded later lowers the same counter and persists the bean only
 * when it reaches zero. Once every task is built, createTaskGroup wraps them, and cancel deletes
 * that group at most once.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.resource

import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.bussiness2.liteapp.agg.getAggApp
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.isLangNeedUpdate
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.isPackageNeedUpdate

/**
 * Description: 资源下载任务
 */
internal class ResourceDownloadTask(
    val graftType: String,
    val gameResourceInfoBean: ResourceInfoBean?,//游戏资源信息
    val cocosResourceInfoBean: ResourceInfoBean?,//cocos资源信息
    val unityResourceInfoBean: ResourceInfoBean?//unity资源信息

) {

    //是否已经取消
    var cancelled = false

    //tag
    private val logTag = "子包游戏--ResourceDownloadTask"

    //游戏资源下载任务
    private var gameTask: TaskBean? = null

    //cocos资源下载任务
    private var cocosTask: TaskBean? = null

    //cocos语言包下载任务
    private var cocosSoundTask: TaskBean? = null

    //unity资源下载任务
    private var unityTask: TaskBean? = null

    //unity语言包下载任务
    private var unitySoundTask: TaskBean? = null

    //组任务
    var taskGroup: TaskGroupBean? = null

    /**
     * All tasks must be created before createTaskGroup runs at the end of this block, because the
     * group only picks up fields already set; a bean that is null, needs no update, or has no
     * usable save path adds no task and no count.
     */
    init {
        //游戏资源下载任务
        gameResourceInfoBean?.let {
            //是否需要更新
            if (it.isPackageNeedUpdate) {
                //资源下载目录
                val savePath = getAggApp()?.getGamePath(graftType)
                // A null or empty game path skips the task entirely, so downloadTaskCount for this
                // bean stays unchanged.
                if (savePath.isNullOrEmpty().not()) {
                    gameTask = createPackageTask(it, savePath!!, "game.zip")
                    if (gameTask != null) {
                        L.d(logTag, "创建${it.packageIdent} 资源包下载任务")
                        // The count rises only when a task was really created, so it matches the
                        // number of tasks that can report back through recordDownloaded.
                        it.downloadTaskCount++
                    } else {
                        L.d(logTag, "创建${it.packageIdent} 资源包下载任务失败")
                    }
                }
            }
        }
        //Cocos资源下载任务
        cocosResourceInfoBean?.let {
            // The cocos path is read once and shared by the package and language tasks, so both
            // archives go to the same directory under different file names.
            val savePath = getAggApp()?.getCocosPath(graftType)
            //是否需要更新
            val packageNeedUpdate = it.isPackageNeedUpdate
            if (packageNeedUpdate && savePath.isNullOrEmpty().not()) {
                cocosTask = createPackageTask(it, savePath!!, "cocos.zip")
                if (cocosTask != null) {
                    L.d(logTag, "创建${it.packageIdent} 资源包下载任务")
                    it.downloadTaskCount++
                } else {
                    L.d(logTag, "创建${it.packageIdent} 资源包下载任务失败")
                }
            }
            // Checked independently of the package flag: a bean needing both archives gets two
            // tasks and a count of 2, while one needing only the language archive gets 1.
            val langNeedUpdate = it.isLangNeedUpdate
            if (langNeedUpdate && savePath.isNullOrEmpty().not()) {
                cocosSoundTask = createSoundTask(it, savePath!!, "sound.zip")
                if (cocosSoundTask != null) {
                    L.d(logTag, "创建${it.packageIdent} 语音包下载任务")
                    it.downloadTaskCount++
                }
            }
        }
        //Unity资源下载任务
        unityResourceInfoBean?.let {
            val savePath = getAggApp()?.getUnityPath(graftType)
            //是否需要更新
            val packageNeedUpdate = it.isPackageNeedUpdate
            if (packageNeedUpdate && savePath.isNullOrEmpty().not()) {
                unityTask = createPackageTask(it, savePath!!, "unity.zip")
                if (unityTask != null) {
                    L.d(logTag, "创建${it.packageIdent} 资源包下载任务")
                    it.downloadTaskCount++
                } else {
                    L.d(logTag, "创建${it.packageIdent} 资源包下载任务失败")
                }
            }
            val langNeedUpdate = it.isLangNeedUpdate
            if (langNeedUpdate && savePath.isNullOrEmpty().not()) {
                // Uses the same file name as the cocos language task; the two are kept apart only
                // by the save path that getUnityPath returns.
                unitySoundTask = createSoundTask(it, savePath!!, "sound.zip")
                if (unitySoundTask != null) {
                    L.d(logTag, "创建${it.packageIdent} 语音包下载任务")
                    it.downloadTaskCount++
                }
            }
        }
        //创建组任务
        taskGroup = createTaskGroup()
    }

    /**
     * 生成资源包下载任务
     */
    private fun createPackageTask(
        resourceInfoBean: ResourceInfoBean,
        savePath: String,
        fileName: String
    ): TaskBean? {
        //获取到url列表
        return resourceInfoBean.packageFileInfo?.let {
            // The first URL becomes the primary source and the rest become backups; for example
            // [a, b, c] gives primary a and backups [b, c], while [a] gives no backups.
            it.fileUrlData.map { data -> data.fileUrl }.let { urls ->
                val backUrlList = if (urls.size > 1) {
                    urls.subList(1, urls.size)
                } else {
                    emptyList()
                }
                // Null results when the bean has no packageFileInfo, no URLs, or an empty save
                // path, and the caller treats that as a failed creation.
                if (urls.isNotEmpty() && savePath.isNotEmpty()) {
                    // The tag joins packageIdent with :package so it differs from the :sound task
                    // of the same bean; the MD5 and the two numeric arguments are passed through
                    // unchanged.
                    DownloadManager.createTaskBean(
                        urls[0],
                        backUrlList,
                        savePath,
                        fileName,
                        "${resourceInfoBean.packageIdent}:package",
                        it.fileMD5, 3,
                        Int.MAX_VALUE
                    )
                } else null
            }
        }
    }

    /**
     * 生成语言包下载任务
     */
    private fun createSoundTask(
        resourceInfoBean: ResourceInfoBean, savePath: String, fileName: String
    ): TaskBean? {
        //获取到url列表
        return resourceInfoBean.langFileInfo?.let {
            // Same URL split as createPackageTask, but read from langFileInfo and tagged with
            // :sound.
            it.fileUrlData.map { data -> data.fileUrl }.let { urls ->
                val backUrlList = if (urls.size > 1) {
                    urls.subList(1, urls.size)
                } else {
                    emptyList()
                }
                if (urls.isNotEmpty() && savePath.isNotEmpty()) {
                    DownloadManager.createTaskBean(
                        urls[0],
                        backUrlList,
                        savePath,
                        fileName,
                        "${resourceInfoBean.packageIdent}:sound",
                        it.fileMD5, 3,
                        Integer.MAX_VALUE
                    )
                } else null
            }
        }
    }

    /**
     * 创建组任务
     */
    private fun createTaskGroup(): TaskGroupBean? {
        // Tasks are added in fixed order: game, cocos, cocos language, unity, unity language.
        val tasks = ArrayList<TaskBean>()
        gameTask?.let {
            tasks.add(it)
        }
        cocosTask?.let {
            tasks.add(it)
        }
        cocosSoundTask?.let {
            tasks.add(it)
        }
        unityTask?.let {
            tasks.add(it)
        }
        unitySoundTask?.let {
            tasks.add(it)
        }
        // With no tasks no group is made, so a null taskGroup means nothing needed downloading.
        if (tasks.isEmpty()) {
            return null
        }
        return DownloadManager.createTaskGroupBean(
            tasks,
            this.graftType
        )
    }

    /**
     * 取消下载任务
     */
    fun cancel(isKeepFile: Boolean) {
        // Repeat calls are ignored; when taskGroup is null the call only sets the flag.
        if (cancelled) return
        taskGroup?.delete(isKeepFile)
        cancelled = true
    }
}
