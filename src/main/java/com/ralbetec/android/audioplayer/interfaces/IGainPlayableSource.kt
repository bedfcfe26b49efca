/*
 * Suspending lookup that turns a sound into its playable source; a null result signals no source
 * was obtained.
 */
package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlayableSoundSource

/**
 * 获取Sound信源的接口
 */
interface IGainPlayableSource {
    suspend fun gainSound(sound: PlayableSound): PlayableSoundSource?
}
