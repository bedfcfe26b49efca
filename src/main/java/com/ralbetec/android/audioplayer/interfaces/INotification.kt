/*
 * Builds media notifications from a NotificationCompat.Builder and holds PendingIntents for play,
 * pause, previous, next, delete and content taps, each passed in through its own setter. Three
 * synchronous build methods always return a Notification, and the custom and compact forms also
 * take a RemoteViewBean. buildNotificationAsync suspends and may return null, so its callers must
 * handle a missing notification.
 */
package com.ralbetec.android.audioplayer.interfaces

import android.app.Notification
import android.app.PendingIntent
import androidx.core.app.NotificationCompat
import com.ralbetec.android.audioplayer.pojo.RemoteViewBean

/**
 * 通知栏接口
 */
interface INotification {
    fun setPlayIntent(playIntent: PendingIntent)

    fun setPauseIntent(pauseIntent: PendingIntent)

    fun setPreviousIntent(previousIntent: PendingIntent)

    fun setNextIntent(nextIntent: PendingIntent)

    fun setDeleteIntent(deleteIntent: PendingIntent)

    fun setContentIntent(contentIntent: PendingIntent)

    fun buildNotification(builder: NotificationCompat.Builder): Notification

    fun buildCustomNotification(
        builder: NotificationCompat.Builder,
        remoteViewBean: RemoteViewBean
    ): Notification

    fun buildCompactNotification(
        builder: NotificationCompat.Builder,
        remoteViewBean: RemoteViewBean
    ): Notification

    fun stop()

    suspend fun buildNotificationAsync(builder: NotificationCompat.Builder): Notification?
}
