/*
 * Starts downloads of dress-up component packages through PackageDownloadManager and keeps one
 * database record per download URL, whose state and progress are updated as download callbacks
 * arrive. downloadClassify first checks any existing record, then inserts a new entity and
 * registers a callback. Each handler in that callback launches its database write on the shared IO
 * scope. Progress writes are chained so each one waits for the previous one, and the completion
 * write waits for the last pending progress write. CollectDownProgressMap maps a flow of entity
 * lists to pairs of overall byte-progress fraction and finished-count fraction.
 */
package com.ralbetec.jalnoren.color.core.dress.download

import com.jalnoren.color.download.PackageDownloadCallback
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.ralbetec.jalnoren.color.core.dress.download.bean.ModelClassifyDownEntity
import com.ralbetec.jalnoren.color.core.dress.download.bean.ModelClassifyDownParam
import com.ralbetec.jalnoren.color.core.dress.download.dao.ModelClassifyDownDao
import com.ralbetec.jalnoren.color.dao.ColorDatabase
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.util.IColorLog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * @description 换装组件下载管理器
 */
object DressUpDownManager : IColorLog {

    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Resolved from the database on every access rather than cached in a field.
     */
    private val dao: ModelClassifyDownDao
        get() = ColorDatabase.getInstanceLazy().modelClassifyDownDao()

    suspend fun downloadClassify(param: ModelClassifyDownParam) {
        val dataItem = dao.getByUrl(param.downUrl)
        if (dataItem != null) {
            // Returns early only when the record is finished and its MD5 equals the requested one;
            // a finished download with a different MD5, or an unfinished one, continues and is
            // inserted again.
            if (dataItem.isDownFinished && dataItem.fileMd5 == param.fileMd5) {
                log("已经下载完成，无需下载: name = %s, url = %s", dataItem.name, dataItem.downUrl)
                return
            } else {
                log(
                    "存在记录，继续下载: name = %s, url = %s, state = %s",
                    dataItem.name, dataItem.downUrl, dataItem.downState
                )
            }
        }

        val name = param.name
        val fileMd5 = param.fileMd5
        val downUrl = param.downUrl
        val classifyId = param.classifyId
        val modelId = param.modelId

        // The !! below throws if the helper returns null, before anything is inserted or
        // downloaded.
        val targetPath = ThemePathHelper.getCompDownPath(classifyId)
        val entity = ModelClassifyDownEntity(
            classifyId,
            name,
            modelId,
            downUrl,
            1,
            0L,
            targetPath!!,
            0L,
            0L,
            fileMd5
        )
        val downloadInfo = PackageDownloadInfo(param.downUrl)
        downloadInfo.title = param.name
        downloadInfo.destFileMd5 = param.fileMd5
        downloadInfo.targetUrl = targetPath
        downloadInfo.downloadState = -1
        downloadInfo.progress = 0L
        // Inserted before the download starts so that every callback's update, which matches rows
        // by downUrl, finds a row.
        dao.insert(entity)

        PackageDownloadManager.getDefault().download(
            downloadInfo,
            object : PackageDownloadCallback() {
                // Last launched progress write; the next write and the completion write join it so
                // the database sees updates in callback order.
                private var lastProgressJob: Job? = null

                override fun onStart(info: PackageDownloadInfo) {}

                override fun onError(errorMsg: String?, errorCode: Int) {
                    le(
                        "使用Package下载#onFailure errorCode = %s, errorMsg = %s name = %s url = %s",
                        errorCode,
                        errorMsg,
                        param.name,
                        param.downUrl
                    )
                    // State codes written by this callback: 5 on error, 4 on completion, 3 on
                    // pause and 2 with each progress update.
                    scope.launch {
                        dao.updateState(param.downUrl, 5)
                    }
                }

                override fun onComplete(info: PackageDownloadInfo, file: File) {
                    // Captured before launching, so state 4 is written only after the pending
                    // progress write, which would otherwise be able to set the state back to 2.
                    val pendingProgress = lastProgressJob
                    scope.launch {
                        pendingProgress?.join()
                        log("使用Package下载#onFinish name = %s url = %s", param.name, param.downUrl)
                        dao.updateState(param.downUrl, 4)
                    }
                }

                override fun onPaused(info: PackageDownloadInfo) {
                    scope.launch {
                        log("使用Package下载#onPause name = %s url = %s", param.name, param.downUrl)
                        dao.updateState(param.downUrl, 3)
                    }
                }

                override fun onProgress(curBytes: Long, totalBytes: Long) {
                    val previous = lastProgressJob
                    // With callbacks at 10 and then 20 bytes, the second job joins the first, so
                    // the row ends at 20 rather than 10.
                    lastProgressJob = scope.launch {
                        previous?.join()
                        dao.updateProgress(param.downUrl, curBytes, totalBytes, 2)
                    }
                }
            })

    }

    override fun subTag(): String {
        return "换装组件下载"
    }


    /**
     * 对Flow<List<ColorComponentEntity>>进行map转换，其结果是Flow<Pair<Float, Float>>,
     * 分别代表所有组件下载进行进度的流，以及下载完成进度的流
     */
    class CollectDownProgressMap(
        val source: Flow<List<ModelClassifyDownEntity>>
    ) : Flow<Pair<Float, Float>> {
        override suspend fun collect(collector: FlowCollector<Pair<Float, Float>>) {
            source.collect(Collector(collector))
        }

        class Collector<T>(
            val collector: FlowCollector<Pair<Float, Float>>
        ) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                value as List<ModelClassifyDownEntity>
                var overallProgressTotal = 0L
                // Sums downProgress while also accumulating fileSize into overallProgressTotal as
                // a side effect.
                val overallProgress = value.sumOf {
                    overallProgressTotal += it.fileSize
                    it.downProgress
                }
                // 统计下载完成的组件数
                var finishedCount = 0
                value.forEach {
                    if (it.isDownFinished) {
                        finishedCount++
                    }
                }
                val pair: Pair<Float, Float> =
                    (overallProgress * 1.0 / overallProgressTotal).toFloat() to (finishedCount * 1.0f / value.size)
                collector.emit(pair)
            }
        }
    }
}
