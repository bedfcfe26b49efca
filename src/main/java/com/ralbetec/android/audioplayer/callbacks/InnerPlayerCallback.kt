/*
 * Receives playback engine events; an IPlayback implementation reports through the instance given
 * to its registerCallback.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

/**
 * Internal sink for IPlayback events.
 */
interface InnerPlayerCallback {
    fun onPaused()

    fun onPlaying()

    fun onPrepared(sound: PlayableSound?)

    fun onError(sound: PlayableSound?, errType: Int, message: String?)

    fun onCompleted(sound: PlayableSound)

    /**
     * Unlike onError, also carries originErrType; message stays nullable, whereas
     * OnV2ErrorCallback requires a non-null string.
     */
    fun onV2Error(sound: PlayableSound?, errType: Int, originErrType: Int, message: String?)

    fun onLoadingChanged(isLoading: Boolean)

    companion object
}
