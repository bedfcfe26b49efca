/*
 * Single-method listener told which sound finished; usable as a lambda.
 */
package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

fun interface OnCompletedCallback {
    fun onCompleted(sound: PlayableSound)
}
