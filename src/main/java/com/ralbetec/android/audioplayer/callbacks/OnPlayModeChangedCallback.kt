/*
 * Lambda-friendly listener given both the previous and the new integer play mode.
 */
package com.ralbetec.android.audioplayer.callbacks

fun interface OnPlayModeChangedCallback {
    fun onPlayModeChanged(oldMode: Int, newMode: Int)
}
