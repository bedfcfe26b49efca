/*
 * Lambda-friendly listener given the ended sound, possibly null, and its stream progress.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

fun interface OnSoundEndCallback {
    fun onSoundEnd(sound: PlayableSound?, streamProgress: Long)
}
