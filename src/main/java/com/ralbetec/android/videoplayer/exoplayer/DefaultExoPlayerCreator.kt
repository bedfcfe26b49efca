/*
 * Builds a new ExoPlayer on each call. It installs a process-wide cookie manager, turns off
 * extension renderers and uses a default track selector with default seek parameters. It attaches
 * an event logger only in debug mode and applies default audio attributes with audio focus
 * handling.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.content.Context

import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.EventLogger
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger

import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy

internal class DefaultExoPlayerCreator : IExoPlayerCreator {

    override fun create(context: Context): ExoPlayer {

        val cookieManager = CookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        // CookieHandler.setDefault is JVM-wide, so each call replaces the handler used by all
        // HttpURLConnection-based requests, including DefaultHttpDataSource.
        CookieHandler.setDefault(cookieManager)

        val renderersFactory = DefaultRenderersFactory(context).setExtensionRendererMode(
            // 0：不使用扩展渲染器
            0)

        val player =
            ExoPlayer.Builder(context).setRenderersFactory(renderersFactory)
                .setTrackSelector(DefaultTrackSelector(context))
                .setSeekParameters(SeekParameters.DEFAULT)
                .build()

        val trackSelectionParameters =
            TrackSelectionParameters.Builder(context).build()
        player.setTrackSelectionParameters(trackSelectionParameters)

        if (AbsLogger.debugMode) {
            player.addAnalyticsListener(EventLogger())
        }
        // DefaultExoPlayer.preparePlayable later replaces these with movie attributes and turns
        // focus handling off.
        player.setAudioAttributes(
            AudioAttributes.DEFAULT, true)
        return player
    }
}
