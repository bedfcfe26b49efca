/*
 * Converts between the player's PlayableSound and AudioDetailBean in both directions. Album and
 * episode fields that PlayableSound has no property for travel as JSON in its extras string,
 * through PlayableSoundExtras. The list versions map each element in order into an ArrayList sized
 * to the source. Duration is divided by 1000 on the way to the bean and multiplied by 1000 on the
 * way back.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlayableSoundExtras
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean

fun PlayableSound.toAudioDetailBean(): AudioDetailBean {
    // Every album field, and the episode fields without a matching PlayableSound property, are
    // read from this parsed extras object.
    val extraInfo = GsonUtils.fromJson(extras, PlayableSoundExtras::class.java)
    return AudioDetailBean(
        albumId = extraInfo.albumId,
        albumName = extraInfo.albumName,
        albumSubTitle = extraInfo.albumSubTitle,
        albumCover = extraInfo.albumCover,
        albumDes = extraInfo.albumDes,
        albumPrice = extraInfo.albumPrice,
        albumAudioCount = extraInfo.albumAudioCount,
        albumSerialInfo = extraInfo.albumSerialInfo,
        audioId = id.toInt(),
        audioName = name,
        subTitle = extraInfo.subName,
        duration = duration / 1000,
        lang = language,
        isNew = extraInfo.isNew,
        no = extraInfo.no,
        cover = coverImgPath,
        contentUrl = extraInfo.contentUrl,
        sourceType = extraInfo.sourceType,
        headDuration = skipLength,
        0,
        extraInfo.publishDate,
        extraInfo.refPrice,
        extraInfo.playFromType,
        null
    )
}

fun List<PlayableSound>.toAudioDetailBeans(): List<AudioDetailBean> {
    val result = ArrayList<AudioDetailBean>(size)
    for (sound in this) {
        result.add(sound.toAudioDetailBean())
    }
    return result
}

fun AudioDetailBean.toPlayableSound(): PlayableSound {
    val bean = this
    return PlayableSoundImpl().apply {
        id = bean.audioId.toString()
        name = bean.audioName
        language = bean.lang
        coverImgPath = bean.cover
        // Inverse of the division by 1000 in toAudioDetailBean.
        duration = bean.duration * 1000
        skipLength = bean.headDuration
        // description carries the album name, not episode text.
        description = bean.albumName
        // albumSerialInfo is always written as an empty string, so a round trip through this bean
        // does not keep it.
        extras =
            GsonUtils.toJson(
                PlayableSoundExtras(
                    albumId = bean.albumId,
                    albumName = bean.albumName,
                    albumSubTitle = bean.albumSubTitle,
                    albumCover = bean.albumCover,
                    albumDes = bean.albumDes,
                    albumPrice = bean.albumPrice,
                    albumAudioCount = bean.albumAudioCount,
                    albumSerialInfo = "",
                    subName = bean.subTitle,
                    no = bean.no,
                    contentUrl = bean.contentUrl,
                    sourceType = bean.sourceType,
                    playFromType = bean.playFromType,
                    publishDate = bean.publishDate,
                    refPrice = bean.refPrice
                )
            )
    }
}

fun List<AudioDetailBean>.toPlayableSounds(): List<PlayableSound> {
    val result = ArrayList<PlayableSound>(size)
    for (bean in this) {
        result.add(bean.toPlayableSound())
    }
    return result
}
