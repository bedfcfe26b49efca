/*
 * Builds the audio player's notification from two custom RemoteViews layouts, a compact one and a
 * big one, both filled from the current remoteViewBean. Each build entry point stores or adjusts
 * that bean and then calls buildWithRemoteViews, which creates the views if needed, binds texts,
 * default cover and buttons, and builds the notification. buildNotificationAsync works on the
 * views a previous build left behind: it loads the cover through imageLoader on the IO dispatcher
 * and writes the bitmap, or the default cover, into both views. The PendingIntent setters only
 * store intents, which are attached at the next bind, so set them before building. stop() drops
 * the views so the next build inflates new ones.
 */
package com.ralbetec.android.audioplayer

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.ralbetec.android.audioplayer.interfaces.IImageLoader
import com.ralbetec.android.audioplayer.interfaces.INotification
import com.ralbetec.android.audioplayer.notification.PlayerNotificationManager
import com.ralbetec.android.audioplayer.pojo.RemoteViewBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//音频播放默认通知类
class DefaultNotification(private val context: Context, private val imageLoader: IImageLoader?) :
    INotification {

    /**
     * Kept across builds so buildNotificationAsync draws into the same views; null before the first build
     * and after stop().
     */
    internal var contentView: RemoteViews? = null
    internal var bigContentView: RemoteViews? = null
    /**
     * Each intent is read only when bindControls runs, so setting one after a build changes
     * nothing until the next build; one still unset at bind time is bound as null.
     */
    private var pauseIntent: PendingIntent? = null
    private var playIntent: PendingIntent? = null
    private var prevIntent: PendingIntent? = null
    private var nextIntent: PendingIntent? = null
    private var closeIntent: PendingIntent? = null
    private var contentIntent: PendingIntent? = null
    private val _packageName by lazy {
        context.packageName
    }
    /**
     * Resolved on the first default-cover bind and passed to setImageViewResource as a drawable
     * resource id.
     */
    private val mDefaultCoverImageResId by lazy{PlayerNotificationManager.Configs.showFlags}

    //通知的内容
    internal var remoteViewBean = RemoteViewBean("用声音点亮童年", "示例电台", false, false, false, "")

    /**
     * 找到对应的id控件，把封面图设置给它
     *
     * @param remoteViews
     * @param bitmap
     */
    internal fun setCoverBitmap(remoteViews: RemoteViews?, bitmap: Bitmap?) {
        // Null views are skipped without error, which happens before the first build or after
        // stop().
        if (remoteViews != null) {
            remoteViews.setImageViewBitmap(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyIcon,
                bitmap
            )
        }
    }

    /**
     * 设置默认的封面图
     *
     * @param remoteViews
     */
    internal fun setDefaultCover(remoteViews: RemoteViews?) {
        if (remoteViews != null) {
            remoteViews.setImageViewResource(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyIcon,
                mDefaultCoverImageResId
            )
        }
    }

    /**
     * 设置按钮样式及是否可点击
     */
    private fun bindControls(remoteViews: RemoteViews?) {
            if (remoteViews == null) return
        //播放/暂停按钮
        if (remoteViewBean.isPlaying) {
            remoteViews.setImageViewResource(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPlayOrPause,
                com.jalnoren.foundation.audioplayer.notification.R.drawable.audio_player_notify_btn_dark_pause
            )
            remoteViews.setOnClickPendingIntent(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPlayOrPause,
                pauseIntent
            )
        } else {
            remoteViews.setImageViewResource(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPlayOrPause,
                com.jalnoren.foundation.audioplayer.notification.R.drawable.audio_player_notify_btn_dark_play
            )
            remoteViews.setOnClickPendingIntent(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPlayOrPause,
                playIntent
            )
        }
        //上一首按钮
        if (remoteViewBean.hasPrev) {
            remoteViews.setImageViewResource(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPre,
                com.jalnoren.foundation.audioplayer.notification.R.drawable.audio_player_notify_btn_dark_prev
            )
            remoteViews.setOnClickPendingIntent(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPre,
                prevIntent
            )
        } else {
            // With no previous item the icon is swapped and the click intent cleared.
            remoteViews.setImageViewResource(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPre,
                com.jalnoren.foundation.audioplayer.notification.R.drawable.audio_player_notify_btn_prev_pressed
            )
            remoteViews.setOnClickPendingIntent(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyPre,
                null
            )
        }
        //下一首按钮
        if (remoteViewBean.hasNext) {
            // The next button follows the same rule as the previous button: with hasNext false its
            // click intent is cleared, so taps do nothing.
            remoteViews.setImageViewResource(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyNext,
                com.jalnoren.foundation.audioplayer.notification.R.drawable.audio_player_notify_btn_dark_next
            )
            remoteViews.setOnClickPendingIntent(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyNext,
                nextIntent
            )
        } else {
            remoteViews.setImageViewResource(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyNext,
                com.jalnoren.foundation.audioplayer.notification.R.drawable.audio_player_notify_btn_next_pressed
            )
            remoteViews.setOnClickPendingIntent(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyNext,
                null
            )
        }
        //关闭按钮
        remoteViews.setOnClickPendingIntent(
            com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_img_notifyClose,
            closeIntent
        )
        //主面板区域点击意图
        remoteViews.setOnClickPendingIntent(
            com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_rl_notify,
            contentIntent
        )
    }

    /**
     * 设置标题、副标题，无封面图时使用默认封面，再绑定按钮
     */
    private fun bindTexts(remoteViews: RemoteViews?) {
        // Title and subtitle are always written; the subtitle view is forced visible each time.
        remoteViews?.let {
            remoteViews.setTextViewText(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_txt_notifyMusicName,
                remoteViewBean.title
            )
            remoteViews.setViewVisibility(
                com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_txt_notifySubName,View.VISIBLE)
                remoteViews.setTextViewText(
                    com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_txt_notifySubName,
                    remoteViewBean.description
                )
            // With a path set, the previous image stays until buildNotificationAsync loads the new one.
            if (remoteViewBean.coverImagePath.isNullOrEmpty()){
                setDefaultCover(remoteViews)
            }
        }
        // Called outside the let because bindControls does its own null check.
        bindControls(remoteViews)
    }

    private fun buildWithRemoteViews(b: NotificationCompat.Builder): Notification {
        // Existing views are reused, so a cover bitmap set by an earlier async load survives a
        // rebuild while coverImagePath stays non-empty.
        contentView = contentView ?: RemoteViews(
            _packageName,
            com.jalnoren.foundation.audioplayer.notification.R.layout.audio_view_notify_play
        )
        bigContentView = bigContentView ?: RemoteViews(
            _packageName,
            com.jalnoren.foundation.audioplayer.notification.R.layout.audio_view_notify_play_big
        )
        // Both layouts receive identical data, so the compact and expanded forms always show the
        // same state.
        bindTexts(contentView)
        bindTexts(bigContentView)
        b.setCustomContentView(contentView)
        b.setCustomBigContentView(bigContentView)
        return b.build()
    }

    /**
     * 加载封面图并更新到通知中，加载失败时使用默认封面
     *
     * @param builder NotificationCompat.Builder
     * @return Notification
     */
    override suspend fun buildNotificationAsync(builder: NotificationCompat.Builder): Notification {
        // Captured before the suspending load, so the path loaded is the one current at call time
        // even if a build replaces remoteViewBean meanwhile.
        val coverImagePath = remoteViewBean.coverImagePath
        //更新图片，更新结束后，添加到notification中
        if (coverImagePath.isNullOrEmpty()) {
            setDefaultCover(contentView)
            setDefaultCover(bigContentView)
        } else {
            try {
                // The load runs on the IO dispatcher; the result is written into the views after
                // resuming on the caller's context.
                val bitmap =withContext(Dispatchers.IO){
                    imageLoader?.loadImage(coverImagePath)
                }
                // A null result, whether the loader returns null or imageLoader itself is null,
                // falls back to the default cover.
                bitmap?.let {
                    setCoverBitmap(contentView, it)
                    setCoverBitmap(bigContentView, it)
                } ?: run {
                    setDefaultCover(contentView)
                    setDefaultCover(bigContentView)
                }
            }catch (e: Exception){
                setDefaultCover(contentView)
                setDefaultCover(bigContentView)
            }
        }
        // The views are set again because the builder passed in may not carry them yet.
        builder.setCustomContentView(contentView)
        builder.setCustomBigContentView(bigContentView)
        return builder.build()
    }

    /**
     * 以非播放状态创建通知
     * @param builder NotificationCompat.Builder
     * @return Notification
     */
    override fun buildNotification(builder: NotificationCompat.Builder): Notification {
        // Mutates the stored bean in place, so later builds and buildNotificationAsync also see
        // isPlaying false until another bean is stored.
        remoteViewBean.isPlaying = false
        return this.buildWithRemoteViews(builder)
    }

    override fun setPlayIntent(pendingIntent: PendingIntent) {
        playIntent = pendingIntent
    }

    override fun setPauseIntent(pendingIntent: PendingIntent) {
        pauseIntent = pendingIntent
    }

    override fun setPreviousIntent(pendingIntent: PendingIntent) {
        prevIntent = pendingIntent
    }

    override fun setNextIntent(pendingIntent: PendingIntent) {
        nextIntent = pendingIntent
    }

    override fun buildCustomNotification(
        builder: NotificationCompat.Builder,
        remoteViewBean: RemoteViewBean
    ): Notification {
        // Copied so the caller's bean is not mutated; isPlaying is forced true whatever the caller
        // passed, e.g. a bean with isPlaying false still shows the pause icon bound to
        // pauseIntent.
        val bean = remoteViewBean.copy()
        bean.isPlaying = true
        this.remoteViewBean = bean
        return this.buildWithRemoteViews(builder)
    }

    override fun setContentIntent(pendingIntent: PendingIntent) {
        contentIntent = pendingIntent
    }

    override fun buildCompactNotification(
        builder: NotificationCompat.Builder,
        remoteViewBean: RemoteViewBean
    ): Notification {
        // 丢弃旧视图，重新创建
        this.remoteViewBean = remoteViewBean.copy()
        // With both views null, buildWithRemoteViews inflates fresh layouts, so no cover bitmap
        // from the previous views carries over.
        this.contentView = null
        this.bigContentView = null
        return this.buildWithRemoteViews(builder)
    }



    /**
     * Stored as closeIntent and bound to the close button in bindControls, not handed to the
     * builder as its delete intent.
     */
    override fun setDeleteIntent(pendingIntent: PendingIntent) {
        closeIntent = pendingIntent
    }

     /**
      * Afterwards the next build inflates new views. Until then buildNotificationAsync has no views to
      * draw into.
      */
     override fun stop() {
        //移除所有视图
         contentView?.removeAllViews(com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_rl_notify)
         bigContentView?.removeAllViews(com.jalnoren.foundation.audioplayer.notification.R.id.audio_player_notify_rl_notify)
         // Clearing the fields makes setCoverBitmap and setDefaultCover no-ops and makes the next
         // build inflate new layouts.
         contentView= null
         bigContentView= null
    }
}
