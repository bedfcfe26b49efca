/*
 * Contract for building an ExoPlayer instance from an Android Context.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer

interface IExoPlayerCreator {
    fun create(context: Context): ExoPlayer
}
