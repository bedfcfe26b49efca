package com.ralbetec.android.packmanager.download

import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import com.ralbetec.android.packmanager.BBPackManager
import java.io.File

/**
 * Builds the download group for one package from a game.zip task and/or a sound.zip task. Each
 * task is created only when the installed copy differs.
 */
class PackageDownloadTask(
    private val gameInfo: ServiceGameInfoBean,
    /**
     * 下载信息
     */
    val downloadUrlInfo: GameDownloadUrlBean
) {
    var cancelled: Boolean = false
    private var packageTask: TaskBean? = null
    private var soundTask: TaskBean? = null
    var taskGroup: TaskGroupBean? = null
        private set

    init {
        // With no installed copy, both files are downloaded.
        val gameInfoBean = BBPackManager.getSingleton().getInstallGameInfo(downloadUrlInfo.packageID.toString())
        var needDownloadPackage = true
        var needDownloadSound = true
        if (gameInfoBean != null) {
            // The game package is skipped only when its MD5 matches. The sound package also needs
            // the same language, so a language change fetches it again.
            if (downloadUrlInfo.packageFileInfo != null && gameInfoBean.subPakcageMD5 == downloadUrlInfo.packageFileInfo?.fileMD5) {
                needDownloadPackage = false
            }
            if (downloadUrlInfo.langFileInfo != null && gameInfoBean.language == downloadUrlInfo.langFileInfo?.lang
                && gameInfoBean.subsoundMD5 == downloadUrlInfo.langFileInfo?.fileMD5
            ) {
                needDownloadSound = false
            }
        }
        //判断需不需要下载
        val downloadPath = File(BBPackManager.getSingleton().getGameRootPath(gameInfo.packageIdent))
        downloadUrlInfo.packageFileInfo?.run {
            // Both files are saved under the game root path and tagged with the package ID. The
            // manager reads that tag back as the group's task name.
            if (!this.fileUrl.isNullOrEmpty() && needDownloadPackage) {
                packageTask = DownloadManager.createTaskBean(
                    this.fileUrl,
                    savePath = downloadPath.absolutePath,
                    fileName = "game.zip",
                    taskTag = gameInfo.packageID,
                    fileMd5 = fileMD5,
                    retryCount = 3,
                    priority = Int.MAX_VALUE
                )
            }
        }

        downloadUrlInfo.langFileInfo?.run {
            if (!this.fileUrl.isNullOrEmpty() && needDownloadSound) {
                soundTask = DownloadManager.createTaskBean(
                    this.fileUrl,
                    savePath = downloadPath.absolutePath,
                    fileName = "sound.zip",
                    taskTag = gameInfo.packageID,
                    fileMd5 = fileMD5,
                    retryCount = 3,
                    priority = Int.MAX_VALUE
                )
            }
        }
        taskGroup = createTaskGroup()
    }

    /**
     * 创建下载组
     */
    private fun createTaskGroup(): TaskGroupBean? {
        val taskList = mutableListOf<TaskBean>()
        // The tag lists the files included, e.g. the ident followed by "-packageFile-soundFile"
        // when both are needed.
        var groupTag = gameInfo.packageIdent
        packageTask?.also {
            taskList.add(it)
            groupTag += "-packageFile"
        }
        soundTask?.also {
            taskList.add(it)
            groupTag += "-soundFile"
        }
        // Returns null when nothing needs downloading; the manager reports this as an error.
        if (taskList.isEmpty()) {
            return null
        }
        return DownloadManager.createTaskGroupBean(taskList, groupTag)
    }

    /**
     * 取消下载
     * @param isKeepFile 是否保留文件
     */
    fun cancel(isKeepFile: Boolean) {
        // Runs only once; later calls do nothing until cancelled is reset.
        if (cancelled) return
        taskGroup?.delete(isKeepFile)
        cancelled = true
    }

    fun getPackageId(): String {
        return downloadUrlInfo.packageID
    }

    companion object {
        fun getGameZipUrl(taskGroupBean: TaskGroupBean?): String {
            // Returns an empty string when the group is null or has no game.zip task.
            return taskGroupBean?.taskBeanList?.find { "game.zip" == it.fileName }?.url ?: ""
        }
    }
}
