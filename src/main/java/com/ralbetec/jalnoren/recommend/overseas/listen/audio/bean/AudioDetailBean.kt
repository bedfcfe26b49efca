/*
 * Holds one audio track plus a copy of its album's data, and serves as a list item drawn by
 * AudioDetailNormalProxy. fromResponse merges an AudioDetailRes with album fields supplied by the
 * caller, which AudioAlbumDetailBean.fromResponse provides. Along the way it fills in defaults for
 * missing strings and sets a fixed playFromType. isSameSound and isSameAudio check whether a
 * PlayableSoundImpl refers to this track, using the audio id and album id.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.base.audio.PlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.audio.matchesIdAndAlbum
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AudioDetailRes
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.proxy.AudioDetailNormalProxy

/**
 *
 * 音频信息
 */
data class AudioDetailBean(
    val albumId: Int,//专辑id
    val albumName: String,//专辑名称
    val albumSubTitle: String,//专辑名称二级标题
    val albumCover: String,//专辑封面图
    val albumDes: String,//专辑描述
    val albumPrice: Double,//原始价格
    val albumAudioCount: Int,//音频数
    val albumSerialInfo: String,//音频数量，如更新至15集、共15集
    val audioId: Int,//音频id
    val audioName: String,//音频名称
    val subTitle: String,//音频二级标题
    val duration: Long,//音频时长 毫秒 ms
    val lang: String,//音频语言
    val isNew:Boolean,//是否是新的
    val no:Int,//音频序号
    val cover: String,//封面图
    val contentUrl:String,//音频播放地址
    val sourceType:Int,// 音频来源类型，1-服务器，2-app本地
    val headDuration:Long,//片头时长 单位 ms
    val categoryId:Int,//分类id
    val publishDate:Long,//音频发布时间，时间戳
    val refPrice:Double,// 售价
    val playFromType:Int /** 0 nfo, 1 多语言资源包*/,
    private var downloadState: Int?= null,
    private var downloadInfo: DownloadInfo?=null): IVhProxy{
    // 音频限制数量
    val limit = 10

    /**
     * Tells the list framework which proxy class renders this item.
     */
    override fun getVhProxyClazz(): Class<*> {
        return AudioDetailNormalProxy::class.java
    }

    /**
     * The same audio id in the same album as [sound]; a null sound is never the same.
     */
    fun isSameSound(sound: PlayableSoundImpl?): Boolean {
        // Leaves the comparison to matchesIdAndAlbum; the == true turns the null produced by a
        // null sound into false.
        return sound?.matchesIdAndAlbum(audioId, albumId) == true
    }
    companion object {
        fun fromResponse(
            res: AudioDetailRes,
            albumId: Int,
            albumName: String,
            albumSubTitle: String,
            albumCover: String,
            albumDes: String,
            albumPrice: Double,
            albumAudioCount: Int,
            albumSerialInfo: String,
            categoryId: Int,
            downloadState: Int?
        ):AudioDetailBean{
            // A missing lang becomes "en" and other missing strings become empty. isNew is true
            // only when the response value is 1. playFromType is always 1 here whatever the
            // response holds, and downloadInfo is left null.
            return AudioDetailBean(
                albumId = albumId,
                albumName = albumName,
                albumSubTitle = albumSubTitle,
                albumCover = albumCover,
                albumDes = albumDes,
                albumPrice = albumPrice,
                albumAudioCount = albumAudioCount,
                albumSerialInfo = albumSerialInfo,
                audioId = res.audioId,
                audioName = res.audioName.orEmpty(),
                subTitle = res.subTitle.orEmpty(),
                duration = res.duration,
                lang = res.lang ?: "en",
                isNew = res.isNew==1,
                no = res.no,
                cover = res.coverUrl.orEmpty(),
                contentUrl = res.contentUrl.orEmpty(),
                sourceType = res.sourceType,
                headDuration = res.headDuration,
                categoryId = categoryId,
                publishDate = res.publishDate,
                refPrice = res.refPrice,
                playFromType = 1,
                downloadState = downloadState,
            )
        }
    }

    fun isSameAudio(sound: PlayableSoundImpl?): Boolean {
        // Compares sound.id as text with audioId turned into a string, so audio 42 matches only
        // the id "42". albumId must also be equal, and a null sound gives false.
        return sound != null && sound.id == audioId.toString() && sound.albumId == albumId
    }
}
