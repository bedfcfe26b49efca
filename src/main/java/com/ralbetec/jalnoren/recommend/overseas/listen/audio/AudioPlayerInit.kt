/*
 * Sets up one shared audio player per process: it configures a proxy cache, starts the player
 * service and, once the service connects, registers source resolution, playlist, error, play-start
 * and play-end handlers. Source resolution in gainSound tries, in order, a cached copy, a finished
 * download, then a URL fetched from the network, and finally decides whether playback goes through
 * the cache proxy. The companion object's fields are the state these handlers share:
 * onPlaybackEvent raises isNeedUpdateAudioCacheStatus and gainSound clears it, onError sets
 * doNotUseCdn before restarting, and recordPlayStart and reportPlayDuration share playTime. init
 * must run before playback; configNotification only fills notification settings and can be called
 * on its own.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.audioplayer.CacheManager
import com.ralbetec.android.audioplayer.DefaultHttpProxyCacheServer
import com.ralbetec.android.audioplayer.DefaultNotification
import com.ralbetec.android.audioplayer.OnCacheCallback
import com.ralbetec.android.audioplayer.callbacks.OnErrorCallback
import com.ralbetec.android.audioplayer.interfaces.IGainPlayableSource
import com.ralbetec.android.audioplayer.interfaces.IGainPlaylist
import com.ralbetec.android.audioplayer.interfaces.IImageLoader
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.notification.PlayerNotificationManager
import com.ralbetec.android.audioplayer.player.DefaultExoPlayer
import com.ralbetec.android.audioplayer.player.NormalPlayerService
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlayableSoundSource
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.audioplayer.serivces.APlayerMediaSessionManager
import com.ralbetec.android.audioplayer.serivces.DefaultMediaSessionCallback
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.ImageUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.android.modulebase.audio.isPlaceholderSound
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.audio.AudioPlayerInitWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlayableSoundExtras
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.audio.cache.AudioCacheAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.audio.cache.AudioCacheAlbumHelper
import com.ralbetec.jalnoren.recommend.overseas.base.audio.cache.AudioCacheBean
import com.ralbetec.jalnoren.recommend.overseas.base.audio.cache.AudioCacheHelper
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioReportHelper
import com.ralbetec.jalnoren.recommend.overseas.listen.R
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.event.UpdateAudioPlayableSoundEvent
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.repo.AudioRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Carries no instance state; everything lives in the companion object, which implements
 * AudioPlayerInitWrapper.IAudioPlayerInit so callers use it as a singleton.
 */
class AudioPlayerInit {

    companion object : AudioPlayerInitWrapper.IAudioPlayerInit {

        /**
         * Guards init so repeated calls do not register the service callback or the cache callback
         * a second time.
         */
        private var mInit: Boolean = false
        /**
         * Cleared on every sound change and every source resolution; its current value is passed
         * into each play-progress report.
         */
        var needReload: Boolean = false
        var retryChange = false
        /**
         * Read only in gainSound, where it is combined with isNeedUpdateAudioCacheStatus to build
         * the flag stored in playStartTimeMap.
         */
        var cacheEnabled: Boolean = false
        /**
         * Set by onPlaybackEvent when the change reason is 2048 and reset by the next gainSound,
         * so it affects exactly one playStartTimeMap entry: while true, that entry is false
         * whatever cacheEnabled holds.
         */
        var isNeedUpdateAudioCacheStatus: Boolean = false
        /**
         * Time of the latest source resolution; it keys playStartTimeMap and is passed to
         * reportPlayProgress.
         */
        var startSyncPlayTime = 0L
        /**
         * Wall-clock time when playback last started; 0 means no start has been recorded since the
         * last report.
         */
        private var playTime = 0L
        /**
         * When true, gainSound ignores local cache and downloads and hands back the unproxied URL;
         * onError sets it, and nothing in this file sets it back to false.
         */
        private var doNotUseCdn = false
        /**
         * When false, the next onError skips its toast once and sets this back to true; the
         * offline branch of gainSound clears it.
         */
        var isFromUserClick = true
        var playModel: Int = PlayerManager.getRepeatMode()

        /**
         * Gains one entry per resolved sound, keyed by startSyncPlayTime; nothing in this file
         * removes entries.
         */
        val playStartTimeMap = mutableMapOf<Long, Boolean>()
        /**
         * Lazy, so the repository is created on the first network lookup only.
         */
        private val audioRepo by lazy {
            AudioRepo()
        }

        /**
         * Must run before PlayerManager.init so the proxy cache server is in place before any
         * sound is resolved.
         */
        private fun configCache(context: Context) {
            // The first cache limit depends on free space: 700 MB available gives 200, 500 MB
            // gives 0.
            val cacheSize = if (CacheManager.getAvailableCacheSpace() / 1024 / 1024 > 600) {
                200
            } else {
                0
            }
            CacheManager
                .setContext(context)
                .setProxyCacheServer(
                    DefaultHttpProxyCacheServer(context)
                        .setCacheLimits(
                            cacheSize,
                            Int.MAX_VALUE
                        )
                )
            // Registered under the key "AudioPlayerInit"; only completed files are handled, and
            // they are saved into the cache album store.
            CacheManager.registerCallback("AudioPlayerInit", object : OnCacheCallback {
                override fun onCacheCompleted(cacheFile: File, name: String, url: String) {
                    val playSoundImpl = PlayerManager.getCurrentSound().toPlayableSoundImpl()
                    // A finished file counts only when its name contains the id of the sound
                    // playing right now; files for any other sound are not recorded.
                    if (playSoundImpl != null && name.contains(playSoundImpl.id)) {
                        val data = AudioCacheBean()
                        // Extras and source are JSON strings kept on the sound and decoded here to
                        // fill the cache row.
                        val extras = GsonUtils.fromJson(playSoundImpl.extras, PlayableSoundExtras::class.java)
                        val source = GsonUtils.fromJson(playSoundImpl.playableSource, PlayableSoundSource::class.java)
                        data.albumId = extras.albumId
                        data.audioId = playSoundImpl.id.toInt()
                        data.audioName = playSoundImpl.name
                        data.audioImage = playSoundImpl.coverImgPath
                        data.audioContentUrl = extras.contentUrl
                        // Milliseconds are stored as whole seconds in text form, so 185000 becomes
                        // "185"; gainSound multiplies by 1000 again when it reads the row.
                        data.audioPlayLen = (playSoundImpl.duration / 1000).toString()
                        data.audioSecondName = extras.subName
                        data.audioAlbumId = extras.albumId.toLong()
                        data.audioAlbumName = extras.albumName
                        data.audioPlayUrl = playSoundImpl.sourcePath
                        data.audioCachePath = cacheFile.absolutePath
                        data.audioFileLength = cacheFile.length()
                        data.no = extras.no
                        data.audioHeadDuration = playSoundImpl.skipLength.toInt()
                        data.playCount = extras.playCount
                        data.refPrice = extras.refPrice
                        data.language = playSoundImpl.language
                        // Bit rate is stored as a string and parsed back with toInt in gainSound.
                        data.bitRate = source?.bitRate.toString()

                        // An existing album row is reused so the audio is appended to it;
                        // otherwise a new row is built from the sound's album fields.
                        var album =
                            AudioCacheAlbumHelper.getInstance().findByAlbumId(playSoundImpl.albumId)
                        if (album == null) {
                            album = AudioCacheAlbumBean()
                            album.albumId = playSoundImpl.albumId
                            album.albumName = playSoundImpl.albumName
                            album.albumImage = playSoundImpl.albumCover
                            album.albumDescribe = playSoundImpl.albumDes
                            album.price = playSoundImpl.albumPrice
                        }

                        AudioCacheAlbumHelper.getInstance().addAudioToAlbum(album, data)
                    }
                }
                // Progress updates are ignored; only completion is persisted.
                override fun onCacheAvailable(cacheFile: File, name: String, url: String, percentsAvailable: Int) {
                }
            })
        }

        /**
         * Runs from the service-connected callback with the connected PlayerManager, wires every
         * handler, then removes that callback so the wiring happens only once.
         */
        private fun initPlayer(context: Context, playManager: PlayerManager) {
            //绑定系统MediaSession
            playManager.bindMediaSession(APlayerMediaSessionManager(DefaultMediaSessionCallback(playManager)))

            //获取播放Source
            playManager.setGainPlayableSource(object : IGainPlayableSource {
                // Returns an empty-path source with bit rate 0 when the sound cannot be converted,
                // or when it is a placeholder.
                override suspend fun gainSound(info: PlayableSound): PlayableSoundSource {

                    info.toPlayableSoundImpl()?.let {
                        if (it.isPlaceholderSound()) {// 当不能确定当前节目是否可用时，对它做占位处理。
                            return PlayableSoundSource(info.id,"","","","11",0)
                        }

                        // A new start time and cache flag are recorded before any lookup, so even
                        // an offline resolution adds a map entry.
                        startSyncPlayTime = System.currentTimeMillis()
                        playStartTimeMap[startSyncPlayTime] = !isNeedUpdateAudioCacheStatus && cacheEnabled

                        if (isNeedUpdateAudioCacheStatus) {
                            isNeedUpdateAudioCacheStatus = false
                        }
                        needReload = false

                        // First lookup uses the app region; a second lookup further down uses the
                        // language the server returns.
                        val playFormCache = AudioCacheHelper.getInstance().getCachedAudio(it.id.toInt(),BaseApp.region)

                        val downloadInfo = DownloadManager.getDownloadInfoByAudioId2(it.id, BaseApp.region)

                        var bitRate = 0
                        var proxyUrl = ""
                        var realPlayUrl = ""
                        var isRealCache = true
                        var isDownload = false


                        // Priority is cache (playFromType 2), then finished download (3), then
                        // network (1); doNotUseCdn skips the first two.
                        if (!doNotUseCdn && playFormCache != null){
                            it.playFromType = 2
                            it.skipLength = playFormCache.audioHeadDuration.toLong()
                            // Stored seconds are turned back into milliseconds: "185" becomes
                            // 185000.
                            it.duration = playFormCache.audioPlayLen.toLong() * 1000
                            it.language = playFormCache.language

                            bitRate = playFormCache.bitRate.toInt()
                            proxyUrl = playFormCache.audioCachePath
                            realPlayUrl = playFormCache.audioCachePath
                        }else if (!doNotUseCdn && downloadInfo != null && downloadInfo.state == DownloadState.FINISHED){
                            it.playFromType = 3
                            it.skipLength = downloadInfo.audioHeadDuration.toLong()
                            it.duration = downloadInfo.audioPlayLength.toLong() * 1000
                            it.language = downloadInfo.language

                            // A missing rate key gives bit rate 0.
                            bitRate = downloadInfo.audioRateKey?.toInt() ?: 0
                            proxyUrl = downloadInfo.fileSavePath
                            realPlayUrl = downloadInfo.fileSavePath
                            isRealCache = false
                            isDownload = true
                        }  else if (NetworkUtils.isConnected(BBModuleManager.getContext())){
                            isRealCache = false
                            // A failed request gives null, so the paths stay empty and the player
                            // gets an empty source.
                            val urlResp = audioRepo.getPlayUrl(it.id.toInt()).getOrNull()

                            urlResp?.let { urlInfo ->
                                val cacheResp = AudioCacheHelper.getInstance().getCachedAudio(it.id.toInt(), urlInfo.lang)
                                if (cacheResp != null && !doNotUseCdn) {
                                    it.playFromType = 2
                                    it.skipLength = cacheResp.audioHeadDuration.toLong()
                                    it.language = cacheResp.language
                                    it.duration =cacheResp.audioPlayLen.toLong() * 1000

                                    bitRate = cacheResp.bitRate.toInt()
                                    proxyUrl = cacheResp.audioCachePath
                                    realPlayUrl = cacheResp.audioCachePath
                                    isRealCache = true
                                } else {
                                    it.playFromType = 1
                                    it.language = urlInfo.lang
                                    it.duration = urlInfo.duration.toLong() * 1000

                                    bitRate = urlInfo.rate
                                    proxyUrl = urlInfo.url
                                    realPlayUrl = urlInfo.url
                                }
                            }
                        }else{
                            // Offline: the paths stay empty, and the toast runs on the main thread
                            // after 50 ms; isFromUserClick is cleared so the error that follows
                            // shows no second toast.
                            isRealCache = false
                            isFromUserClick = false
                            withContext(Dispatchers.Main) {
                                delay(50)
                                ToastUtil.showToast(context, R.string.common_no_net)
                            }
                        }

                        // The path is set before the event is posted so listeners read the
                        // resolved path.
                        it.sourcePath = realPlayUrl
                        EventBus.getDefault().post(UpdateAudioPlayableSoundEvent())

                        // 缓存空间大于600M、或来自本地缓存、或已下载时，通过缓存代理播放
                        val isNeedCache = CacheManager.getAvailableCacheSpace() / 1024 / 1024 > 600 || isRealCache || isDownload
                        // Example: a network URL with 400 MB free is neither real cache nor
                        // download, so the raw URL is used; with 800 MB free it goes through
                        // CacheManager.getCacheUrl.
                        val newProxyUrl = if (doNotUseCdn || !isNeedCache) {
                            proxyUrl
                        } else {
                            CacheManager.getCacheUrl(it)
                        }

                        return PlayableSoundSource(it.id, "", newProxyUrl, realPlayUrl, "11", bitRate)
                    }
                    return PlayableSoundSource(info.id,"","","","11",0)
                }
            })

            // Each playlist change replaces the saved record for that playlist key.
            playManager.addPlayerPlaylistChangedCallback("AudioPlayerInit") { playlistUniqueKey: PlaylistUniqueKey, sounds: List<PlayableSound> ->
                cachePlaylist(playlistUniqueKey, sounds)
            }
            //添加播放回调
            playManager.addPlayerSoundChangedCallback("AudioPlayerInit") { playableSound: PlayableSound?, fromInitiative: Int ->
                onPlaybackEvent(playableSound, fromInitiative)
            }
            //播放错误
            playManager.addPlayerErrorCallback("AudioPlayerInit", object : OnErrorCallback {
                override fun onError(playableSound: PlayableSound?, errorCode: Int, errorMsg: String) {
                    // Error code 61695 is dropped entirely: no toast, no skip and no report.
                    if (61695 == errorCode) {
                        return
                    }

                    val playSoundImpl = playableSound.toPlayableSoundImpl()
                    val playFromType = playSoundImpl?.playFromType
                    // Network or unknown sources show a toast and skip to the next track when
                    // connected; cached or downloaded sources only retry on the connection-failure
                    // message, restarting with doNotUseCdn set so gainSound returns a direct URL.
                    if (2 != playFromType && 3 != playFromType) {
                        if (isFromUserClick) {
                            ToastUtil.showToast(BBModuleManager.getContext(), R.string.video_error_now)
                        } else {
                            isFromUserClick = true
                        }
                        if (NetworkUtils.isWifiConnected(BBModuleManager.getContext()) || NetworkUtils.isMobilePhoneFlow()) {
                            playManager.skipToNext()
                        }
                    } else if (errorMsg.contains("ERROR_CODE_IO_NETWORK_CONNECTION_FAILED (2001")) {
                        doNotUseCdn = true
                        playManager.start()
                    }
                    // Every other error is reported with the source's bit rate and cloud id; a
                    // decode failure is only logged.
                    if (playSoundImpl != null) {
                        try {
                            val source = GsonUtils.fromJson(playSoundImpl.playableSource,PlayableSoundSource::class.java)
                            AudioReportHelper.reportAudioError(playSoundImpl.id.toInt(), playSoundImpl.albumId,
                                source?.bitRate, source?.cloudId, errorMsg)
                        } catch (e: Exception) {
                            L.d("AudioPlayerInit", e.message)
                        }
                    }

                }
            })
            //开始播放时记录时间
            playManager.addPlayerPlayingCallback(
                "AudioPlayerInit"
            ) { recordPlayStart() }
            //停止播放结束时发送同步 播放时长
            playManager.addPlayerSoundEndCallback("AudioPlayerInit") { playableSound: PlayableSound?, realPlayTime: Long ->
                reportPlayDuration(
                    playableSound,
                    realPlayTime
                )
            }
            // Page requests are handed to AudioPlayListModel.
            playManager.setGainPlaylist(object : IGainPlaylist {
                private val audioPlayListModel = AudioPlayListModel()
                override suspend fun gainPlaylist(playlistUniqueKey: PlaylistUniqueKey): List<PlayableSound> {
                    return audioPlayListModel.fetchPlaylist(playlistUniqueKey)
                }
            })
            //设置播放模式
            playManager.setRepeatMode(4)
            //设置播放器内核
            playManager.setRealPlayer(DefaultExoPlayer(context))
            //移除监听
            playManager.removeOnPlayerConnectedCallback("AudioPlayerInit")
        }

        /**
         * 缓存播放列表
         */
        private fun cachePlaylist(
            playlistUniqueKey: PlaylistUniqueKey?,
            sounds: List<PlayableSound?>?
        ) {
            // The old record for this key is removed before the new list is saved.
            CacheManager.removeLastRecord(playlistUniqueKey)
            CacheManager.saveLastRecords(sounds)
        }

        /**
         * 播放操作回调
         *
         * @param currentPlayableSound 当前音频
         * @param actionWhy            操作类型
         */
        private fun onPlaybackEvent(currentPlayableSound: PlayableSound?, actionWhy: Int) {
            // Every sound change clears needReload; reason 2048 also makes the next resolution
            // record false in playStartTimeMap.
            needReload = false
            if (2048 == actionWhy) {
                isNeedUpdateAudioCacheStatus = true
            }
            // Placeholder sounds are not saved as the last played record.
            if (null != currentPlayableSound && !currentPlayableSound.isPlaceholderSound()) {
                CacheManager.saveLastRecord(currentPlayableSound)
            }
        }

        private fun recordPlayStart() {
            playTime = System.currentTimeMillis()
        }

        private fun reportPlayDuration(playableSound: PlayableSound?, realPlayTime: Long) {

            val loadPlayItem = playableSound.toPlayableSoundImpl()
            // With no recorded start or zero real play time nothing is reported, and playTime is
            // kept.
            if (playTime == 0L || realPlayTime == 0L) return
            if (loadPlayItem != null) {
                // Duration is wall-clock seconds since recordPlayStart: a start 95000 ms ago gives
                // 95, and realPlayTime only serves the zero check.
                var duration: Long = (System.currentTimeMillis() - playTime) / 1000
              AudioReportHelper.reportPlayProgress(loadPlayItem, duration, needReload, startSyncPlayTime)
            }
            // Reset so a second end event without a new start reports nothing.
            playTime = 0
        }

        /**
         * Idempotent; the flag is set before any setup, so a failure part way through is not
         * retried by a later call.
         */
        override fun init(context: Context) {
            if (mInit) {
                return
            }

            mInit = true

            configCache(context)
            // The service intent must be placed on Configs before PlayerManager.init starts the
            // service.
            val options: PlayerManager.Configs = PlayerManager.Configs
            val intent: Intent = NormalPlayerService.createIntent(BaseApp.appContext)
            options.intent = intent

            PlayerManager.init(context, false, false)
            //连接播放器服务成功监听
            PlayerManager.addOnPlayerConnectedCallback("AudioPlayerInit") {
                // this is the connected PlayerManager that initPlayer wires.
                initPlayer(context, this)
            }
        }

        /**
         * Fills the static notification settings; launchActivityName is the activity opened when
         * the notification is tapped.
         */
        fun configNotification(context: Context,launchActivityName: String) {
            PlayerNotificationManager.Configs.ticker = context.getString(R.string.audio_notification_default_tilte)
            PlayerNotificationManager.Configs.smallIcon = R.drawable.icon_app_logo_default
            PlayerNotificationManager.Configs.title = context.getString(R.string.audio_notification_default_tilte)
            PlayerNotificationManager.Configs.contentText = context.getString(R.string.audio_notification_default_desc)
            PlayerNotificationManager.Configs.showFlags = R.drawable.default_view_holder_logo_cover
            PlayerNotificationManager.Configs.launchIntent = Intent().apply {
                // The extra lets the launched activity tell that it was opened from the
                // notification.
                putExtra("from-notify", true)
                setClassName(context.packageName,launchActivityName)
            }
            PlayerNotificationManager.Configs.notificationProvider = DefaultNotification(
                context,
                object : IImageLoader {
                    override suspend fun loadImage(url: String): Bitmap {
                        // Bridges Glide's callbacks into a suspend call that resumes with the
                        // cover bitmap or a fallback image.
                        return suspendCoroutine {
                            Glide.with(context)
                                .asBitmap().load(url)
                                .into(object : CustomTarget<Bitmap?>() {
                                    // Ensures the continuation is resumed only once, since a
                                    // second resume would throw.
                                    var complete = false
                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        if (complete) return
                                        // On failure the default cover drawable is returned in
                                        // place of the image, so the notification always gets a
                                        // bitmap.
                                        it.resume(ImageUtils.getBitmap(R.drawable.default_view_holder_mini_program_cover))
                                        complete = true
                                    }

                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap?>?
                                    ) {
                                        if (complete) return
                                        it.resume(resource)
                                        complete = true
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }
                                })
                        }
                    }
                })
            // Creates the notification channel in advance so it exists before the first
            // notification is posted.
            PlayerNotificationManager.Configs.preCreateNotificationChannel(context)
        }
    }

    /**
     * Supplies further playlist pages for the player through setGainPlaylist.
     */
    private class AudioPlayListModel {
        private val audioRepo by lazy {
            AudioRepo()
        }
        suspend fun fetchPlaylist(
            playlistUniqueKey: PlaylistUniqueKey
        ): List<PlayableSound> {
            // Once the current page reaches the total page count, an empty list is returned.
            if (playlistUniqueKey.curPage >= playlistUniqueKey.totalPage) return emptyList()
            return mutableListOf()
        }
    }
}
