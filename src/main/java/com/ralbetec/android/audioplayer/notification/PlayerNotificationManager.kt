/*
 * Builds, shows and removes the audio player's foreground-service notification, and turns taps on
 * its buttons back into player calls. Each public entry point first checks Configs.enabled. It
 * then asks the configured INotification provider for a notification, or falls back to a plain
 * title-and-text one. The result goes through a main-thread Handler that keeps only the latest
 * request and, 160 ms later, hands it to startForeground and notify under one fixed id. Button
 * PendingIntents carry process-suffixed actions, which the inner receiver, registered on the
 * service while shown, maps to pause, play, skip or close.
 */
package com.ralbetec.android.audioplayer.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.jalnoren.foundation.audioplayer.core.R
import com.ralbetec.android.audioplayer.interfaces.INotification
import com.ralbetec.android.audioplayer.interfaces.IPlayerService
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.pojo.RemoteViewBean
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

///
/// PlayerNotificationManager
/// @description: 通知管理类，输出BroadcastReceiver
///

internal class PlayerNotificationManager(private val playerService: IPlayerService) {
    /// 快速获取Service
    private val service by lazy {
        // The cast throws ClassCastException unless the IPlayerService passed in is an Android
        // Service. The action fields below reach it through appContext during construction, so
        // this is checked when the manager is created.
        playerService as Service
    }
    /// 快速获取Application级别的Context
    private val appContext: Context by lazy { service.applicationContext }
    /// 为action追加进程名后缀
    private fun appendContextSuffix(action: String, context: Context): String {
        val suffix = context.getCurrentProcessName()
        // For a process named p, "…player.pause" becomes "…player.pause.p". An empty name leaves
        // the action as it is.
        return if (suffix.isEmpty()) action else "$action.$suffix"
    }
    /**
     * These are computed eagerly in declaration order. The same strings feed both the
     * PendingIntents and the receiver filter, which is what lets a tap reach onReceive.
     */
    private val pauseAction = appendContextSuffix("com.ralbetec.android.audio.player.pause", appContext)
    private val playAction = appendContextSuffix("com.ralbetec.android.audio.player.play", appContext)
    private val prevAction = appendContextSuffix("com.ralbetec.android.audio.player.prev", appContext)
    private val nextAction = appendContextSuffix("com.ralbetec.android.audio.player.next", appContext)
    private val closeAction = appendContextSuffix("com.ralbetec.android.audio.player.close", appContext)
    private val mainAction = appendContextSuffix("com.ralbetec.android.audio.player.main", appContext)
    /**
     * All delayed posts and the delayed cancel share this handler. Each clears every pending
     * message before scheduling, so only the most recent request survives.
     */
    private val throttleHandler by lazy { Handler(Looper.getMainLooper()) }
    private val loadImgScope by lazy {
        CoroutineScope(Dispatchers.Main + Job())
    }
    /**
     * Holds the running cover load so a newer load or a dismiss can cancel it.
     */
    private var loadCoverJob: Job? = null
    /// 缓存包名
    private val packageName by lazy { service.packageName }
    private val pendingIntentFlag: Int by lazy {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
    private val pauseIntent: PendingIntent by lazy {
        // All five broadcasts share one request code. They remain distinct PendingIntents because
        // their actions differ, and setPackage keeps each broadcast inside this app.
        PendingIntent.getBroadcast(appContext, 20210813, Intent(pauseAction).setPackage(packageName), pendingIntentFlag)
    }
    private val playIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(appContext, 20210813, Intent(playAction).setPackage(packageName), pendingIntentFlag)
    }
    private val prevIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(appContext, 20210813, Intent(prevAction).setPackage(packageName), pendingIntentFlag)
    }
    private val nextIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(appContext, 20210813, Intent(nextAction).setPackage(packageName), pendingIntentFlag)
    }
    private val closeIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(appContext, 20210813, Intent(closeAction).setPackage(packageName), pendingIntentFlag)
    }

    /**
     * The receiver holds only a weak reference back to this manager, so its registration on the
     * service does not keep the manager reachable.
     */
    private val receiver by lazy {
        NotificationActionReceiver(this)
    }

    private val receiverFilter by lazy {
        IntentFilter().apply {
            addAction(pauseAction)
            addAction(playAction)
            addAction(prevAction)
            addAction(nextAction)
            addAction(closeAction)
            addAction(mainAction)
        }
    }

    /// 通知管理器
    private val notificationManager: NotificationManager
        get() = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Lets unregisterReceiver3 skip calling unregisterReceiver when nothing is registered, since
     * Android rejects that with IllegalArgumentException.
     */
    private var receiverRegistered = false

    ///
    /// 显示通知
    ///
    fun showNotification(bean: RemoteViewBean? = null, immediately: Boolean = false) {
        if (!Configs.enabled) return
        val viewBean = bean ?: RemoteViewBean(Configs.title, Configs.contentText)
        logInfo { "----->>> notification start" }
        // Provider path: it builds the compact notification. Only this path registers the receiver
        // and starts cover loading, and the return skips the default path below.
        buildNotification()
            ?.buildCompactNotification(createBuilder(), viewBean)
            ?.let {
                try {
                    // 常驻且不可清除
                    it.flags = it.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
                    logInfo { "----->>> startForeground" }
                    // immediately bypasses the 160 ms delay but does not clear pending posts. A
                    // post scheduled earlier can still fire afterwards and replace this
                    // notification.
                    if (immediately) {
                        startForegroundNotification(it)
                    } else {
                        postNotificationDelayed(it)
                    }
                    registerReceiver3()
                    loadCoverImage()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
        // Used when no provider is configured: a plain notification without button intents, so no
        // receiver is registered.
        createNotification()
            .apply {
                try {
                    // 常驻且不可清除
                    this.flags = this.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
                    if (immediately) {
                        startForegroundNotification(this)
                    } else {
                        postNotificationDelayed(this)
                    }
                    logInfo { "----->>> startForeground default" }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    ///
    /// 关闭通知
    ///
    fun dismissNotification() {
        if (!Configs.enabled) return
        unregisterReceiver3()
        loadCoverJob?.cancel()
        loadCoverJob = null
        // Clearing first drops any pending post, so it cannot re-show the notification after the
        // cancel. A show or refresh within the next 160 ms clears this cancel in turn.
        throttleHandler.removeCallbacksAndMessages(null)
        throttleHandler.postDelayed({ cancelNotificationDelayed() }, 160)
    }

    ///
    /// 刷新通知
    ///
    fun refreshNotification() {
        if (!Configs.enabled) return
        // Posts the provider's full form rather than the compact or custom one, and re-registers
        // the receiver each time.
        postNotificationDelayed(buildNotification()?.buildNotification(createBuilder()))
        registerReceiver3()
    }

    ///
    /// 更新通知布局
    ///
    fun updateNotificationView(bean: RemoteViewBean?) {
        if (!Configs.enabled) return
        val viewBean = bean ?: RemoteViewBean(Configs.title, Configs.contentText)
        postNotificationDelayed(buildNotification()?.buildCustomNotification(createBuilder(), viewBean))
        registerReceiver3()
        loadCoverImage()
    }

    ///
    /// 加载封面图片
    ///
    private fun loadCoverImage() {
        // Cancelling the previous load stops an older cover from being posted over newer content.
        loadCoverJob?.cancel()
        // Runs on the main dispatcher, and its result goes through postNotificationDelayed. If the
        // build finishes within the 160 ms window of a post queued by updateNotificationView, that
        // queued post is dropped in favour of this one.
        loadCoverJob = loadImgScope.launch {
            buildNotification()
                ?.buildNotificationAsync(createBuilder())
                ?.let { postNotificationDelayed(it) }
        }
    }

    ///
    /// 创建一个带播放组件的通知视图
    ///
    private fun buildNotification(): INotification? = Configs.notificationProvider
        ?.run {
            // Button intents are set on the shared provider on every build, so every variant it
            // produces carries the same five broadcast actions.
            setPlayIntent(playIntent)
            setPauseIntent(pauseIntent)
            setPreviousIntent(prevIntent)
            setNextIntent(nextIntent)
            setDeleteIntent(closeIntent)
            getContentIntent()?.let { setContentIntent(it) }
            this
        }

    /**
     * Once the activity PendingIntent is created it is reused, so later changes to
     * Configs.launchIntent are not picked up.
     */
    private var contentIntent: PendingIntent? = null
    ///
    /// 点击通知栏返回应用启动页面
    ///
    private fun getContentIntent(): PendingIntent? = contentIntent
        ?: Configs.launchIntent?.run {
            // These calls change Configs.launchIntent itself, which is the object passed to
            // getActivity below. addFlags returns that intent, so the let block runs whenever
            // launchIntent is non-null.
            setPackage(packageName)
            putExtra("from-notify", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ?.let {
                    contentIntent = PendingIntent.getActivity(appContext, 20210813, Configs.launchIntent, pendingIntentFlag)
                    contentIntent
                }
        }

    ///
    /// 创建Builder
    ///
    private fun createBuilder(): NotificationCompat.Builder = NotificationCompat.Builder(appContext, "player_#1")
        .setAutoCancel(false)
        .setSound(null, AudioManager.STREAM_NOTIFICATION)
        .setDefaults(0)
        .apply {
            // The channel id given to the builder must match the one createNotificationChannel2
            // creates. Tapping the notification body opens the app only on API 26+, where the
            // content intent is set.
            setTicker(Configs.ticker)
            setSmallIcon(Configs.smallIcon)
            setWhen(System.currentTimeMillis())
            setOngoing(true)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            priority = NotificationCompat.PRIORITY_HIGH
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setContentIntent(getContentIntent())
            }
        }

    ///
    /// 创建一个默认的简单通知视图
    ///
    private fun createNotification(): Notification = createBuilder()
        .run {
            setSmallIcon(Configs.smallIcon)
            setContentTitle(Configs.title)
            setContentText(Configs.contentText)
            build()
        }

    ///
    /// 创建通知渠道
    ///
    private fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created when it is missing, and also when the lookup returns it but
            // isChannelDeleted reports it as deleted.
            notificationManager.getNotificationChannel("player_#1").let {
                if (it != null && !isChannelDeleted(it)) {
                    logDebug { "createNotificationChannel --> $it is exist and not deleted, directly return" }
                    return
                }
                logDebug { "createNotificationChannel --> NotificationChannel is not exist" }
                val nc = NotificationChannel("player_#1", "播放器控制栏", NotificationManager.IMPORTANCE_DEFAULT)
                nc.enableLights(false)
                nc.setShowBadge(false)
                nc.setSound(null, null)
                nc.enableVibration(false)
                nc.description = "关闭后将无法正常播放音频，请谨慎操作"
                notificationManager.createNotificationChannel(nc)
            }
        }
    }

    @SuppressLint("SoonBlockedPrivateApi", "PrivateApi")
    private fun isChannelDeleted(nc: NotificationChannel): Boolean {
        try {
            // isDeleted is called reflectively. If the method is missing or inaccessible, the
            // method returns true, so the channel is treated as deleted and recreated. Other
            // reflection failures propagate to the caller's catch.
            val isDeletedMethod = NotificationChannel::class.java.getDeclaredMethod("isDeleted")
            isDeletedMethod.isAccessible = true
            return isDeletedMethod.invoke(nc) as Boolean
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return true
    }

    ///
    /// 取消显示通知
    ///
    private fun cancelNotificationDelayed() {
        try {
            // Cancels, leaves the foreground state removing the notification, and deletes the
            // channel, so the next start recreates it before the provider is told to stop.
            notificationManager.cancel(20200520)
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel("player_#1")
            }
            buildNotification()?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun postNotificationDelayed(notification: Notification?) {
        throttleHandler.removeCallbacksAndMessages(null)
        // Example: posts at 0, 50 and 100 ms leave only the last one, which is shown at 260 ms.
        throttleHandler.postDelayed({ postNotificationTask(notification) }, 160)
    }

    private fun postNotificationTask(notification: Notification?) {
        startForegroundNotification(notification)
    }

    private fun startForegroundNotification(notification: Notification?) {
        try {
            // The channel is ensured first because on API 26+ a notification on a missing channel
            // is not shown. startForeground, notify and the cancel all use the same id, so each
            // post replaces the last.
            createNotificationChannel2()
            service.startForeground(20200520, notification)
            notificationManager.notify(20200520, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    ///
    /// 注册广播，用于响应Notification点击
    ///
    @Suppress("DEPRECATION", "UNCHECKED_CAST", "INACCESSIBLE_TYPE")
    private fun registerReceiver3() {
        try {
            // Unregistering first keeps repeated calls from showNotification, refreshNotification
            // and updateNotificationView from registering the receiver twice.
            unregisterReceiver3()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. That still
                // includes the notification's PendingIntents, which are sent with this app's
                // identity.
                service.registerReceiver(receiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                service.registerReceiver(receiver, receiverFilter)
            }
            receiverRegistered = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    ///
    /// 取消广播，用于响应Notification点击
    ///
    private fun unregisterReceiver3() {
        try {
            if (receiverRegistered) {
                service.unregisterReceiver(receiver)
                receiverRegistered = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    ///
    /// 日志输出
    ///
    private fun logDebug(block: AbsLogger.MsgBlock) {
        LoggerManager.debug(block)
    }
    private fun logInfo(block: AbsLogger.MsgBlock) {
        LoggerManager.error(block)
    }

    ///
    /// 通知栏相关配置
    ///
    object Configs {
        var launchIntent: Intent? = null
        var showFlags = 0
        var notificationProvider: INotification? = null
        var enabled = true
            private set
        var ticker = "音频播放器"
        var smallIcon: Int = R.mipmap.ic_launcher
        var title = "音频播放器"
        var contentText = "音频播放器"
        ///
        /// 预创建通知通道
        ///
        fun preCreateNotificationChannel(ctx: Context) {
            LoggerManager.debug { "preCreateNotificationChannel start." }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel("player_#1", "播放器控制栏", NotificationManager.IMPORTANCE_DEFAULT).apply {
                        enableLights(false)
                        setShowBadge(false)
                        setSound(null, null)
                        enableVibration(false)
                        description = "关闭后将无法正常播放音频，请谨慎操作"
                        (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.createNotificationChannel(this)
                    }
                    LoggerManager.debug { "preCreateNotificationChannel success." }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LoggerManager.debug { "preCreateNotificationChannel end." }
        }
    }

    ///
    /// Notification交互Receiver
    ///
    private class NotificationActionReceiver(manager: PlayerNotificationManager) : BroadcastReceiver() {
        /**
         * Once the manager is collected, manager, player and service all read null, and every
         * branch does nothing.
         */
        private var managerRef: WeakReference<PlayerNotificationManager>? = WeakReference(manager)
        private val player get() = manager?.playerService
        private val manager get() = managerRef?.get()
        private val service get() = manager?.service
        companion object {
            /**
             * Lives in the companion, so one timestamp is shared by every receiver instance and
             * all four throttled actions.
             */
            private var lastClickTime: Long = 0
            fun isThrottled(): Boolean {
                val currentTime = System.currentTimeMillis()
                // Example: play at 1000 ms, then next at 1200 ms; 200 < 300, so next is ignored.
                // The timestamp still moves to 1200, so taps kept 200 ms apart stay ignored until
                // a 300 ms gap.
                val throttled = currentTime - lastClickTime < 300
                lastClickTime = currentTime
                return throttled
            }
        }

        override fun onReceive(context: Context, intent: Intent?) {
            manager?.logDebug { "action: ${intent?.action}" }
            // Branch values are re-read from the manager on every broadcast; anything unmatched
            // falls to the else log.
            when (intent?.action) {
                manager?.pauseAction -> {
                    // 防抖：300毫秒内只允许一次点击
                    if (isThrottled()) return
                    player?.pause()
                }
                manager?.playAction -> {
                    // 防抖：300毫秒内只允许一次点击
                    if (isThrottled()) return
                    player?.start()
                }
                manager?.prevAction -> {
                    // 防抖：300毫秒内只允许一次点击
                    if (isThrottled()) return
                    player?.skipToPrevious(10240)
                }
                manager?.nextAction -> {
                    // 防抖：300毫秒内只允许一次点击
                    if (isThrottled()) return
                    player?.skipToNext(10240)
                }
                manager?.closeAction -> {
                    // Close is not throttled. It pauses, then dismisses, which unregisters this
                    // receiver and schedules the cancel.
                    player?.pause()
                    manager?.dismissNotification()
                }
                manager?.mainAction -> {
                    service
                        ?.run {
                            //根据包名启动
                            Configs.launchIntent
                                ?.run {
                                    // Changes the shared Configs.launchIntent, as getContentIntent
                                    // does. NEW_TASK is needed because the activity is started
                                    // from a service context.
                                    setPackage(packageName)
                                    putExtra("from-notify", true)
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                ?.let {
                                    startActivity(it)
                                    // 手动收起通知栏
                                    collapseStatusBar()
                                }
                        }
                }
                else -> manager?.logInfo { "Unknown intent ignored. Action=${intent?.action}" }
            }
        }

        // 手动收起通知栏
        fun collapseStatusBar() {
            service?.let {
                try {
                    // "statusbar" and collapsePanels are hidden platform API, so they are reached
                    // by reflection. Any failure, including a null from the !! below, is caught
                    // and printed.
                    val statusBarService = it.getSystemService("statusbar")
                    val collapse = statusBarService!!.javaClass.getMethod("collapsePanels")
                    collapse.invoke(statusBarService)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
