/*
 * Contract for owning a MediaSessionCompat. Implementations set it up from a context and a player,
 * expose it and release it, while the default method routes media button intents to it.
 */
package com.ralbetec.android.mediaplayer.base

import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.session.MediaButtonReceiver

/**
 * MediaSession的管理器
 */
interface IMediaSessionManager {
    fun init(context: Context, player: Any?)

    /**
     * Passes the intent to MediaButtonReceiver.handleIntent only when a session exists and the
     * action is ACTION_MEDIA_BUTTON; otherwise it is ignored.
     */
    fun handleMediaButtonIntent(intent: Intent?) {
        getMediaSession()?.takeIf { intent?.action == Intent.ACTION_MEDIA_BUTTON }?.let {
            MediaButtonReceiver.handleIntent(it, intent)
        }
    }

    fun getMediaSession(): MediaSessionCompat?

    fun release()
}
