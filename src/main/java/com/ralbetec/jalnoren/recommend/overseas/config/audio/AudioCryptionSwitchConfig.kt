package com.ralbetec.jalnoren.recommend.overseas.config.audio

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * desc : 音频加密开关
 */
@Keep
data class AudioCryptionSwitchConfig(@SerializedName("isAudioCryption") val isAudioCryption: Int = 1)
