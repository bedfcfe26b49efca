/*
 * Casts a nullable PlayableSound to PlayableSoundImpl; null stays null, and another subclass
 * throws ClassCastException.
 */
@file:JvmName("PlayableSoundExtrasKt")

package com.ralbetec.jalnoren.recommend.overseas.base.audio

import com.ralbetec.android.audioplayer.pojo.PlayableSound

/**
 * 安全转化为 [PlayableSoundImpl]
 */
fun PlayableSound?.toPlayableSoundImpl(): PlayableSoundImpl? {
    return if (this != null) {
        return this as PlayableSoundImpl
    } else {
        null
    }
}
