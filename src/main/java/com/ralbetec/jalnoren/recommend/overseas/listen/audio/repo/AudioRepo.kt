/*
 * Loads album details and play URLs through a lazily created AudioModel and returns each answer as
 * a Result. An album response becomes either an AudioAlbumDetailBean or, through
 * buildPlayableSounds and buildPlayableSound, a playlist of PlayableSound. That playlist combines
 * the album-level values with each episode entry. getPlayUrl adds its own check, so a success
 * always holds a usable url.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.repo

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.framework.exts.transformCatching
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSound
import com.ralbetec.jalnoren.recommend.overseas.base.network.model.AudioModel
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AudioAlbumDetailRes
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AudioDetailRes
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioAlbumDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioPlayUrlBean

class AudioRepo {
    /**
     * Created on the first request and reused for every later call on this repo.
     */
    private val model by lazy {
        AudioModel()
    }


    /**
     * AlbumDetail
     */
    suspend fun getAlbumDetail(albumId: Int, sourceArea: String = ""): Result<AudioAlbumDetailBean> {

        // albumId goes to the model as its decimal string.
        return model.getAlbumDetail(albumId.toString(), sourceArea).transformCatching { res ->
            Result.success(
                AudioAlbumDetailBean.fromResponse(res)
            )
        }
    }

    /**
     * 获取专辑播放列表
     * 直接获取专辑详情请求结果，根据专辑相关信息直接生成播放列表
     * 不通过详情解析
     */
    suspend fun getAlbumPlayList(albumId: Int, sourceArea: String = ""): Result<List<PlayableSound>> {
        // Same request as getAlbumDetail, but the response goes to buildPlayableSounds. A null
        // response or an empty episode list therefore gives a successful empty list, not a
        // failure.
        return model.getAlbumDetail(albumId.toString(), sourceArea).transformCatching { res ->
            Result.success(buildPlayableSounds(res))
        }
    }

    /**
     * 获取播放地址
     */
    suspend fun getPlayUrl(
        audioId: Int, retryCount: Int = 0, sourceType: Int = 0
    ): Result<AudioPlayUrlBean> {
        // retryCount and sourceType are passed through unchanged.
        return model.getPlayUrl(
            audioId = audioId, retryCount = retryCount, sourceType = sourceType
        ).transformCatching { res ->
            val url = res?.url
            // A null response or a null or empty url becomes a failure, so a success always carries a non-empty url.
            if (res != null && !url.isNullOrEmpty()) {
                // Fields are passed positionally, so their order must match the AudioPlayUrlBean
                // constructor.
                Result.success(
                    AudioPlayUrlBean(
                        res.canRetry, res.policyId, res.rate, url, res.lang, res.duration
                    )
                )
            } else {
                Result.failure(IllegalArgumentException("url can't be null or empty"))
            }
        }
    }

    /**
     * 直接根据专辑详情中的分集信息，构建播放集合
     */
    private fun buildPlayableSounds(res: AudioAlbumDetailRes?): List<PlayableSound> {
        // A null response, or a null or empty episode list, gives an empty playlist.
        if (res == null || (res.list.isNullOrEmpty())) {
            return emptyList()
        } else {
            val albumId = res.albumId
            // Missing album text becomes an empty string, so every built sound gets non-null album
            // values.
            val albumName = res.albumName ?: ""
            val albumSubTitle = res.subTitle ?: ""
            val albumCover = res.coverUrl ?: ""
            val albumDes = res.albumDes ?: ""
            val albumPrice = res.price
            val albumAudioCount = res.audioCount
            // The album response has no play count, so every sound gets an empty string here.
            val albumPlayCount = ""

            //albumSerialInfo
            val albumSerialInfo = when (res.isComplete) {
                //isComplete:1 完结，serialInfo:6集全（audioCount为6时）
                1 -> {
                    "${res.audioCount}集全"
                }
                else -> {
                    // Any isComplete other than 1 uses the server's serialInfo. For example,
                    // isComplete 0 with serialInfo null gives an empty string.
                    res.serialInfo ?: ""
                }
            }

            //音频列表
            val resultList = ArrayList<PlayableSound>()
            // Episodes keep the server's order. A null entry makes buildPlayableSound return null
            // and is then skipped.
            res.list?.forEach {
                //根据专辑和分集信息生成对应播放信息
                val playableSound =
                    buildPlayableSound(
                        res = it,
                        albumId = albumId,
                        albumName = albumName,
                        albumSubTitle = albumSubTitle,
                        albumCover = albumCover,
                        albumDes = albumDes,
                        albumPrice = albumPrice,
                        albumAudioCount = albumAudioCount,
                        albumPlayCount = albumPlayCount,
                        albumSerialInfo = albumSerialInfo
                    )

                if (playableSound != null) {
                    resultList.add(playableSound)
                }
            }
            return resultList
        }
    }

    /**
     * Combines the shared album values with one episode. Missing episode text becomes an empty
     * string, and a missing lang becomes "en". isNew is true only when the flag equals 1, so 0 or
     * 2 both give false.
     */
    private fun buildPlayableSound(
        res: AudioDetailRes?,
        albumId: Int,
        albumName: String,
        albumSubTitle: String,
        albumCover: String,
        albumDes: String,
        albumPrice: Double,
        albumAudioCount: Int,
        albumPlayCount: String,
        albumSerialInfo: String
    ): PlayableSound? {

        // A null episode yields null, which the caller drops.
        if ((res == null)) {
            return null
        } else {
            return toPlayableSound(
                albumId = albumId,
                albumName = albumName,
                albumSubTitle = albumSubTitle,
                albumCover = albumCover,
                albumDes = albumDes,
                albumPrice = albumPrice,
                albumAudioCount = albumAudioCount,
                albumPlayCount = albumPlayCount,
                albumSerialInfo = albumSerialInfo,
                audioId = res.audioId,
                audioName = res.audioName ?: "",
                subTitle = res.subTitle ?: "",
                duration = res.duration,
                lang = res.lang ?: "en",
                isNew = res.isNew == 1,
                no = res.no,
                cover = res.coverUrl ?: "",
                contentUrl = res.contentUrl ?: "",
                sourceType = res.sourceType,
                playCount = res.playCount ?: "",
                headDuration = res.headDuration,
                publishDate = res.publishDate,
                refPrice = res.refPrice
            )
        }
    }

}
