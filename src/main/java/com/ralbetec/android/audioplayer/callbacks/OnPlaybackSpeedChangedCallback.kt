/*
 * Lambda-friendly listener given the previous and the new playback speed as floats.
 */
package com.ralbetec.android.audioplayer.callbacks

fun interface OnPlaybackSpeedChangedCallback {
    fun onPlaybackSpeedChanged(oldSpeed: Float, newSpeed: Float)
}
