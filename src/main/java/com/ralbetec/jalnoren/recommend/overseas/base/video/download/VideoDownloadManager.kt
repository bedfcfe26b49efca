/*
 * Manages video downloads for offline viewing: it starts new downloads, resumes or retries
 * existing ones, and restarts interrupted downloads when the app starts or the network changes. A
 * new download first tries to copy a matching play cache into the download directory and record it
 * as finished; only when no cache matches does it request a download policy and hand it to the
 * repository. Before any network transfer, the code checks free storage, connectivity and
 * mobile-data permission, in that order. The mutable flags and the network job live in this
 * singleton, so all callers share them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import android.app.AlertDialog
import android.content.Context
import android.os.Environment
import android.widget.Toast
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.networkchange.BBNetWorkChange
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.FixedFormatter
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.android.download.util.DownloadUtil
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoCacheRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoDownloadRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.VideoRepo
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.utils.StringFormateUtil
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDownloadUrlBean
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object VideoDownloadManager : INetWorkStateChangeListener {

    private const val TAG = "VideoDownloadManager"

    /**
     * Guards initialize so the listener is registered and the startup resume runs at most once,
     * even under concurrent calls.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Holds the most recent resume pass, so a network change can cancel the pass started before
     * it.
     */
    private var netWorkJob: Job? = null

    /**
     * When false, checkMobileNetworkAllowed skips the confirmation dialog and allows mobile-data
     * downloads.
     */
    var mobileDownloadAllowed: Boolean = true

    /**
     * One-shot flag: the "Added to downloads" toast appears on the first direct download only,
     * because nothing in this object sets it back to true.
     */
    private var directDownloadAllowed: Boolean = true

    var autoDownloadEnabled: Boolean = true

    /**
     * One-shot flag for the "Downloading with mobile data" toast, cleared after it is first shown
     * and never set again here.
     */
    private var mobileCheckEnabled: Boolean = true

    /**
     * Repositories are created lazily on first use, not when the object is loaded.
     */
    private val videoRepo by lazy { VideoRepo() }
    private val videoCacheRepo by lazy { VideoCacheRepo() }
    private val videoDownloadRepo by lazy { VideoDownloadRepo() }

    fun initialize() {
        // compareAndSet flips false to true atomically, so only the first caller gets past this
        // check.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        L.infoFormat(TAG, "init")
        BBNetWorkChange.getInstance(BaseApp.appContext).registerPageNetWorkChangeListener(this)

        // Runs after registration, so a network change during startup can also trigger a resume
        // pass.
        resumeDownloadOnWifi()
    }

    /**
     * True while any video download is queued or running.
     */
    fun isDownloading(): Boolean =
        DownloadManager.getDownloadInfoList2().orEmpty().any {
            // Only VIDEO entries count; orEmpty makes a null list read as "not downloading".
            it.type == DownloadInfo.Type.VIDEO &&
                (it.state == DownloadState.STARTED || it.state == DownloadState.WAITING)
        }

    suspend fun getVideoDownloadInfo(videoId: Int, language: String): DownloadInfo? =
        videoDownloadRepo.getVideoDownloadInfo(videoId, language)

    /**
     * Returns null both when no record exists and when a record exists but has not reached
     * FINISHED.
     */
    suspend fun getFinishedDownloadInfo(videoId: Int, language: String): DownloadInfo? =
        videoDownloadRepo.getVideoDownloadInfo(videoId, language)
            ?.takeIf { DownloadState.FINISHED == it.state }

    suspend fun getDownloadList(pageName: String, areaConfig: AreaConfig? = null) =
        videoDownloadRepo.getVideoDownloadList(pageName, areaConfig)

    suspend fun getDownloadListByAlbumId(pageName: String, albumId: Int, albumLanguage: String) =
        videoDownloadRepo.getVideoDownloadListByAlbumId(pageName, albumId, albumLanguage)

    suspend fun getAlbumDownloadList(pageName: String, areaConfig: AreaConfig? = null) =
        videoDownloadRepo.getVideoAlbumDownloadList(pageName, areaConfig)

    /**
     * Builds a playlist of finished downloads across all albums and maps each one with detail type
     * 2.
     */
    suspend fun getDownloadPlaylist(pageName: String): Result<VideoAlbumDetailPageBean> {
        val result = getDownloadList(pageName)
        if (result.isSuccess) {
            val list = result.getOrNull()
            // A null or empty list still succeeds, with an empty playlist.
            if (!list.isNullOrEmpty()) {
                val detailList =
                    list.asSequence().filter { isFinishedPlaylist(it) }.map { toDetailBeanType2(it) }.toList()
                return Result.success(VideoAlbumDetailPageBean.ofEmptyPlaylist(detailList))
            }
            return Result.success(VideoAlbumDetailPageBean.ofEmptyPlaylist(emptyList()))
        }
        // A failed list query passes on its own exception, or a generic RuntimeException if it
        // carries none.
        return Result.failure(result.exceptionOrNull() ?: RuntimeException("getVideoDownloadPlaylist error"))
    }

    /**
     * Same flow as getDownloadPlaylist, but for one album, mapped with detail type 3.
     */
    suspend fun getAlbumDownloadPlaylist(
        pageName: String,
        albumId: Int,
        albumLanguage: String
    ): Result<VideoAlbumDetailPageBean> {
        val result = getDownloadListByAlbumId(pageName, albumId, albumLanguage)
        if (result.isSuccess) {
            val list = result.getOrNull()
            if (!list.isNullOrEmpty()) {
                val detailList =
                    list.asSequence().filter { isFinished(it) }.map { toDetailBeanType3(it) }.toList()
                // A non-empty source list builds an album playlist keyed by albumId even if the
                // filter drops every item; only an empty source list falls through to the
                // album-less empty playlist.
                return Result.success(VideoAlbumDetailPageBean.ofPlaylist(albumId, detailList))
            }
            return Result.success(VideoAlbumDetailPageBean.ofEmptyPlaylist(emptyList()))
        }
        return Result.failure(result.exceptionOrNull() ?: RuntimeException("getVideoDownloadPlaylist error"))
    }

    /**
     * Acts as a toggle keyed on the current state: waiting or running downloads are halted, and
     * errored or stopped ones are restarted after the storage, network and mobile-data checks.
     */
    suspend fun resumeDownload(
        context: Context,
        downloadInfo: DownloadInfo,
        callback: IVideoDownloadCallback?
    ) {
        // Fills a missing download URL before the state switch; if none can be fetched, the record
        // is marked failed and the switch still runs on the state as it was read.
        checkDownloadUrl(downloadInfo)
        when (downloadInfo.state) {
            // A queued download only notifies the callback here; no download call is made.
            DownloadState.WAITING -> {
                callback?.onStop()
            }

            DownloadState.STARTED -> {
                callback?.onPause()
                // Called for a running download after the callback is told it is pausing.
                DownloadManager.parseVideoDownloadTask2(downloadInfo.sourceId, downloadInfo.language)
            }


            DownloadState.ERROR -> {
                callback?.onStart()
                // The three checks run in the same order as in the STOPPED branch, so the user
                // sees the storage message before the network or mobile-data message.
                if (hasEnoughStorage().not()) {
                    L.infoFormat(TAG, "判断剩余存储空间小于200M，下载失败")
                    withContext(Dispatchers.Main) {
                        Toast.makeText(BaseApp.appContext, "Not enough storage space", Toast.LENGTH_SHORT).show()
                    }
                    return
                }

                if (NetworkUtils.isConnected(BaseApp.appContext).not()) {
                    L.infoFormat(TAG, "无网络")
                    withContext(Dispatchers.Main) {
                        Toast.makeText(BaseApp.appContext, "No network connection", Toast.LENGTH_SHORT).show()
                    }
                    return
                }

                if (checkMobileNetworkAllowed(context).not()) {
                    L.infoFormat(TAG, "下载流量验证未通过，下载失败")
                    // Refusing mobile data in the error branch records the failure; the STOPPED
                    // branch below only returns.
                    videoDownloadRepo.markDownloadInfoFailed(
                        downloadInfo.sourceId.toInt(),
                        downloadInfo.language
                    )
                    return
                }

                // An errored download goes through retryDownload, which requests a fresh policy,
                // instead of resuming the old task.
                retryDownload(downloadInfo)
            }


            // A stopped download resumes its existing task through resumeDownload2; no new policy
            // is requested.
            DownloadState.STOPPED -> {
                callback?.onResume()

                if (hasEnoughStorage().not()) {
                    L.infoFormat(TAG, "判断剩余存储空间小于200M，下载失败")
                    withContext(Dispatchers.Main) {
                        Toast.makeText(BaseApp.appContext, "Not enough storage space", Toast.LENGTH_SHORT).show()
                    }
                    return
                }

                if (NetworkUtils.isConnected(BaseApp.appContext).not()) {
                    L.infoFormat(TAG, "无网络")
                    withContext(Dispatchers.Main) {
                        Toast.makeText(BaseApp.appContext, "No network connection", Toast.LENGTH_SHORT).show()
                    }
                    return
                }

                if (checkMobileNetworkAllowed(context).not()) {
                    L.infoFormat(TAG, "下载流量验证未通过，下载失败")
                    return
                }

                DownloadManager.resumeDownload2(downloadInfo)
            }

            else -> {

            }
        }
    }

    suspend fun removeDownloadInfo(downloadInfo: DownloadInfo?) {
        downloadInfo?.let {
            videoDownloadRepo.updateVideoDownloadInfoDate(it)
        }
    }

    suspend fun saveVideoAlbumList(pageName: String, videoAlbumList: List<OfflineVideoAlbumBean>) {
        videoDownloadRepo.deleteVideoDownloadAlbumList(pageName, videoAlbumList)
    }

    suspend fun saveVideoList(videoList: List<OfflineVideoSingleBean>) {
        videoDownloadRepo.deleteVideoDownloadList(videoList)
    }

    /**
     * A bean with no downloadInfo has never been downloaded and goes through directDownload;
     * otherwise the existing record is resumed or toggled.
     */
    suspend fun startDownload(
        context: Context,
        video: OfflineVideoSingleBean,
        album: VideoAlbumDetailPageBean,
        initPlayLang: String,
        isPlaying: Boolean,
        callback: IVideoDownloadCallback?
    ) {
        L.infoFormat(TAG, "开始下载")
        val appLanguage = BaseApp.region

        if (video.downloadInfo == null) {
            L.infoFormat(TAG, "直接下载")
            callback?.onCreate()
            directDownload(context, video, album, isPlaying, appLanguage, initPlayLang)
            return
        }
        // The callback is passed on here, while directDownload gets only onCreate above.
        continueDownload(context, video, callback)
    }

    /**
     * Restarts every stored download in the resume or started state, but only when connected and
     * when mobile data is either not in use or allowed by the setting.
     */
    private suspend fun resumeAllDownloadInterrupt() {
        if (NetworkUtils.isConnected(BaseApp.appContext).not()) {
            return
        }

        if (NetworkUtils.isMobilePhoneFlow() && Setting.isVideoUseDataTrafficToDownload().not()) {
            L.infoFormat(TAG, "下载流量验证未通过，下载失败")
            return
        }

        // The storage check runs once for the whole batch: either every entry is resumed or none
        // is, and one toast is shown.
        videoDownloadRepo.getVideoDownloadByResumeOrStartState().getOrNull()?.takeIf { it.isNotEmpty() }?.let {
            if (hasEnoughStorage()) {
                it.forEach { downloadInfo -> DownloadManager.resumeDownload2(downloadInfo) }
            } else {
                L.infoFormat(TAG, "判断剩余存储空间小于200M，下载失败")
                withContext(Dispatchers.Main) {
                    Toast.makeText(BaseApp.appContext, "Not enough storage space", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Despite the log text, the pass also starts on mobile data when the traffic setting allows
     * it.
     */
    private fun resumeDownloadOnWifi() {
        if (NetworkUtils.isWifiConnected(BaseApp.appContext) ||
            Setting.isVideoUseDataTrafficToDownload()
        ) {

            L.infoFormat(TAG, "应用启动，当前是WIFI环境，自动开始下载")
            netWorkJob = BaseApp.appScope.launch {
                resumeAllDownloadInterrupt()
            }
        }
    }

    private fun isFinishedPlaylist(it: OfflineVideoSingleBean): Boolean {
        return DownloadState.FINISHED == it.downloadInfo?.state
    }

    private fun toDetailBeanType2(it: OfflineVideoSingleBean): VideoDetailBean {
        return VideoDetailBean.fromOfflineVideo(it, 2)
    }

    private fun isFinished(it: OfflineVideoSingleBean): Boolean {
        return DownloadState.FINISHED == it.downloadInfo?.state
    }

    private fun toDetailBeanType3(it: OfflineVideoSingleBean): VideoDetailBean {
        return VideoDetailBean.fromOfflineVideo(it, 3)
    }

    /**
     * Both state arguments are ignored; each change cancels the pending pass and starts a new one,
     * so only the latest pass keeps running.
     */
    override fun netWorkStateChangeCallback(oldNetWorkState: Int, netWorkState: Int) {
        netWorkJob?.cancel()
        netWorkJob = BaseApp.appScope.launch {
            resumeAllDownloadInterrupt()
        }
    }

    /**
     * Tries cheap paths first: three cache lookups that copy an existing play cache into
     * downloads, then the network and mobile-data checks, then a policy request. Network checks
     * come after the cache lookups, so a cached video can be saved offline.
     */
    private suspend fun directDownload(
        context: Context, video: OfflineVideoSingleBean,
        album: VideoAlbumDetailPageBean, isPlaying: Boolean,
        appLanguage: String, initPlayLang: String
    ) {
        if (hasEnoughStorage().not()) {
            L.infoFormat(TAG, "判断剩余存储空间小于200M，下载失败")
            withContext(Dispatchers.Main) {
                Toast.makeText(BaseApp.appContext, "Not enough storage space", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // Cache lookup order: initPlayLang first, then defaultLang, then the app language. For
        // example, initPlayLang "en" with defaultLang "fr" checks en, then fr, and skips the
        // app-language lookup.
        if (initPlayLang.isNotEmpty()) {
            //有此视频的指定播放语言的缓存文件, 执行缓存移到下载，下载成功
            videoCacheRepo.getVideoCache(video.videoId, initPlayLang)?.let {
                cacheMoveDownload(appLanguage, it, video, album, isPlaying)
                L.infoFormat(TAG, "有有此视频的指定播放语言的缓存文件, 执行缓存移到下载，下载成功")
                return
            }
        }

        if (video.defaultLang.isNotEmpty()) {
            //有此视频的默认播放语言的缓存文件, 执行缓存移到下载，下载成功
            videoCacheRepo.getVideoCache(video.videoId, video.defaultLang)?.let {
                cacheMoveDownload(appLanguage, it, video, album, isPlaying)
                L.infoFormat(TAG, "有有此视频的指定播放语言的缓存文件, 执行缓存移到下载，下载成功")
                return
            }
        }

        // Only when no initial play language was given is the app-language cache tried.
        if (initPlayLang.isEmpty()) {
            //有此视频当前应用语言的缓存文件, 执行缓存移到下载，下载成功
            videoCacheRepo.getVideoCache(video.videoId, appLanguage)?.let {
                cacheMoveDownload(appLanguage, it, video, album, isPlaying)
                L.infoFormat(TAG, "有有此视频当前应用语言的缓存文件, 执行缓存移到下载，下载成功")
                return
            }
        }

        if (NetworkUtils.isConnected(BaseApp.appContext).not()) {
            L.infoFormat(TAG, "无网络")
            withContext(Dispatchers.Main) {
                Toast.makeText(BaseApp.appContext, "No network connection", Toast.LENGTH_SHORT).show()
            }
            return
        }

        if (checkMobileNetworkAllowed(context).not()) {
            L.infoFormat(TAG, "下载流量验证未通过，下载失败")
            return
        }

        // Called before the policy request; the failure paths in checkDownloadPolicy then mark by
        // the same videoId and appLanguage.
        videoDownloadRepo.prepareDownloadInfo(video, album, appLanguage)

        L.infoFormat(TAG, "获取下载策略")
        // Retry count 0 and level 0 make this a first-attempt request; retryDownload passes its
        // own values.
        val downloadUrl = videoRepo.getVideoDownloadUrl(
            video.videoId,
            0,
            0,
            video.lang,
            initPlayLang,
            video.defaultLang
        )
        // A null policy means checkDownloadPolicy has already marked the download failed, so
        // nothing else is needed here.
        val policy =
            checkDownloadPolicy(0, downloadUrl, video.videoId, appLanguage, initPlayLang, video.defaultLang) ?: return

        // The policy may name a language other than the one requested. A cache in policy.lang
        // is moved instead, and the network download is skipped.
        if (checkLocalCache(appLanguage, policy.lang, video, album, isPlaying).not()) {
            return
        }
        L.infoFormat(TAG, "开始下载")

        // Both toasts run on the Main dispatcher because this method may be called from a
        // background coroutine.
        if (NetworkUtils.isMobilePhoneFlow() && mobileCheckEnabled) {
            withContext(Dispatchers.Main) {
                Toast.makeText(BaseApp.appContext, "Downloading with mobile data", Toast.LENGTH_SHORT).show()
            }
            mobileCheckEnabled = false
        }

        if (directDownloadAllowed) {
            withContext(Dispatchers.Main) {
                Toast.makeText(BaseApp.appContext, "Added to downloads", Toast.LENGTH_SHORT).show()
            }
            directDownloadAllowed = false
        }

        // Stores the policy with retry count 0 before startDownload uses it.
        videoDownloadRepo.fetchDownloadUrl(0, video.videoId, appLanguage, video.defaultLang, initPlayLang, policy)

        videoDownloadRepo.startDownload(policy, video.videoId, appLanguage)
    }

    /**
     * Resumes an existing record; the second URL check inside resumeDownload returns at once if
     * the first one filled downloadUrl.
     */
    private suspend fun continueDownload(
        context: Context, video: OfflineVideoSingleBean,
        callback: IVideoDownloadCallback?
    ) {
        val downloadInfo = video.downloadInfo ?: return
        // Mutates downloadInfo in place, so resumeDownload sees any URL fetched here.
        checkDownloadUrl(downloadInfo)
        resumeDownload(
            context,
            downloadInfo,
            callback
        )
    }

    /**
     * Computed on every read and may create the directory as a side effect.
     */
    val downloadDirectory: String
        get() {
            val context = BaseApp.appContext
            var baseDir: File? = null


            // 检查外部存储是否可用 + 校验剩余空间
            val isExternalAvailable = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            // 5 * 1024 * 1024 = 5,242,880 bytes; external movies storage is used only with at
            // least this much free.
            val requiredSpace = 5L * 1024 * 1024
            if (isExternalAvailable) {
                val externalDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                val externalSpace = SDCardUtils.getPathAvailableMemorySize(externalDir)
                // 校验外部存储空间是否大于5M，满足条件才使用
                if (externalSpace >= requiredSpace) {
                    baseDir = externalDir
                }
            }

            // 外部存储不可用/空间不足时，使用内部存储
            if (baseDir == null) {
                // Internal app storage is the fallback when external storage is unmounted or has
                // too little space.
                baseDir = context.filesDir
            }

            // baseDir is non-null here because the branch above fills it; mkdirs creates any
            // missing parent directories.
            val downloadHome = File("${baseDir!!.absolutePath}${File.separator}video_download")
            if (downloadHome.exists().not()) {
                downloadHome.mkdirs()
            }
            return downloadHome.absolutePath
        }

    /**
     * Returns the used share of total storage as a whole percentage, plus a "used / free" label. A
     * null context falls back to BBModuleManager's context.
     */
    fun getStorageInfo(context: Context?): Pair<Int, String> {
        val ctx = context ?: BBModuleManager.getContext()

        // A size that cannot be read counts as 0 instead of throwing.
        val appSize = try {
            SDCardUtils.getTotalSDMemorySize()
        } catch (ignored: Exception) {
            0L
        }

        val restSize = try {
            SDCardUtils.getSDAvailSize()
        } catch (ignored: Exception) {
            0L
        }

        // Used space is total minus available, and its formatted text is converted with
        // toAsciiDigits.
        val usedStorage = ctx.getString(
            R.string.offline_used_storage,
            StringFormateUtil.toAsciiDigits(FixedFormatter.formatFileSize(BaseApp.appContext, appSize - restSize))
        )

        val restStorage = ctx.getString(
            R.string.offline_rest_storage,
            FixedFormatter.formatFileSize(BaseApp.appContext, restSize)
        )
        val text = "$usedStorage / ${StringFormateUtil.toAsciiDigits(restStorage)}"

        // Example: 64 GB total and 16 GB free give 48 * 100 / 64 = 75; toInt truncates any
        // fraction.
        return Pair(((appSize - restSize) * 100f / appSize).toInt(), text)
    }


    /**
     * Turns a play cache into a finished download: it copies the file, removes or updates the
     * cache entry, records the album and a FINISHED download entry, then writes the price fields.
     */
    private suspend fun cacheMoveDownload(
        appLanguage: String,
        cacheVideo: VideoCacheBean,
        video: OfflineVideoSingleBean,
        album: VideoAlbumDetailPageBean,
        isPlaying: Boolean
    ) {
        // The target path is built from the download directory, video id, cached file type and app
        // language, so a copy is stored under the app language even when found under another.
        val downloadPath =
            DownloadUtil.getVideoFilePath(downloadDirectory, "${video.videoId}", cacheVideo.fileType, appLanguage)
        val albumPriceInfo = video.albumPriceInfo?.transformToString()
        val priceInfo = video.priceInfo?.transformToString()

        // On a failed copy, nothing is recorded and the cache entry is left untouched.
        if ((FileUtils.copy(cacheVideo.filePath, downloadPath)).not()) {
            return
        }
        // While the video is playing the cache entry is kept and only updated; otherwise it is
        // deleted, since the file now exists in downloads.
        if (isPlaying) {
            videoCacheRepo.updateByCopy(cacheVideo)
        } else {
            videoCacheRepo.delete(cacheVideo)
        }

        // An existing album record for this id and language is reused; otherwise a new VIDEO album
        // in the app language is created, and both get their display fields refreshed.
        val downloadAlbum = DownloadManager.getVideoDownloadAlbum(album.id, appLanguage) ?: DownloadAlbumBean().apply {
            this.albumType = DownloadInfo.Type.VIDEO
            this.language = appLanguage
        }
        downloadAlbum.apply {
            this.albumId = album.id
            this.albumName = album.name
            this.albumImage = album.cover
            this.albumDescribe = album.desc
            // A missing album price is stored as 0.0.
            this.price = video.albumPrice?.toDouble()?:0.0
            this.albumPriceInfo = albumPriceInfo
        }
        // Recorded directly in FINISHED state with the cached length and definition, so no network
        // transfer is started.
        DownloadManager.addVideoDownload(
            downloadAlbum, "${video.videoId}", "",
            video.title, video.cover, "", video.mediaType,
            "${cacheVideo.definition}", downloadPath,
            cacheVideo.fileLength, video.no,
            cacheVideo.fileType, DownloadState.FINISHED, 0,
            appLanguage, video.duration.toInt(),
            "", 0
        )
        // The entry just added is read back by source id and language so the price fields can be
        // set and saved.
        DownloadManager.getDownloadInfoBySourceId2("${video.videoId}", appLanguage).apply {
            this.refPrice = video.price?.toDouble()?:0.0
            this.price = video.albumPrice?.toDouble()?:0.0
            this.priceInfo = priceInfo
            this.albumPriceInfo = albumPriceInfo
        }.let {
            DownloadManager.updateVideoDownloadInfo2(it)
        }
    }

    /**
     * Returns the same instance it was given, after filling downloadUrl if possible.
     */
    private suspend fun checkDownloadUrl(downloadInfo: DownloadInfo): DownloadInfo {
        if (downloadInfo.downloadUrl != null) {
            return downloadInfo
        }
        val policy = videoDownloadRepo.fetchVideoDownloadInfo(downloadInfo.sourceId.toInt(), downloadInfo.language)
        // A null policy or an empty URL leaves downloadUrl null and marks the record failed.
        if (policy != null && policy.downloadUrl.isNotEmpty()) {
            downloadInfo.downloadUrl = policy.downloadUrl
            DownloadManager.updateDownloadInfo2(downloadInfo)
            return downloadInfo
        } else {
            videoDownloadRepo.markDownloadInfoFailed(
                downloadInfo.sourceId.toInt(),
                downloadInfo.language,
                false
            )
        }
        return downloadInfo
    }

    /**
     * Rebuilds the policy request from the stored policy, raising the retry count each time.
     */
    private suspend fun retryDownload(downloadInfo: DownloadInfo) {
        val urlPolicy = videoDownloadRepo.fetchVideoDownloadInfo(downloadInfo.sourceId.toInt(), downloadInfo.language)
        // Example: a stored retryCount of 2 sends 3; with no stored policy, retry count and level
        // both start at 1.
        var retryCount = urlPolicy?.let { no ->
            no.retryCount + 1
        } ?: 1

        var level = urlPolicy?.level ?: 1
        // When the stored policy forbids retries, both counters reset to 0, so the request looks
        // like a first download.
        if (urlPolicy != null && urlPolicy.canRetry == 0) {
            //策略限制已无法重试，直接调整为重新下载，重新走策略
            L.infoFormat(TAG, "重试：策略限制已无法重试，直接调整为重新下载，重新走策略")
            retryCount = 0
            level = 0
        }
        // Missing stored languages become empty strings for the request.
        val initPlayLang = urlPolicy?.initPlayLang ?: ""
        val defaultLang = urlPolicy?.defaultLang ?: ""
        L.infoFormat(TAG, "重试：重试次数 = $retryCount, 重试level = $level")
        val downloadUrl = videoRepo.getVideoDownloadUrl(
            downloadInfo.sourceId.toInt(),
            retryCount,
            level,
            downloadInfo.language,
            initPlayLang,
            defaultLang
        )
        val policy = checkDownloadPolicy(
            retryCount, downloadUrl, downloadInfo.sourceId.toInt(),
            downloadInfo.language, initPlayLang, defaultLang
        )
        // A null policy has already been marked failed inside checkDownloadPolicy.
        if (policy != null) {
            videoDownloadRepo.fetchDownloadUrl(
                retryCount, downloadInfo.sourceId.toInt(), downloadInfo.language,
                defaultLang, initPlayLang, policy
            )

            videoDownloadRepo.startDownload(policy, downloadInfo.sourceId.toInt(), downloadInfo.language)
        }
    }

    /**
     * Returns a policy only when the request succeeded, returned a body and has a non-empty
     * playUrl; each other case marks the download failed and returns null.
     */
    private suspend fun checkDownloadPolicy(
        retryCount: Int,
        policy: Result<VideoDownloadUrlBean?>,
        videoId: Int, appLanguage: String,
        initPlayLang: String, defaultLang: String
    ): VideoDownloadUrlBean? {
        if (policy.isFailure) {
            L.infoFormat(TAG, "获取下载策略失败")
            videoDownloadRepo.markDownloadInfoFailed(
                videoId, appLanguage
            )
            return null
        }

        val urlPolicy = policy.getOrNull()

        if (urlPolicy == null) {
            L.infoFormat(TAG, "获取下载策略为空")
            videoDownloadRepo.markDownloadInfoFailed(videoId, appLanguage)
            return null
        }

        if (urlPolicy.playUrl.isNotEmpty().not()) {
            L.infoFormat(TAG, "获取下载策略中下载地址为空")
            // A policy without a play URL is still saved before the failure mark, so its details
            // stay stored with the failed record.
            videoDownloadRepo.fetchDownloadUrl(retryCount, videoId, appLanguage, defaultLang, initPlayLang, urlPolicy)
            videoDownloadRepo.markDownloadInfoFailed(videoId, appLanguage)
            return null
        }

        return urlPolicy
    }

    /**
     * Returns true when no cache exists in realLanguage, meaning the caller should go on with the
     * network download; returns false after moving the cache, meaning the download is complete.
     */
    private suspend fun checkLocalCache(
        appLanguage: String,
        realLanguage: String,
        video: OfflineVideoSingleBean,
        album: VideoAlbumDetailPageBean,
        isPlaying: Boolean
    ): Boolean {
        //有此视频的服务端返回播放语言的缓存文件, 执行缓存移到下载，下载成功
        val cache = videoCacheRepo.getVideoCache(video.videoId, realLanguage) ?: return true
        cacheMoveDownload(appLanguage, cache, video, album, isPlaying)
        L.infoFormat(TAG, "有下载资源视频语言的缓存文件, 执行缓存移到下载，下载成功")
        return false
    }

    /**
     * Asks only when on mobile data, mobileDownloadAllowed is true and the traffic setting is off;
     * in every other case it returns true without asking.
     */
    private suspend fun checkMobileNetworkAllowed(context: Context): Boolean {
        return if (NetworkUtils.isMobilePhoneFlow() &&
            (mobileDownloadAllowed &&
                    Setting.isVideoUseDataTrafficToDownload().not())
        ) {
            // Suspends on the Main thread until the user chooses; only the positive button yields
            // true, while cancel or dismissing the dialog yields false.
            withContext(Dispatchers.Main) {
                // Ask the user whether mobile data may be used for the download
                suspendCancellableCoroutine<Boolean> { continuation ->
                    AlertDialog.Builder(context)
                        .setMessage("Download using mobile data?")
                        .setPositiveButton(android.R.string.ok) { _, _ -> continuation.resume(true) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> continuation.resume(false) }
                        .setOnCancelListener { continuation.resume(false) }
                        .show()
                }
            }
        } else {
            true
        }
    }

    /**
     * Integer division truncates: 201 * 1024 * 1024 passes, one unit less gives 200 and fails. Any
     * exception while reading the size counts as not enough storage.
     */
    private fun hasEnoughStorage(): Boolean {
        return try {
            (SDCardUtils.getSDAvailSize() / 1024 / 1024 > 200)
        } catch (e: Exception) {
            false
        }
    }
}
