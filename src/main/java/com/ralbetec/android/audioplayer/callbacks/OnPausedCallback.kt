/*
 * Lambda-friendly listener for pause events; it receives no state, only notification.
 */
package com.ralbetec.android.audioplayer.callbacks

fun interface OnPausedCallback {
    fun onPaused()
}
