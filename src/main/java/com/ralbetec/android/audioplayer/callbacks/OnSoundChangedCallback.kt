/*
 * Lambda-friendly listener receiving the new sound, possibly null, and an integer reason code.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

fun interface OnSoundChangedCallback {
    fun onSoundChanged(sound: PlayableSound?, reason: Int)
}
