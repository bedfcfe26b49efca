/*
 * Single-method contract, usable as a lambda, that turns a PlayableVideo into ExoPlayer MediaItems
 * with a Context.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

fun interface IMediaItemsCreator {
    fun createMediaItems(context: Context, playableVideo: PlayableVideo): List<MediaItem>
}
