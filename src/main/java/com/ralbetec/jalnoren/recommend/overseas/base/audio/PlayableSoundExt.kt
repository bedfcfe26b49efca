/*
 * Builds player sounds from album and audio fields and compares them by audio id and album id.
 * toPlayableSound sets the base PlayableSound fields directly and serializes the album data into
 * the extras JSON string, which PlayableSoundImpl parses back for albumId. isSameSound delegates
 * to matchesIdAndAlbum, so two sounds match only when both ids agree.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.util.GsonUtils

fun toPlayableSound(
    albumId: Int,
    albumName: String,
    albumSubTitle: String,
    albumCover: String,
    albumDes: String,
    albumPrice: Double,
    albumAudioCount: Int,
    albumPlayCount: String,
    albumSerialInfo: String,
    audioId: Int,
    audioName: String,
    subTitle: String,
    duration: Long,
    lang: String,
    isNew: Boolean,
    no: Int,
    cover: String,
    contentUrl: String,
    sourceType: Int,
    playCount: String,
    headDuration: Long,
    publishDate: Long,
    refPrice: Double,
): PlayableSound {
    return PlayableSoundImpl().also {
        it.id = audioId.toString()
        it.name = audioName
        it.language = lang
        it.coverImgPath = cover
        // Duration is scaled by 1000, so 90 becomes 90000, while headDuration is stored unscaled.
        it.duration = duration * 1000
        it.skipLength = headDuration

        // 描述字段存放专辑名
        it.description = albumName

        // Album fields exist only inside this JSON, so PlayableSoundImpl returns defaults for them
        // when extras is empty.
        it.extras = GsonUtils.toJson(
            PlayableSoundExtras(
                albumId = albumId,
                albumName = albumName,
                albumSubTitle = albumSubTitle,
                albumCover = albumCover,
                albumDes = albumDes,
                albumPrice = albumPrice,
                albumAudioCount = albumAudioCount,
                albumPlayCount = albumPlayCount,
                albumSerialInfo = albumSerialInfo,
                contentUrl = contentUrl,
                audioType = 10,
                subName = subTitle,
                playCount = playCount,
                no = no,
                isNew = isNew,
                publishDate = publishDate,
                refPrice = refPrice,
                sourceType = sourceType
            )
        )
    }
}

fun PlayableSoundImpl.matchesIdAndAlbum(id: Int, albumId: Int): Boolean {
    // albumId comes from the parsed extras, so a sound without extras compares with album 0.
    return this.id == id.toString() && this.albumId == albumId
}

fun PlayableSoundImpl.isSameSound(other: PlayableSoundImpl?): Boolean {
    if (other == null) return false
    if (this === other) return true
    // other.id.toInt() throws NumberFormatException when the id is not numeric.
    return this.matchesIdAndAlbum(other.id.toInt(), other.albumId)
}
