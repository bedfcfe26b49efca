/*
 * Non-fun interface taking one sound; Kotlin callers need an object expression, not a lambda.
 */
package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.pojo.PlayableSound

interface OnAfterCanPlayCallback {
    fun onAfterCanPlay(sound: PlayableSound)
}
