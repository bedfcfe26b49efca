/*
 * Adapts an ExoPlayer to the IPlayback interface. setVideo validates the PlayableVideo and creates
 * the player on demand through the injected creator. It then loads media from the media source
 * creator, or from the media items creator when that is null, and prepares and starts playback.
 * Speed, volume and looping are kept in fields so they reach a player created later. The
 * StyledPlayerView is inflated on the first attachView, using a SurfaceView or TextureView layout
 * chosen by renderType. release tears down the player, view and callback and clears playerCreated,
 * so the next setVideo builds a new player.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalnoren.foundation.videoplayer.exoplayer218.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger
import com.ralbetec.android.videoplayer.core.RenderType
import com.ralbetec.android.videoplayer.core.callbacks.InnerPlayerCallback
import com.ralbetec.android.videoplayer.core.interfaces.IPlayback
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * With the default arguments mediaSourceCreator is non-null, so media items are used only when a
 * caller passes null for it together with a media items creator.
 */
@SuppressLint("InflateParams")
class DefaultExoPlayer @JvmOverloads constructor(

    private val context: Context,
    private val useController: Boolean = false,
    private val dataSourceFactoryCreator: IDataSourceFactoryCreator = DefaultDataSourceFactoryCreator(),
    private val exoPlayerCreator: IExoPlayerCreator = DefaultExoPlayerCreator(),
    private val mediaSourceCreator: IMediaSourceCreator? = DefaultMediaSourceCreator(context, dataSourceFactoryCreator),
    private val mediaItemsCreator: IMediaItemsCreator? = null, // mediaSourceCreator和MediaItemsCreator必须存在其中之一。可以同时存在、也可以仅存在其中之一
) : IPlayback {

    /**
     * Null until the first prepare and again after release; public calls go through safe calls, so
     * without a player they do nothing.
     */
    private var player: ExoPlayer? = null
    /**
     * Created by ensurePlayerView on attachView and discarded in release.
     */
    private var playerView: StyledPlayerView? = null

    /** 当前播放的对象 */
    var playableVideo: PlayableVideo? = null
        private set

    /** 播放器回调 */
    var callback: InnerPlayerCallback? = null
        private set

    var isAutoPlay: Boolean = false

    /** 是否被创建了，即，被创建：true，被释放：false */
    private var playerCreated = false

    /** [seekTo] 时记录的位置，播放器内核还未跳转到该位置前先返回它 */
    private var pendingSeekPosition = 0L

    /** 渲染方式，默认：TextureView */
    private var renderType: RenderType = RenderType.TextureView

    /**
     * Takes effect only when the view is next inflated; an existing playerView keeps its surface
     * type until release sets it to null.
     */
    override fun setRenderType(renderType: RenderType) {
        this.renderType = renderType
    }

    /** 播放器控件显示否，默认：是 */
    private var playerViewVisible = true

    /** 播放速度，默认：播放速度1.0 */
    private var playbackSpeed = 1f

    /** 音量，默认：音量100% */
    private var volume = 1f

    private var defaultFlag = 4

    /**
     * 设置播放速度
     * @param speed 播放速度
     */
    override fun setPlaybackSpeed(speed: Float) {
        // Stored first so that start and preparePlayable can reapply it once a player exists;
        // pitch always stays at 1.0.
        playbackSpeed = speed
        val player = this.player ?: return

        val playbackParameters = PlaybackParameters(speed, 1.0f)
        player.setPlaybackParameters(playbackParameters)
    }

    /**
     * 执行初始化工作
     */
    private fun ensurePlayerCreated() {
        // 防止重复调用，如果初始化过了，就不再执行
        if (playerCreated) {
            return
        }

        val player = exoPlayerCreator.create(context)
        this.player = player
        player?.addListener(ExoPlayerEventListener(this))
        // Repeat mode and volume stored before creation are applied here, so earlier setLooping
        // and setVolumeMultiplier calls still take effect.
        player?.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player?.setVolume(volume)

        playerCreated = true
    }

    /** Looping repeats the current video; kept for a player created later. */
    private var looping = false

    override fun setLooping(isLooping: Boolean) {
        looping = isLooping
        player?.repeatMode = if (isLooping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    private fun ensurePlayerView() {
        if (playerView != null) {
            return
        }
        // Any renderType other than SurfaceView, including the default, inflates the TextureView
        // layout.
        val view = if (renderType is RenderType.SurfaceView) {
            LayoutInflater.from(context).inflate(R.layout.videoplayer_exoplayer_surface_view,
                null)
        } else {
            LayoutInflater.from(context).inflate(R.layout.videoplayer_exoplayer_texture_view,
                null)
        }
        // The cast throws if the inflated root is not a StyledPlayerView.
        playerView = view as StyledPlayerView
        playerView?.useController = useController
        // May be null when attachView runs before setVideo; preparePlayable binds the player to
        // the view afterwards.
        playerView?.player = player
    }

    /**
     * Every player message is logged at error level.
     */
    private fun logMessage(content: AbsLogger.MsgBlock) {
        LoggerManager.error(content)
    }

    /**
     * 设置当前的视频并初始化播放器内核
     */
    private fun preparePlayable(playableVideo: PlayableVideo?): Boolean {
        // Checks run in order: null video, then empty sourcePath, then missing player, then
        // missing creators. Each failure reports through the callback and returns false, so
        // setVideo does not start.
        if (playableVideo == null) {
            logMessage {
                getNullDataMessage()
            }
            callback?.onError(null, 1, "播放数据不能为空", 1)
            return false
        }
        val path: String? = playableVideo.sourcePath
        val ptsLength = playableVideo.skipLength
        if (path.isNullOrEmpty()) {
            logMessage {
                getEmptyPathMessage()
            }
            callback?.onError(playableVideo, 1, "播放路径不能为空", 1)
            return false
        }
        // Stored only after the video passes its checks, so a rejected call keeps the previous
        // playableVideo.
        this.playableVideo = playableVideo
        ensurePlayerCreated()
        callback?.onIdle()

        val player = this.player
        if (player == null) {
            logMessage {
                getNullPlayerMessage()
            }
            callback?.onError(null, 10, "ExoPlayer = null", 10)
            return false
        }
        // 内容类型 3：影片，用途 1：媒体
        val audioAttributes = AudioAttributes.Builder().setContentType(3).setUsage(1)
            .build()
        // Passing false means ExoPlayer does not handle audio focus, replacing the focus-handling
        // default the creator set.
        player.setAudioAttributes(audioAttributes, false)

        val mediaSourceCreator = this.mediaSourceCreator
        if (mediaSourceCreator != null) {
            // Whenever a media source creator is present it wins, and the media items creator is
            // not consulted.
            player.setMediaSource(mediaSourceCreator.createMediaSource(playableVideo))
        } else {
            val mediaItemsCreator = this.mediaItemsCreator
            if (mediaItemsCreator == null) {
                logMessage {
                    getMissingCreatorMessage()
                }
                callback?.onError(null, 10, "没有提供合适的媒体数据构造器", 10,
                )
                return false
            }
            // Passing true resets the position, and the explicit seek then starts playback from
            // the first item at position 0.
            player.setMediaItems(mediaItemsCreator.createMediaItems(context, playableVideo), true)
            player.seekTo(0, 0)
        }

        player.prepare()
        // Rebinds the player in case the view was inflated before the player existed.
        playerView?.player = player

        // 取出_whenErrorPlayedLength并重置
        val whenErrorPlayedLength = playableVideo._whenErrorPlayedLength
        // Cleared before seeking, so the resume position is used by one prepare only.
        playableVideo._whenErrorPlayedLength = 0
        // A resume position after an error beats skipping. For example, with 42000 stored and
        // skipLength 5000, playback seeks to 42000 even when isAutoPlay is on. With 0 stored,
        // autoplay on and skipLength 5000, it seeks to 5000.
        when {
            whenErrorPlayedLength > 0 -> {
                player.seekTo(whenErrorPlayedLength)
            }
            isAutoPlay && ptsLength > 0 -> {
                player.seekTo(ptsLength)
            }
        }
        // speed returns playbackSpeed, so this reapplies the stored speed to the newly prepared
        // player.
        setPlaybackSpeed(speed)
        return true
    }

    private fun getNullDataMessage() = "播放数据不能为空"

    private fun getEmptyPathMessage() = "播放路径不能为空"

    private fun getMissingCreatorMessage() = "没有提供合适的媒体数据构造器"

    private fun getNullPlayerMessage() = "ExoPlayer = null"

    override val currentPosition: Long
        get() {
            try {
                // Example: after seekTo(30000), if the player still reports 1000, the first read
                // returns 30000 and clears the record, and later reads return the player's own
                // value. A recorded position of 0 is never used.
                var position = player?.currentPosition ?: 0L
                // 记录的位置只使用一次，播放器内核还没跳转到该位置时先返回记录的位置
                if (pendingSeekPosition > 0) {
                    if (position < pendingSeekPosition) {
                        position = pendingSeekPosition
                    }
                    pendingSeekPosition = 0
                }
                return position
            } catch (e: IndexOutOfBoundsException) {
                return 0L
            }
        }

    override val speed: Float
        get() = playbackSpeed

    override val duration: Long
        get() {
            try {
                // Returns 0 without a player; otherwise it returns ExoPlayer's value, which is
                // C.TIME_UNSET until the duration is known.
                return player?.duration ?: 0L
            } catch (e: IndexOutOfBoundsException) {
                return 0L
            }
        }

    override fun setVideo(playableVideo: PlayableVideo) {
        // Playback starts only after a successful prepare; failures have already been reported to
        // the callback.
        if (preparePlayable(playableVideo)) {
            start()
        }
    }

    override fun detachView(container: ViewGroup) {
        // exoPlayer没有detachView的逻辑，移除所有view即可
        container.removeAllViews()
    }

    override fun attachView(container: ViewGroup) {
        ensurePlayerView()

        // 先移除所有，再添加进去
        container.removeAllViews()
        // The view is first detached from any previous parent, because Android rejects adding a
        // view that already has one.
        playerView?.let { playerView ->
            (playerView.parent as? ViewGroup)?.removeAllViews()
            container.addView(playerView, 0)
        } ?: callback?.onError(playableVideo,
            2,
            "playerView is null",
            2)
    }


    /**
     * 是否正在播放中
     */
    override fun isPlaying(): Boolean =
        player?.let {
            // 2：缓冲中，3：已就绪
            val playbackState =
                (2 == it.playbackState || 3 == it.playbackState)
            it.getPlayWhenReady() && playbackState
        } ?: false

    override fun setMuted(muted: Boolean) {
        playerViewVisible = muted
        playerView ?: return
        playerView?.visibility = if (muted) View.VISIBLE else View.INVISIBLE
    }

    fun isPlayerViewVisible(): Boolean =
        playerView?.visibility == View.VISIBLE

    /**
     * Only the ready state counts, so a buffering player reports false here even though isPlaying
     * may report true.
     */
    override fun isPrepared(): Boolean =
        player?.let { player ->
            // 3：已就绪
            3 == player.playbackState
        } ?: false

    override fun start() {
        player?.play()
        // The stored speed is reapplied on every start.
        setPlaybackSpeed(speed)
    }

    override fun seekTo(position: Long) {
        // 记录seekTo的位置，播放器内核跳转完成前获取进度时使用
        pendingSeekPosition = position
        player?.seekTo(position)
    }

    override fun pause() {
        player?.pause()
    }

    override fun setVolumeMultiplier(volumeMultiplier: Float) {
        // Kept so that ensurePlayerCreated applies the same volume to a player created later.
        this.volume = volumeMultiplier
        player?.setVolume(volumeMultiplier)
    }

    override fun stop() {
        // clearMediaItems empties the playlist, so a later start has nothing to play until
        // setVideo prepares again.
        player?.setPlayWhenReady(false)
        player?.stop()
        player?.clearMediaItems()
    }

    /**
     * 释放资源
     */
    override fun release() {
        // Clearing the flag lets the next setVideo create a fresh player through
        // ensurePlayerCreated.
        playerCreated = false
        // The callback is released and then nulled, which lets setPlayerCallback accept a new one.
        callback?.release()
        // 在释放时，就把callback置为空
        callback = null

        player?.stop()
        player?.release()
        player = null

        playerView?.let { view ->
            (view.parent as? ViewGroup)?.removeAllViews()
            // Detaches the view from its parent and empties its own children before the reference
            // is dropped.
            view.removeAllViews()
        }
        playerView = null
    }

    override fun setPlayerCallback(callback: InnerPlayerCallback) {
        // 已经设置过回调时，不再接受外部设置
        if (this.callback != null) {
            // The first callback wins; later ones are ignored until release clears it.
            return
        }
        this.callback = callback
    }


}
