/*
 * Lambda-friendly listener receiving the prepared sound, which may be null.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

fun interface OnPreparedCallback {
    fun onPrepared(sound: PlayableSound?)
}
