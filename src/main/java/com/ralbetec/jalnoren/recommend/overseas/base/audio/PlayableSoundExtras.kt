package com.ralbetec.jalnoren.recommend.overseas.base.audio

/**
 * 音频额外信息
 */
data class PlayableSoundExtras(
    val albumId: Int = 0,
    val albumName: String = "",
    val albumSubTitle: String = "",
    val albumCover: String = "",
    val albumDes: String = "",
    val albumPrice: Double = 0.0,
    val albumAudioCount: Int = 0,
    val albumPlayCount: String = "",
    val albumSerialInfo: String = "",
    val contentUrl: String = "",
    val subName: String = "",
    val playCount: String = "",
    val no: Int = 0,
    val audioType: Int = 0,
    val isNew: Boolean = false,
    val publishDate: Long = 0,
    val refPrice: Double = 0.0,
    val sourceType: Int = 0,
    var playFromType: Int = 1,
)
