package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlayableSoundSource

/**
 * 获取Sound信源的接口
 */
interface IV2GainPlayableSource {
    /**
     * 获取信源信息
     *
     * @param sound 需要获取信源的Sound
     */
    suspend fun gainSound(sound: PlayableSound): Result<PlayableSoundSource>
}
