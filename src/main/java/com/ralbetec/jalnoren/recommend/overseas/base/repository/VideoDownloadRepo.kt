/*
 * Keeps the app's offline video downloads in step with files on disk and exposes them as page
 * beans. Download records live in DownloadManager, and per-video download policies live in a
 * lazily created VideoDownloadModel; both use the video id and a language as their key. Every read
 * path first calls clearInvalidVideoDownload, which drops records whose local files are gone, so
 * lists never show a missing file. A download is meant to go through prepareDownloadInfo (creates
 * a WAITING record), then startDownload (fills in the URL and resumes), because startDownload
 * reads back the record that prepare wrote.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.jalnoren.android.download.DownloadAlbumBean
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.VideoDownloadModel
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDownloadUrlBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 视频下载仓库
 */
class VideoDownloadRepo {
    /**
     * The model is built on first use only, and the same instance is then reused for every policy
     * call on this repo.
     */
    private val modelLazy = lazy { createModel() }
    private fun createModel() = VideoDownloadModel()
    private fun getModel() = modelLazy.value

    /**
     * 保存该视频的下载policy
     * @param retryCount Int 重试次数
     * @param videoId Int 视频Id
     * @param appLanguage String 应用语言
     * @param defaultLang String 默认语言
     * @param initPlayLang String 初始播放语言
     * @param downloadUrlBean VideoDownloadUrlBean? 下载地址bean
     */
    suspend fun fetchDownloadUrl(
        retryCount: Int,
        videoId: Int,
        appLanguage: String,
        defaultLang: String,
        initPlayLang: String,
        downloadUrlBean: VideoDownloadUrlBean
    ) {
        // Passes all arguments straight to addPolicy; nothing is fetched here. The policy is later
        // removed by deletePolicy with the same videoId and language, in both cleanup and explicit
        // delete.
        getModel().addPolicy(retryCount, videoId, appLanguage, defaultLang, initPlayLang, downloadUrlBean)
    }

    /**
     * Reads the policy stored by fetchDownloadUrl for this videoId and appLanguage pair.
     */
    suspend fun fetchVideoDownloadInfo(videoId: Int, appLanguage: String) = getModel().getPolicy(videoId, appLanguage)

    /**
     * 根据本地文件清理无效的视频下载
     */
    private suspend fun clearInvalidVideoDownload() {
        // Drops native video downloads whose files are gone. A fileType 1 entry must be a
        // non-empty directory (for a saved playlist path, the playlist's folder), and any other
        // entry a non-empty file. Its policy is deleted before its download record.
        withContext(Dispatchers.IO) {
            // A null list from DownloadManager is treated as empty, so cleanup then does nothing.
            val fullList = DownloadManager.getHasDownloadInfoList2() ?: emptyList()
            fullList.forEach {
                // Only native video downloads are checked; other types and download types are left
                // alone even if their files are missing.
                if (it.type == DownloadInfo.Type.VIDEO && it.downloadType == "native") {
                    val file = File(it.fileSavePath)
                    if (it.fileType == 1) {
                        // For a playlist path such as ".../v1/index.m3u8" the folder ".../v1" is
                        // checked, since the segments sit beside the playlist.
                        val dir = if (it.fileSavePath.endsWith(".m3u8")) file.parentFile!! else file
                        //根据文件路径检测本地文件是否已丢失
                        if (!dir.exists() || !dir.isDirectory || dir.list()?.size == 0) {
                            // sourceId is parsed back to Int to match the policy key; toInt()
                            // throws on a non-numeric value, which the list methods turn into
                            // Result.failure.
                            getModel().deletePolicy(it.sourceId.toInt(), it.language)
                            DownloadManager.removeDownload2(it)
                        }
                    } else {
                        //根据文件路径检测本地文件是否已丢失
                        if (!file.exists() || !file.isFile || file.length() == 0L) {
                            // Same order as the directory case: policy first, then the record.
                            getModel().deletePolicy(it.sourceId.toInt(), it.language)
                            DownloadManager.removeDownload2(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取视频下载专辑列表
     */
    suspend fun getVideoAlbumDownloadList(pageName: String, areaConfig: AreaConfig?) =
        withContext(Dispatchers.IO) {
            // The try also covers the cleanup, so any exception there is returned as a failure,
            // not thrown.
            try {
                clearInvalidVideoDownload()
                val list = ArrayList<OfflineVideoAlbumBean>()
                // Albums are numbered from 1 in the order DownloadManager returns them.
                var index = 1
                DownloadManager.getVideoDownloadAlbumList()?.forEach {
                    // Each call runs cleanup again and filters by both albumId and the album's
                    // language.
                    val videoList = getVideoDownloadListByAlbumId(pageName, it.albumId, it.language).getOrNull()
                    // The live count wins over the stored albumNumber; for example, a stored 5
                    // with 3 surviving videos gives 3. The stored value is used only if the lookup
                    // failed.
                    val albumNumber = videoList?.size ?: it.albumNumber
                    list.add(
                        OfflineVideoAlbumBean.fromDownloadAlbum(
                            it,
                            albumNumber,
                            index++,
                            pageName,
                            areaConfig
                        )
                    )
                }
                Result.success(list)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Unlike the list methods, this has no try, so an exception from cleanup or the lookup reaches
     * the caller.
     */
    suspend fun getVideoDownloadInfo(videoId: Int, language: String) = withContext(Dispatchers.IO) {
        clearInvalidVideoDownload()
        DownloadManager.getDownloadInfoBySourceId2(videoId.toString(), language)
    }

    /**
     * 获取视频下载列表
     */
    suspend fun getVideoDownloadList(pageName: String, areaConfig: AreaConfig?) = withContext(Dispatchers.IO) {
        try {
            clearInvalidVideoDownload()
            val allList = DownloadManager.getDownloadInfoList2() ?: emptyList()
            Result.success(
                allList.filter {
                    it.type == DownloadInfo.Type.VIDEO
                }.sortedByDescending {
                    it.date
                }.map {
                    // areaConfig is passed here but not in the by-album list.
                    OfflineVideoSingleBean.fromDownloadInfo(pageName, it, areaConfig)
                }
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 通过专辑ID获取视频下载列表
     */
    suspend fun getVideoDownloadListByAlbumId(pageName: String, albumId: Int, albumLanguage: String) =
        withContext(Dispatchers.IO) {
            try {
                clearInvalidVideoDownload()
                val allList = DownloadManager.getDownloadInfoList2() ?: emptyList()
                Result.success(
                    allList.filter {
                        // A video matches only if both albumId and language equal the album's, so
                        // one album id in two languages gives two separate lists.
                        it.type == DownloadInfo.Type.VIDEO && it.albumId == albumId && it.language == albumLanguage
                    }.sortedByDescending {
                        it.date
                    }.map {
                        OfflineVideoSingleBean.fromDownloadInfo(pageName, it)
                    }
                )
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * 获取需要恢复下载或处于已开始状态的视频下载列表
     */
    suspend fun getVideoDownloadByResumeOrStartState() = withContext(Dispatchers.IO) {
        try {
            clearInvalidVideoDownload()
            val allList = DownloadManager.getDownloadInfoList2() ?: emptyList()
            Result.success(
                allList.filter {
                    // Keeps videos flagged for resume as well as those already STARTED, so a
                    // caller can restart both.
                    it.type == DownloadInfo.Type.VIDEO && (it.isNeedResumeDown || it.state == DownloadState.STARTED)
                }
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 准备获取视频下载信息
     */
    suspend fun prepareDownloadInfo(
        video: OfflineVideoSingleBean,
        album: VideoAlbumDetailPageBean,
        appLanguage: String
    ) {
        withContext(Dispatchers.IO) {
            // Price info is turned into strings before the record is built; a null stays null.
            val videoPriceInfo = video.priceInfo?.transformToString()
            val videoAlbumPriceInfo = video.albumPriceInfo?.transformToString()
            val downloadAlbumBean = DownloadAlbumBean().apply {
                this.albumType = DownloadInfo.Type.VIDEO
                this.albumId = video.albumId
                this.albumName = album.name
                this.albumImage = album.cover
                this.albumDescribe = album.desc
                // A missing album price is stored as 0.0.
                this.price = video.albumPrice ?: .0
                this.albumPriceInfo = videoAlbumPriceInfo
                this.language = appLanguage
            }
            // The record is added in WAITING state with the videoId string as sourceId and
            // appLanguage as its language, which is the key the lookup below relies on.
            DownloadManager.addVideoDownload(
                downloadAlbumBean,
                video.videoId.toString(),
                "",
                video.title,
                video.cover,
                "",
                video.mediaType,
                "",
                "",
                0,
                video.no,
                0,
                DownloadState.WAITING,
                0,
                appLanguage,
                video.duration.toInt(),
                "",
                0
            )
            // Looked up by the same videoId and appLanguage key used in the add above.
            val downloadInfo = DownloadManager.getDownloadInfoBySourceId2(video.videoId.toString(), appLanguage)
            // On the record, refPrice holds the video's own price and price holds the album price,
            // each falling back to 0.0.
            downloadInfo.refPrice = video.price ?: .0
            downloadInfo.price = video.albumPrice ?: .0
            downloadInfo.priceInfo = videoPriceInfo
            downloadInfo.albumPriceInfo = videoAlbumPriceInfo
            // The prices are set after the add, so this second save is what persists them.
            DownloadManager.updateVideoDownloadInfo2(downloadInfo)
            downloadInfo
        }
    }

    /**
     * 开始下载
     */
    suspend fun startDownload(videoDownloadUrlBean: VideoDownloadUrlBean, videoId: Int, appLanguage: String) {
        withContext(Dispatchers.IO) {
            // Expects the record created by prepareDownloadInfo for the same videoId and
            // appLanguage.
            val downloadInfo = DownloadManager.getDownloadInfoBySourceId2(videoId.toString(), appLanguage)
            // bitType is stored in text form as the definition; fileType later decides how cleanup
            // checks the file (1 means a directory).
            downloadInfo.videoDefinition = videoDownloadUrlBean.bitType.toString()
            downloadInfo.fileType = videoDownloadUrlBean.fileType
            downloadInfo.downloadUrl = videoDownloadUrlBean.playUrl
            downloadInfo.fileLength = videoDownloadUrlBean.fileSize
            // The URL and size are saved before resuming, so the resumed download reads the new
            // values.
            DownloadManager.updateDownloadInfo2(downloadInfo)
            DownloadManager.resumeDownload2(downloadInfo)
        }
    }

    /**
     * 更新视频下载信息的日期
     */
    suspend fun updateVideoDownloadInfoDate(downloadInfo: DownloadInfo) {
        withContext(Dispatchers.IO) {
            // Since the lists sort by date descending, stamping the current time moves this video
            // to the top.
            downloadInfo.date = System.currentTimeMillis()
            DownloadManager.updateDownloadInfo2(downloadInfo)
        }
    }

    /**
     * 删除指定下载对象
     */
    private suspend fun deleteVideoDownload(videoId: Int, language: String) {
        withContext(Dispatchers.IO) {
            // The policy goes first; the record lookup then runs cleanup again, and removal
            // happens only if a record is found.
            getModel().deletePolicy(videoId, language)
            val info = getVideoDownloadInfo(videoId, language)
            info?.let {
                DownloadManager.removeDownload2(it)
            }
        }
    }

    /**
     * 删除指定下载专辑
     */
    private suspend fun deleteVideoDownloadAlbum(pageName: String, videoAlbum: OfflineVideoAlbumBean) {
        withContext(Dispatchers.IO) {
            // If the album lookup fails, an empty list is used and the album entry itself is still
            // deleted.
            val videoList = getVideoDownloadListByAlbumId(
                pageName,
                videoAlbum.albumId,
                videoAlbum.albumLanguage
            ).getOrNull() ?: emptyList()
            deleteVideoDownloadList(videoList)
            // The album entry is removed only after its videos have been deleted.
            DownloadManager.deleteDownloadAlbum(videoAlbum.albumId.toString(), videoAlbum.albumLanguage)
        }
    }

    /**
     * 删除单条视频下载
     */
    private suspend fun deleteSingleVideoDownload(video: OfflineVideoSingleBean) {
        // Keyed by videoId and lang, matching the sourceId and language used when the download
        // was added.
        deleteVideoDownload(video.videoId, video.lang)
    }

    /**
     * 删除多条视频下载
     */
    suspend fun deleteVideoDownloadList(videoList: List<OfflineVideoSingleBean>) {
        // Deletes run one after another, and each one repeats the cleanup scan through
        // getVideoDownloadInfo.
        videoList.forEach { deleteSingleVideoDownload(it) }
    }

    /**
     * 删除多个专辑
     */
    suspend fun deleteVideoDownloadAlbumList(pageName: String, videoAlbumList: List<OfflineVideoAlbumBean>) {
        // Albums are deleted in order; each fetches and deletes its own videos first.
        videoAlbumList.forEach { deleteVideoDownloadAlbum(pageName, it) }
    }

    /**
     * 标记下载为失败
     * @param videoId Int
     * @param appLanguage String
     * @param isReceiveEvent Boolean 是否触发监听事件
     */
    suspend fun markDownloadInfoFailed(videoId: Int, appLanguage: String, isReceiveEvent: Boolean = true) {
        withContext(Dispatchers.IO) {
            // The record must already exist for this videoId and appLanguage pair; its state is
            // set to ERROR before saving.
            val downloadInfo = DownloadManager.getDownloadInfoBySourceId2(videoId.toString(), appLanguage)
            downloadInfo.state = DownloadState.ERROR
            if (isReceiveEvent) {
                DownloadManager.updateVideoDownloadInfo2(downloadInfo)
            } else {
                // Without events, the ERROR state is saved through saveDownloadInfoWithMessage
                // with a fixed message, not through updateVideoDownloadInfo2.
                DownloadManager.saveDownloadInfoWithMessage(downloadInfo, "just fake error message")
            }
        }
    }

    companion object
}
