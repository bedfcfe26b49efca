/*
 * Lambda-friendly, argument-free listener notified when playback enters the playing state.
 */
package com.ralbetec.android.audioplayer.callbacks

fun interface OnPlayingCallback {
    fun onPlaying()
}
