/*
 * Lambda-friendly listener given the previous and current sound, either possibly null, plus a
 * reason.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

fun interface OnV2SoundChangedCallback {
    fun onV2SoundChanged(old: PlayableSound?, current: PlayableSound?, reason: Int)
}
