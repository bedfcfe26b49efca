/*
 * Like OnSoundEndCallback, but an integer reason code comes first.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

fun interface OnV2SoundEndCallback {
    fun onV2SoundEnd(reason: Int, sound: PlayableSound?, streamProgress: Long)
}
