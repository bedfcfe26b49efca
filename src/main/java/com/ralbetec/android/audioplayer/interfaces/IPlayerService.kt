package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.callbacks.OnCompletedCallback
import com.ralbetec.android.audioplayer.callbacks.OnErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnLoadingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPausedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlayModeChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlaybackSpeedChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlayingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlaylistChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlaylistCompletedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPreparedCallback
import com.ralbetec.android.audioplayer.callbacks.OnSoundChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnSoundEndCallback
import com.ralbetec.android.audioplayer.callbacks.OnStreamProgressCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2ErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2SoundChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2SoundEndCallback
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.mediaplayer.base.IController
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each listener is stored under a String key and removed by that key alone. Give each owner its
 * own key so one caller cannot remove another caller's listener. addAfterCanPlayListener takes no
 * key. playlist is a CopyOnWriteArrayList, so iterating it while it changes does not throw
 * ConcurrentModificationException, and an iterator sees the list as it was when iteration began.
 * currentSound may be null here, as IPlaylist.getCurrentSound may. The V1
 * and V2 listeners exist side by side. The V2 forms add the previous sound on a change, a reason
 * code on a sound end, and the core error type on an error. Listeners of both kinds can be
 * registered at once, and each removal method only affects its own kind. After release, init must
 * be called again before reuse. reset leaves every registered listener in place, so callers that
 * want a clean state must remove listeners themselves.
 */
interface IPlayerService : IController {
    /**
     * 播放Sound
     */
    fun playSound(sound: PlayableSound)

    /**
     * 添加Sound到播放队列
     */
    fun queueSound(sound: PlayableSound)

    /**
     * 单曲循环播放
     */
    fun setLooping(looping: Boolean)

    /**
     * 当前播放进度，针对当前播放资源而言
     */
    fun getPosition(): Long

    /**
     * 当前播放速度
     */
    fun getPlaybackSpeed(): Float

    /**
     * 当前播放总时长，针对当前播放资源而言
     */
    fun getDuration(): Long

    /**
     * 设置Release模式，在退出时调用
     * 退出之后需要调用init进行重新初始化
     */
    fun release(isStopSelf: Boolean = false)

    /**
     * 重置
     * 注意：重置后不会重置相关的Listener
     */
    fun reset()

    /**
     * 注册播放器
     */
    fun registerPlayback(tag: String, callback: IPlayback)

    /**
     * 重置播放器代理类
     */
    fun setPlayback(callback: IPlayback)

    /**
     * 设置调试模式，打印日志可以看到相关的播放状态
     */
    fun setDebugMode(debugMode: Boolean)

    /**
     * 检测专辑是否一致
     */
    fun hasPlaylist(uniqueKey: PlaylistUniqueKey): Boolean

    /**
     * 设置播放列表
     */
    fun setPlaylist(uniqueKey: PlaylistUniqueKey, newPlaylist: List<PlayableSound>)

    /**
     * 添加播放模式变更监听器
     * 注意：予以提示的方式
     */
    fun addPlayModeChangedListener(key: String, listener: OnPlayModeChangedCallback)

    /**
     * 移除播放模式变更监听器
     */
    fun removePlayModeChangedListener(key: String)

    /**
     * 添加 Sound 结束监听器
     *
     * 例：当单独点击播放一个 Sound 完毕后，需要停止播放（不继续进行序列播放），该监听是为了对外提供监听单个 Sound 播放结束的状态
     * 举例：适用于将单个 Sound 特殊指定为特定的 Tag 播放（通过 Sound 的 key 来判断 Tag 做特定的区分），例：当 key 为 [A] 的 Sound 播放完毕后，需要将整个播放列表进行重新初始化。
     */
    fun addSoundEndListener(key: String, listener: OnSoundEndCallback)

    /**
     * 移除 Sound 结束监听器
     */
    fun removeSoundEndListener(key: String)

    /**
     * 添加音频加载状态监听器
     */
    fun addLoadingListener(key: String, callback: OnLoadingCallback)

    /**
     * 移除音频加载状态监听器
     */
    fun removeLoadingListener(key: String)

    /**
     * 添加播放器完成状态监听器
     * 注意：1.多个Sound播放完毕后才进行回调；
     * 注意：2.单个Sound播放完毕后回调（[addSoundEndListener]，[addV2SoundEndListener]）
     */
    fun addCompletedListener(key: String, completedCallback: OnCompletedCallback)

    /**
     * 移除播放器完成状态监听器
     */
    fun removeCompletedListener(key: String)

    /**
     * 添加播放器播放中状态监听器
     */
    fun addPlayingListener(key: String, playingCallback: OnPlayingCallback)

    /**
     * 移除播放器播放中状态监听器
     */
    fun removePlayingListener(key: String)

    /**
     * 添加播放器暂停状态监听器
     */
    fun addPausedListener(key: String, pausedCallback: OnPausedCallback)

    /**
     * 移除播放器暂停状态监听器
     */
    fun removePausedListener(key: String)

    /**
     * 添加播放器缓冲状态监听器
     */
    fun addPreparedListener(key: String, preparedCallback: OnPreparedCallback)

    /**
     * 移除播放器缓冲状态监听器
     */
    fun removePreparedListener(key: String)

    /**
     * 添加错误监听
     */
    fun addErrorListener(key: String, errorCallback: OnErrorCallback)

    /**
     * 移除错误监听
     */
    fun removeErrorListener(key: String)

    /**
     * 添加 Sound 改变的监听器
     */
    fun addSoundChangedListener(key: String, changedCallback: OnSoundChangedCallback)

    /**
     * 移除 Sound 改变的监听器
     */
    fun removeSoundChangedListener(key: String)

    /**
     * 添加播放速度的监听器
     */
    fun addPlaybackSpeedChangedListener(
        key: String,
        changedCallback: OnPlaybackSpeedChangedCallback
    )

    /**
     * 移除播放速度的监听器
     */
    fun removePlaybackSpeedChangedListener(key: String)

    /**
     * 添加播放列表改变的监听器
     */
    fun addPlaylistChangedListener(key: String, changedCallback: OnPlaylistChangedCallback)

    /**
     * 移除播放列表改变的监听器
     */
    fun removePlaylistChangedListener(key: String)

    /**
     * 添加播放列表播放完毕的监听器
     */
    fun addPlaylistCompletedListener(key: String, changedCallback: OnPlaylistCompletedCallback)

    /**
     * 移除播放列表播放完毕的监听器
     */
    fun removePlaylistCompletedListener(key: String)

    /**
     * 设置播放是否可以被打断
     */
    fun setAutoPlay(autoPlay: Boolean)

    /**
     * 修改为类封装的方式
     */
    fun setCanPlayInterceptor(interceptor: ICanPlayInterceptor)

    /**
     * 添加播放的监听
     */
    fun addStreamProgressListener(key: String, streamProgressListener: OnStreamProgressCallback)

    /**
     * 移除播放的监听
     */
    fun removeStreamProgressListener(key: String)

    /**
     * 获取当前播放列表tag
     */
    fun getPlaylistKey(): PlaylistUniqueKey

    /**
     * 获取当前播放
     */
    fun getPlaylist(): CopyOnWriteArrayList<PlayableSound>

    /**
     * 获取当前播放
     */
    fun getCurrentSound(): PlayableSound?

    /**
     * 设置获取 Sound 的接口
     */
    fun setGainPlayableSource(gainSourceCallback: IGainPlayableSource)

    /**
     * 设置获取播放列表的接口
     */
    fun setGainPlaylist(gainPlayableListCallback: IGainPlaylist)

    /**
     * 设置服务代理类
     * 注意：1.提供媒体控制播放器；
     * 注意：2.如果设置了，则直接走[IMediaSessionManager]，否则[IPlayerService]内部处理；
     */
    fun setMediaSessionManager(mediaSessionManager: IMediaSessionManager)

    /**
     * 设置自定义拦截，便于自己处理不能播放的情况
     */
    fun setCanPlayInterceptorV2(canPlayInterceptor: ICanPlayInterceptorV2)

    /**
     * 添加播放自定义监听器
     */
    fun addAfterCanPlayListener(afterCanPlayInterceptor: OnAfterCanPlayCallback)

    /**
     * v2版本的Callback接口
     */
    fun addV2SoundChangedListener(key: String, callback: OnV2SoundChangedCallback)

    /**
     * Removes only the V2 listener added under this key; V1 sound-change listeners are untouched.
     */
    fun removeV2SoundChangedListener(key: String)

    /**
     * V2 end listeners also receive a reason code, placed before the sound.
     */
    fun addV2SoundEndListener(key: String, callback: OnV2SoundEndCallback)

    /**
     * Removes only the V2 listener added under this key; addSoundEndListener entries stay.
     */
    fun removeV2SoundEndListener(key: String)

    /**
     * V2 error listeners receive both the source error type and the core one.
     */
    fun addV2ErrorListener(key: String, callback: OnV2ErrorCallback)

    /**
     * Removes only the V2 listener added under this key; addErrorListener entries stay.
     */
    fun removeV2ErrorListener(key: String)

    /**
     * 设置v2版本的IGainPlayableSource
     */
    fun setV2GainPlayableSource(gainSourceCallback: IV2GainPlayableSource)
}
