/*
 * Downloads the two images of a photo frame, the square one and the long one, and reports their
 * combined state for each frame name. download starts one PackageDownloadManager task per image
 * into a flat staging directory. Each task's callbacks update that image's entry in fileInfos,
 * then fold every entry with the same frame name into one PhotoFrameDownInfo, which goes to that
 * name's MutableStateFlow in stateFlows. When both files are complete and copied into
 * resDir/<name>, the flow gets state 2; an error on either file gives state 3. downStateFlow reads
 * the same shared maps, but first checks disk for both copied files.
 */
package com.ralbetec.jalnoren.color.helper

import com.jalnoren.color.download.PackageDownloadCallback
import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsFileUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.MD5
import com.jalnoren.color.utils.kt.AppDispatchers
import com.jalnoren.color.utils.log.ILog
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.data.bean.PhotoFrameDownInfo
import com.ralbetec.jalnoren.color.data.bean.PhotoFrameFileDownInfo
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object PhotoFrameDownloadHelper : ILog {

    /**
     * Staging directory where downloads land, each file named by the MD5 of its URL; it is created
     * on first access.
     */
    private val downDir: File by lazy {
        resolveDir("res", "photo_frame", "down").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * Final location of the images; each frame gets a subdirectory named after it, and
     * isItemDownloaded checks for files there.
     */
    private val resDir: File by lazy {
        resolveDir("res", "photo_frame").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    /**
     * Callback work is launched here but switched to Dispatchers.Main, so the progress, completion
     * and error handlers share one thread and interleave only at suspension points.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The file name depends only on the URL, so two frames using the same image URL share one
     * staging file.
     */
    private fun downPath(url: String): String = "${downDir.absolutePath}${File.separator}${MD5.md5Utf8(url)}.png"

    /**
     * Uses the same hash as downPath but puts the file under the frame's subdirectory;
     * getItemFilePath and isItemDownloaded build the same path.
     */
    private fun resPathOf(name: String, url: String): String = "${resDir.absolutePath}${File.separator}${name}${File.separator}${MD5.md5Utf8(url)}.png"

    /**
     * Per-image state keyed by image URL: downState 0 means queued, 1 running, 4 complete and 5
     * failed. Filtering by name gives the files of one frame.
     */
    private val fileInfos = ConcurrentHashMap<String, PhotoFrameFileDownInfo>()

    /**
     * One flow per frame name. It is removed once the frame ends in success or error, so a later
     * download or collector gets a fresh one from stateFlowOf.
     */
    private val stateFlows = ConcurrentHashMap<String, MutableStateFlow<PhotoFrameDownInfo>>()


    /**
     * Registers one image of a frame and starts its download. The flow is created first so the
     * callbacks have somewhere to emit.
     */
    private fun downloadInternal(name: String, info: PackageDownloadInfo) {
        val downInfo = PhotoFrameFileDownInfo(name, info.url, info.targetUrl, 0, 0, 0)
        stateFlowOf(name)
        fileInfos[info.url] = downInfo
        log("开始下载任务 name = %s Url = %s", name, info.url)
        PackageDownloadManager.getDefault().download(info, object : PackageDownloadCallback() {
            override fun onProgress(currentBytes: Long, totalBytes: Long) {
                scope.launch(Dispatchers.Main) {
                    // If the entry is already gone because the frame finished, the update is
                    // dropped.
                    fileInfos[downInfo.url]?.let { cur ->
                        fileInfos[cur.url] = cur.copy(downSize = currentBytes, totalSize = totalBytes, downState = 1)
                        // The percentage spans both files: square at 50 of 200 bytes and long at
                        // 100 of 300 gives 100*150/500 = 30. A file whose total is still 0 adds
                        // nothing, so the figure can drop once that size becomes known.
                        val subList = fileInfos.values.filter { it.name == cur.name }
                        var downSize = 0L
                        var totalSize = 0L
                        subList.forEach {
                            downSize += it.downSize
                            totalSize += it.totalSize
                        }
                        stateFlows[cur.name]?.emit(PhotoFrameDownInfo(cur.name, 1, if (totalSize != 0L) (100 * (downSize) / totalSize).toInt() else 0))
                    }
                }
            }

            override fun onComplete(fileInfo: PackageDownloadInfo?, downloadFile: File) {
                scope.launch(Dispatchers.Main) {
                    // A null info ends the handler with no state change.
                    fileInfo ?: return@launch
                    fileInfos[downInfo.url]?.let { cur ->
                        withContext(Dispatchers.IO) {
                            // The file counts as complete only once copied, so isItemDownloaded
                            // already holds for a collector seeing completion.
                            FileUtils.copyByPath(cur.path, resPathOf(name, cur.url))
                        }
                        // Setting the downloaded size to the total makes a finished file count in
                        // full toward the frame's percentage.
                        fileInfos[cur.url] = cur.copy(downState = 4, downSize = cur.totalSize)
                        val subList = fileInfos.values.filter { it.name == cur.name }
                        var downSize = 0L
                        var totalSize = 0L
                        val removes = mutableListOf<String>()
                        var error = 0
                        var complete = 0
                        // Every sibling's URL is collected so the entries can be dropped once the
                        // whole frame succeeds.
                        subList.forEach {
                            removes.add(it.url)
                            downSize += it.downSize
                            totalSize += it.totalSize
                            if (it.downState == 5) {
                                error += 1
                            } else if (it.downState == 4) {
                                complete += 1
                            }
                        }
                        // An earlier failure of the other file decides the result: the error state
                        // is emitted and the flow removed, while the fileInfos entries stay in
                        // place.
                        if (error > 0) {
                            log("下载完成，name = %s，存在其他错误，回调错误 count = %s", name, error)
                            stateFlows.remove(cur.name)?.emit(PhotoFrameDownInfo(cur.name, 3, 0))
                            return@launch
                        }
                        // Only some files are done, so progress is reported and the sibling's
                        // onComplete finishes the frame.
                        if (complete != subList.size) {
                            log("下载完成，name = %s, %s/%s err = %s, complete = %s", name, downSize, totalSize, error, complete)
                            stateFlows[name]?.emit(PhotoFrameDownInfo(name, 1, if (totalSize != 0L) (100 * (downSize) / totalSize).toInt() else 0))
                            return@launch
                        }
                        log("下载完成，name = %s，全部完成, 回调完成，移除文件下载列表", name)
                        // Collectors already hold a reference to the removed flow, so they still
                        // receive this final state.
                        stateFlows.remove(cur.name)?.emit(PhotoFrameDownInfo(cur.name, 2, 100))
                        removes.forEach {
                            fileInfos.remove(it)
                        }
                    }
                }
            }

            override fun onError(error: String?, code: Int) {
                // The error is written to the request object before switching threads, so the
                // toast check below can read it.
                info.downloadState = 5
                info.errorMsg = "$code-${error}"
                scope.launch(Dispatchers.Main) {
                    KidsLogUtil.logMessage("PhotoFrame download fail: ${info.errorMsg}")
                    // A message containing "No space" or carrying code 1000 gets the disk-full
                    // toast. Otherwise the toast depends on whether the network is connected.
                    if (info.errorMsg.contains("No space") || info.errorMsg.startsWith("1000-")) {
                        KidsToastUtil.showShortToastById(R.string.model_download_no_disk)
                    } else {
                        KidsToastUtil.showShortToastById(if (KidsNetUtil.isConnected()) R.string.model_download_error else R.string.model_download_error_no_net)
                    }
                    fileInfos[downInfo.url]?.let { cur ->
                        fileInfos[cur.url] = cur.copy(downState = 5, errorMsg = info.errorMsg)
                        le("下载错误 name = %s url = %s err = %s", name, downInfo.url, info.errorMsg)
                        // One failed image fails the whole frame; the sibling's later callbacks
                        // then find no flow to emit on.
                        stateFlows.remove(cur.name)?.emit(PhotoFrameDownInfo(cur.name, 3, 0))
                    }
                }
            }

            override fun onStart(fileInfo: PackageDownloadInfo?) {}

            override fun onCanceled(fileInfo: PackageDownloadInfo?) {}

        })
    }


    /**
     * Returns the frame's flow, creating it with the default PhotoFrameDownInfo for that name if
     * it is absent. Both downloadInternal and downStateFlow rely on it.
     */
    private fun stateFlowOf(name: String): MutableStateFlow<PhotoFrameDownInfo> =
        stateFlows.getOrPut(name) { MutableStateFlow(PhotoFrameDownInfo(name)) }

    /**
     * 保持本地资源目录
     */
    private fun resolveDir(vararg childPath: String?): File {
        // The flag chooses between KidsFileUtils' app-data directory and its files directory; both
        // get the same child path.
        return if (KidsAppUtil.getFlagF()) {
            File(KidsFileUtils.getAppDataDir(*childPath))
        } else {
            File(KidsFileUtils.getFilesDir2(*childPath))
        }
    }

    /**
     * Emits state 5 with 100 when both copied files exist; otherwise it relays the frame's shared
     * flow. A StateFlow never completes, so collection lasts until the collector is cancelled, and
     * it keeps the flow it started with even after that flow is removed.
     */
    fun downStateFlow(item: PhotoFrameItem): Flow<PhotoFrameDownInfo> {
        return flow {
            if (this@PhotoFrameDownloadHelper.isItemDownloaded(item.name, listOf(item.squareImg, item.longImg))) {
                stateFlows.remove(item.name)
                li("状态收集 name = %s, 已完成", item.name)
                emit(PhotoFrameDownInfo(item.name, 5, 100))
                return@flow
            }
            val innerFlow = stateFlowOf(item.name)
            val squareInfo = fileInfos[item.squareImg]
            val longImgInfo = fileInfos[item.longImg]
            // With either image untracked there is no full task running, so state 0 is set on the
            // shared flow, and other collectors of that name see it too.
            if (squareInfo == null || longImgInfo == null) {
                li("状态收集 name = %s, 无任务", item.name)
                innerFlow.emit(PhotoFrameDownInfo(item.name, 0, 0))
            }
            innerFlow.collect {
                li("状态收集 name = %s, state = %s", item.name, it)
                emit(it)
            }
        }.flowOn(Dispatchers.IO)
    }

    fun download(item: PhotoFrameItem) {
        // Builds both requests on the work dispatcher, each with a staging target from downPath.
        scope.launch(AppDispatchers.workDispatcher()) {
            val squareImgInfo = PackageDownloadInfo(item.squareImg)
            squareImgInfo.targetUrl = downPath(item.squareImg)
            val longImgInfo = PackageDownloadInfo(item.longImg)
            longImgInfo.targetUrl = downPath(item.longImg)

            // Both files are tracked before either download starts, so one finishing alone is not
            // taken for the whole frame.
            fileInfos[item.longImg] = PhotoFrameFileDownInfo(item.name, item.longImg, longImgInfo.targetUrl, 0, 0, 0)
            // The start order does not affect the reported state, since progress and completion
            // are summed by name.
            downloadInternal(item.name, squareImgInfo)
            downloadInternal(item.name, longImgInfo)
        }
    }

    /**
     * Tag this helper logs under through ILog.
     */
    override fun mainTag(): KidsLogTag = KidsLogTag.Sticker

    /**
     * Builds the path of an image inside the frame's directory whether or not the file exists yet.
     */
    fun getItemFilePath(photoItemName: String, url: String): String {
        val itemDir = File(resDir, photoItemName)
        val cacheFile = File(itemDir, "${MD5.md5Utf8(url)}.png")
        return cacheFile.absolutePath
    }

    /**
     * An empty list counts as downloaded, since all holds when there are no elements.
     */
    fun isItemDownloaded(photoItemName: String, urls: List<String>): Boolean {
        val itemDir = File(resDir, photoItemName)
        return urls.all { File(itemDir, "${MD5.md5Utf8(it)}.png").exists() }
    }


}
