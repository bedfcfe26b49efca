/*
 * A singleton that starts and binds the player service, then forwards playback commands and
 * listener registrations to it. init must run on the main thread and defers start-and-bind until
 * the main message queue goes idle. Until onServiceConnected sets playerService, commands routed
 * through runWhenConnected wait in pendingCallbacks, and keyed callbacks from
 * addOnPlayerConnectedCallback wait in onPlayerConnectedCallbackMap; on connection the map is
 * drained first, then the queue. Getters and direct transport calls such as pause or seekTo read
 * playerService at call time and fall back to fixed defaults or do nothing when it is null.
 */
package com.ralbetec.android.audioplayer.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.Looper
import com.ralbetec.android.audioplayer.callbacks.OnCompletedCallback
import com.ralbetec.android.audioplayer.callbacks.OnErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnLoadingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPausedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlayingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlaylistChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnSoundChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnSoundEndCallback
import com.ralbetec.android.audioplayer.callbacks.OnStreamProgressCallback
import com.ralbetec.android.audioplayer.interfaces.IGainPlayableSource
import com.ralbetec.android.audioplayer.interfaces.IGainPlaylist
import com.ralbetec.android.audioplayer.interfaces.IPlayback
import com.ralbetec.android.audioplayer.interfaces.IPlayerService
import com.ralbetec.android.audioplayer.player.PlayerService
import com.ralbetec.android.audioplayer.player.ServiceReg
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.mediaplayer.base.IController
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

object PlayerManager : IController {

    object Configs { // 初始化时的配置项
        /**
         * Used as the service intent only when it names a component; the default empty Intent()
         * has none, so startAndBindService then builds one with PlayerService.createIntent.
         */
        var intent: Intent = Intent()
        private var mode = 2

        var suffix = "" //后缀
            get() {
                // A blank stored value reads as empty, any other value such as "hd" reads as
                // "_hd"; the private setter means only Configs itself can change it.
                if (field.isBlank()) return ""
                return "_$field"
            }
            private set
    }

    /**
     * Invoked from startAndBindService when the service cannot be started or bound; while null,
     * such a failure triggers nothing here.
     */
    private var initFailCallback: (() -> Unit)? = null
    /**
     * Called from onServiceDisconnected after the service reference has been cleared.
     */
    private var disconnectCallback: (() -> Unit)? = null

    /**
     * Null until onServiceConnected and again after a disconnect; every use in this object goes
     * through a safe call, so forwarding becomes a no-op while it is null.
     */
    internal var playerService: IPlayerService? = null
    /**
     * Decides whether runWhenConnected and addOnPlayerConnectedCallback run work now or store it
     * for the connection.
     */
    private var serviceConnected = false
    /**
     * Set once by init and reset only when startService returns null, which lets the next init
     * take the idle-handler path again.
     */
    private var inited = false
    /**
     * Guards against binding twice and lets a later init retry start-and-bind when the earlier
     * attempt did not bind.
     */
    private var serviceBound = false


    /**
     * The binder handed to onServiceConnected is not used; the service instance is read from
     * ServiceReg.service instead.
     */
    private val serviceConnection = object : ServiceConnection {

        // serviceBound is left true here, so a later init call does not start or bind again, while
        // later runWhenConnected calls go back to queuing.
        override fun onServiceDisconnected(name: ComponentName) {
            serviceConnected = false
            playerService = null
            disconnectCallback?.invoke()
            logError { "isServiceConnected: false" }
        }

        private fun messageServiceConnecting(): String {
            return "----->>> onServiceConnected"
        }

        private fun messageIteratingKey(key: String) = "onServiceConnected iterator onPlayerConnectedCallbackMap for key = $key"
        private fun messageCallbackMap() = "onPlayerConnectedCallbackMap = $onPlayerConnectedCallbackMap"
        private fun messageServiceConnected(): String {
            return "isServiceConnected: true"
        }

        // 依次执行并移除“连接成功监听器”
        private fun dispatchConnectedCallbacks() {
            // Locks on the synchronized map itself, the same monitor its put and remove use, so
            // other threads wait until the pass ends; the same thread may still write because
            // monitors are reentrant.
            synchronized(onPlayerConnectedCallbackMap) {
                // Iterates a snapshot because each wrapper, and the loop itself, remove entries
                // from the live map, which would make direct iteration throw
                // ConcurrentModificationException.
                val callbackMap = LinkedHashMap(onPlayerConnectedCallbackMap)
                callbackMap.forEach { (key, value) ->
                    logDebug { messageIteratingKey(key) }
                    // A wrapper already removes its own key when run; the remove below makes sure
                    // entries that are not wrappers are dropped too, and removing a missing key
                    // does nothing.
                    value(this@PlayerManager)
                    onPlayerConnectedCallbackMap.remove(key)
                }
                callbackMap.clear()
                logDebug { messageCallbackMap() }
                // 处理期间又加入了新的监听，则再执行一次
                if (onPlayerConnectedCallbackMap.isNotEmpty()) {
                    // serviceConnected is already true, so addOnPlayerConnectedCallback runs
                    // callbacks at once instead of adding them; only direct writes to the map
                    // during the pass cause another round.
                    dispatchConnectedCallbacks()
                }
            }
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            logError { messageServiceConnecting() }
            // Set before dispatch, so callbacks that call back into the manager run their actions
            // directly rather than queuing them again.
            serviceConnected = true
            playerService = ServiceReg.service
            // 服务连接成功后，将“连接成功监听器”中的清空发送服务连接成功的通知并取消监听

            // 先执行“播放器初始化完成后的监听”，再执行“播放器连接后的监听”
            dispatchConnectedCallbacks()

            // Queued runWhenConnected actions run in the order they were added, after every keyed
            // connection callback.
            pendingCallbacks.forEach {
                it(this@PlayerManager)
            }
            // Emptying the queue keeps a later reconnection from replaying these actions.
            pendingCallbacks.clear()

            logError { messageServiceConnected() }
        }

    }

    private fun messageNotUiThread() = "----->>> current thread is not UI thread."

    private fun messageAlreadyInited() = "----->>> PlayerManager already inited."

    private fun messageInitStart() = "----->>> PlayerManager init"

    // 界面停留过程中初始化
    private fun initOnIdle(
        context: Context,
        showNotification: Boolean
    ): Boolean {
        // 开启并连接服务
        startAndBindService(context, showNotification)
        // Returning false from an IdleHandler removes it from the queue, so start-and-bind runs
        // once per queued handler.
        return false
    }

    private fun messageAlreadyStarted() = "----->>> PlayerManager already startService and bindService."
    private fun messageInitInner() = "----->>> PlayerManager initInner"
    private fun messageForegroundStart() = "startForegroundService start"
    private fun messageForegroundEnd() = "startForegroundService end"
    private fun messageStartServiceNull() = "----->>> PlayerManager initInner start service return null"


    // 开启并连接服务
    private fun startAndBindService(context: Context, showNotification: Boolean) {
        // After a successful bind, repeated init calls stop here.
        if (serviceBound) {
            logInfo { messageAlreadyStarted() }
            return
        }
        // The application context keeps the binding independent of the caller's own lifetime.
        val appContext = context.applicationContext
        logInfo { messageInitInner() }

        // Example: with the default Configs.intent, component is null and
        // PlayerService.createIntent(appContext) is used.
        val serviceIntent: Intent = if (Configs.intent.component != null) {
            Configs.intent
        } else {
            PlayerService.createIntent(appContext)
        }

        val componentName: ComponentName?
        if (showNotification && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logInfo { messageForegroundStart() }
            // On API 26 and later with showNotification, the service is started in the foreground,
            // which Android then requires to call startForeground promptly; otherwise plain
            // startService is used.
            componentName = appContext.startForegroundService(serviceIntent)
            logInfo { messageForegroundEnd() }
        } else {
            componentName = appContext.startService(serviceIntent)
        }
        // A null component means no service was started; inited is reset so the next init queues
        // the idle handler again instead of taking the already-inited branch.
        if (componentName == null) {
            logError { messageStartServiceNull() }
            initFailCallback?.invoke()
            inited = false
            serviceBound = false
            return
        }
        // BIND_AUTO_CREATE creates the service if needed; onServiceConnected arrives later and
        // asynchronously, not within this call.
        val bindOk = appContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
        // On bind failure inited stays true, so a later init takes the already-inited branch and
        // calls startAndBindService directly, starting the service again before retrying the bind.
        if (!bindOk) {
            initFailCallback?.invoke()
            serviceBound = false
            return
        }
        serviceBound = true
    }


    /**
     * Example: setRepeatMode(1) before connection queues a wrapped SetRepeatModeAction(1), which
     * onServiceConnected applies after the keyed callbacks; after connection the same call applies
     * at once.
     */
    private fun runWhenConnected(block: () -> Unit) {
        if (serviceConnected) {
            block()
            return
        }

        pendingCallbacks.add(InnerPlayerConnectedWrapper(block))
    }


    fun setGainPlayableSource(source: IGainPlayableSource) {
        runWhenConnected(SetGainPlayableSourceAction(source))
    }

    fun addPlayerSoundEndCallback(key: String, callback: OnSoundEndCallback) {
        runWhenConnected(AddPlayerSoundEndCallbackAction(key, callback))
    }

    fun addPlayerStreamProgressCallback(key: String, callback: OnStreamProgressCallback) {
        runWhenConnected(AddPlayerStreamProgressCallbackAction(key, callback))
    }

    fun addPlayerPlayingCallback(key: String, callback: OnPlayingCallback) {
        runWhenConnected(AddPlayerPlayingCallbackAction(key, callback))
    }

    override fun setRepeatMode(value: Int) {
        runWhenConnected(SetRepeatModeAction(value))
    }

    fun removePlayerPausedCallback(key: String) {
        runWhenConnected(RemovePlayerPausedCallbackAction(key))
    }

    // 存储播放器服务连接完成后的回调
    internal val onPlayerConnectedCallbackMap: MutableMap<String, (PlayerManager) -> Unit> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * Affects only a callback still waiting; once dispatch or an immediate call has run it, the
     * key is absent and this does nothing.
     */
    fun removeOnPlayerConnectedCallback(key: String) {
        onPlayerConnectedCallbackMap.remove(key)
    }

    // 添加播放器服务连接完成后的回调，如果服务连接时则立即回调
    fun addOnPlayerConnectedCallback(key: String, callback: PlayerManager.() -> Unit) {
        // When already connected the callback runs here and is never stored, so removing its key
        // later has no effect.
        if (serviceConnected) {
            callback(this)
            return
        }
        // A second add with the same key before connection replaces the first callback, and
        // LinkedHashMap keeps the key at its original position in the dispatch order.
        onPlayerConnectedCallbackMap[key] = OnPlayerConnectedCallbackWrapper(callback, key)
    }

    fun removePlayerPlaylistChangedCallback(key: String) {
        runWhenConnected(RemovePlayerPlaylistChangedCallbackAction(key))
    }

    fun init(context: Context, isDebug: Boolean, showNotification: Boolean) {
        // Logging is switched on or off first, even for a call that is then rejected below.
        LoggerManager.setEnabled(isDebug)
        // Off the main thread this logs and returns without starting anything; Looper.myLooper()
        // is null on a thread with no looper, which also fails the check.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            logError { messageNotUiThread() }
            return
        }
        // A repeat call never queues another idle handler; it only calls start-and-bind directly
        // when nothing is bound yet, and a still-pending idle handler then returns early if that
        // bind succeeded.
        if (inited) {
            logInfo { messageAlreadyInited() }
            if (!serviceBound) {
                startAndBindService(context, showNotification)
            }
            return
        }
        inited = true
        logInfo { messageInitStart() }
        // Until the main queue goes idle and the bind completes, serviceConnected stays false and
        // commands queue.
        Looper.myQueue().addIdleHandler { initOnIdle(context, showNotification) }
    }

    fun removePlayerPreparedCallback(key: String) {
        runWhenConnected(RemovePlayerPreparedCallbackAction(key))
    }

    fun getCurrentPosition(): Long {
        // Reports 0 while no service is connected.
        return playerService?.getPosition() ?: 0
    }

    /**
     * Reports 1.0 without a service; setVolumeMultiplier, unlike setPlaybackSpeed, is not queued
     * and is dropped in that state.
     */
    override fun getVolumeMultiplier(): Float {
        return playerService?.getVolumeMultiplier() ?: 1.0f
    }

    fun addPlayerPausedCallback(key: String, callback: OnPausedCallback) {
        runWhenConnected(AddPlayerPausedCallbackAction(key, callback))
    }

    fun setPlaylist(uniqueKey: PlaylistUniqueKey, playlist: List<PlayableSound>) {
        runWhenConnected(SetPlaylistAction(uniqueKey, playlist))
    }

    fun removePlayerV2SoundChangedCallback(key: String) {
        runWhenConnected(RemovePlayerV2SoundChangedCallbackAction(key))
    }

    fun addPlayerLoadingCallback(key: String, callback: OnLoadingCallback) {
        runWhenConnected(AddPlayerLoadingCallbackAction(key, callback))
    }

    override fun getRepeatMode(): Int {
        // Falls back to 4 while no service is connected, so a read before connection can differ
        // from a value passed to setRepeatMode, which is still queued.
        return playerService?.getRepeatMode() ?: 4
    }

    fun getCurrentPlaylistKey():PlaylistUniqueKey{
        // A fresh default PlaylistUniqueKey is returned on every call made without a service.
        return playerService?.getPlaylistKey()?: PlaylistUniqueKey()
    }

    fun removePlayerLoadingCallback(key: String) {
        runWhenConnected(RemovePlayerLoadingCallbackAction(key))
    }


    fun setGainPlaylist(gainPlaylist: IGainPlaylist) {
        runWhenConnected(SetGainPlaylistAction(gainPlaylist))
    }


    // Kotlin callers reach this object as PlayerManager.instance.
    val instance: PlayerManager
        get() = this

    override fun isReady(): Boolean {
        // False both when the service reports not ready and when none is connected.
        return playerService?.isReady() ?: false
    }

    override fun setPlaybackSpeed(speed: Float) {
        runWhenConnected(PlaybackSpeedAction(speed))
    }

    override fun isPlaying(): Boolean {
        return playerService?.isPlaying() ?: false
    }

    fun isPlaylistActive(uniqueKey: PlaylistUniqueKey): Boolean {
        // False with no service, whatever the key.
        return playerService?.hasPlaylist(uniqueKey) ?: false
    }


    fun getCurrentSound(): PlayableSound? {
        return playerService?.getCurrentSound()

    }

    fun playSound(sound: PlayableSound) {
        runWhenConnected(PlaySoundAction(sound))
    }

    fun prepare(sound: PlayableSound) {
        runWhenConnected(PrepareAction(sound))
    }

    fun getPlaylist(): CopyOnWriteArrayList<PlayableSound> {
        // Without a service this is a new empty list, so writing to it never reaches the player.
        return playerService?.getPlaylist() ?: CopyOnWriteArrayList()
    }

    fun removePlayerPlayingCallback(key: String) {
        runWhenConnected(RemovePlayerPlayingCallbackAction(key))
    }

    /**
     * Only the connection-callback map is cleared immediately; the other removals go through
     * runWhenConnected, so before connection they queue behind earlier adds. Example:
     * addPlayerPlayingCallback("a", cb) then removeAllCallbacks("a") leaves "a" unregistered once
     * the queue drains.
     */
    fun removeAllCallbacks(key: String) {
        removeOnPlayerConnectedCallback(key)
        removePlayerPreparedCallback(key)
        removePlayerLoadingCallback(key)
        removePlayerPlayingCallback(key)
        removePlayerPausedCallback(key)
        removePlayerCompletedCallback(key)
        removePlayerStreamProgressCallback(key)
        removePlayerErrorCallback(key)
        removePlayerSoundChangedCallback(key)
        removePlayerPlaylistChangedCallback(key)
        removePlayerPlayModeChangedCallback(key)
        removePlayerPlaybackSpeedChangedCallback(key)
        removePlayerV2ErrorCallback(key)
        removePlayerV2SoundChangedCallback(key)
    }

    fun removePlayerCompletedCallback(key: String) {
        runWhenConnected(RemovePlayerCompletedCallbackAction(key))
    }

    fun removePlayerPlayModeChangedCallback(key: String) {
        runWhenConnected(RemovePlayerPlayModeChangedCallbackAction(key))
    }

    fun removePlayerPlaybackSpeedChangedCallback(key: String) {
        runWhenConnected(RemovePlayerPlaybackSpeedChangedCallbackAction(key))
    }

    fun addPlayerErrorCallback(key: String, callback: OnErrorCallback) {
        runWhenConnected(AddPlayerErrorCallbackAction(key, callback))
    }

    fun removePlayerV2ErrorCallback(key: String) {
        runWhenConnected(RemovePlayerV2ErrorCallbackAction(key))
    }


    override fun pause() {
        // pause, resume, seekTo, start and stop go straight to the service and are lost while none
        // is connected, unlike the queued commands.
        playerService?.pause()
    }

    fun getPlaybackSpeed(): Float {
        // Reports 1 without a service, even when a queued setPlaybackSpeed is waiting.
        return playerService?.getPlaybackSpeed() ?: 1f
    }

    // Repeat-one: the finished sound is played again from the start.
    fun replaySound(sound: PlayableSound) {
        // Shares playSound's path, so before connection the replay is queued like any other
        // command.
        playSound(sound)
    }

    fun getDuration(): Long {
        return playerService?.getDuration() ?: 0
    }

    override fun resume() {
        playerService?.resume()
    }

    fun removePlayerStreamProgressCallback(key: String) {
        runWhenConnected(RemovePlayerStreamProgressCallbackAction(key))
    }

    fun removePlayerErrorCallback(key: String) {
        runWhenConnected(RemovePlayerErrorCallbackAction(key))
    }

    override fun seekTo(pos: Long) {
        playerService?.seekTo(pos)
    }

    override fun setVolumeMultiplier(volumeMultiplier: Float) {
        playerService?.setVolumeMultiplier(volumeMultiplier)
    }

    override fun start() {
        playerService?.start()

    }

    override fun stop() {
        playerService?.stop()
    }

    override fun skipToPrevious(reason: Int): Boolean {
        // False both when the service declines the skip and when none is connected.
        return playerService?.skipToPrevious(reason) ?: false
    }

    override fun skipToNext(reason: Int): Boolean {
        return playerService?.skipToNext(reason) ?: false
    }

    fun setRealPlayer(iPlayback: IPlayback) {
        runWhenConnected(SetRealPlayerAction(iPlayback))
    }

    fun addPlayerCompletedCallback(key: String, callback: OnCompletedCallback) {
        runWhenConnected(AddPlayerCompletedCallbackAction(key, callback))
    }

    fun addPlayerPlaylistChangedCallback(key: String, callback: OnPlaylistChangedCallback) {
        runWhenConnected(AddPlayerPlaylistChangedCallbackAction(key, callback))
    }

    fun bindMediaSession(manager: IMediaSessionManager) {
        runWhenConnected(BindMediaSessionAction(manager))
    }

    fun addPlayerSoundChangedCallback(key: String, callback: OnSoundChangedCallback) {
        runWhenConnected(AddPlayerSoundChangedCallbackAction(key, callback))
    }

    fun removePlayerSoundChangedCallback(key: String) {
        runWhenConnected(RemovePlayerSoundChangedCallbackAction(key))
    }


    // 界面协程使用的 job 与 scope，懒加载
    internal val uiJob: Job by lazy { SupervisorJob() }

    /**
     * The SupervisorJob keeps a failing child coroutine from cancelling its siblings or the scope;
     * both are created on first use and run on the main dispatcher.
     */
    internal val uiScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + uiJob) }

    private fun logInfo(block: AbsLogger.MsgBlock) {
        LoggerManager.info(block)
    }

    private fun logError(block: AbsLogger.MsgBlock) {
        LoggerManager.error(block)
    }

    private fun logDebug(block: AbsLogger.MsgBlock) {
        LoggerManager.debug(block)
    }


    // 用于存放服务连接前加入的待执行回调
    internal val pendingCallbacks = CopyOnWriteArrayList<(PlayerManager) -> Unit>()
}
