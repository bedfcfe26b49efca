/*
 * Single-method contract, usable as a lambda, that builds an ExoPlayer MediaSource from a
 * PlayableVideo.
 */
package com.ralbetec.android.videoplayer.exoplayer

import com.google.android.exoplayer2.source.MediaSource
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

fun interface IMediaSourceCreator {
    fun createMediaSource(playableVideo: PlayableVideo): MediaSource
}
