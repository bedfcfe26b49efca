/*
 * Represents one playable episode, built either from a pair of network responses or from a
 * downloaded offline item, and carries its language, duration, price flags and a mark-tag code. On
 * every construction the init block asks ForbiddenInit whether the album or the episode is blocked
 * and stores the answer in the inherited active field. Price flags are derived once in the
 * factories and fed into MarkTagConfig, so the tag code reflects the flags as they were at
 * creation.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.bean

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoAlbumDetailPageResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoDetailResponse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic.BaseBusiness
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.video.annotation.VideoPlayQueueType
import com.ralbetec.jalnoren.recommend.overseas.base.video.proxy.VideoDetailProxy

/**
 * Data-class equality and hashCode include the var fields defaultLang, isLimitFree and isVip, so
 * changing one of them changes equality and the hash; isSameMedia is the looser check.
 */
data class VideoDetailBean(
    var defaultLang: String,
    val id: Int,
    val albumId: Int,
    val albumName: String,
    val cover: String,
    val lang: String,
    val mediaType: Int,
    val name: String,
    val no: Int,
    val duration: Long,
    val playQueueType: Int = 1,
    val markTagConfig: Int = 0,
    var isLimitFree: Boolean,
    var isVip: Boolean,
    val price: Double? = 0.0,
    val priceInfo: PriceInfoBean? = null,
    val albumPrice: Double? = 0.0,
    val albumPriceInfo: PriceInfoBean? = null
) : BaseBusiness(), IVhProxy {

    /**
     * Runs for every instance, including those made by copy(), so active is recomputed each time.
     * id and albumId are already assigned here because constructor properties are set before init
     * blocks run.
     */
    init {
        onStart()
    }

    override fun getVhProxyClazz(): Class<*> = VideoDetailProxy::class.java

    /**
     * Calling this again recomputes active from the same two checks; the result is true if either
     * the album or the single episode is forbidden.
     */
    override fun onStart() {
        active = (
            ForbiddenInit.isAlbumForbidden(albumId) ||
                    ForbiddenInit.isSingleForbidden(id)
        )
    }

    /**
     * Treats two beans as the same media when id and lang match, ignoring price, album and queue
     * fields. For example, id 5 with lang "en" and id 5 with lang "fr" are different media.
     */
    fun isSameMedia(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is VideoDetailBean &&
                id == other.id &&
                lang == other.lang
    }

    companion object {
        fun fromResponses(
            res: VideoDetailResponse?,
            albumDetailRes: VideoAlbumDetailPageResponse?,
            albumId: Int,
            albumName: String
        ): VideoDetailBean? {
            // Returns null when either response is missing, which is how
            // VideoAlbumDetailPageBean.fromResponse drops null entries.
            if (res == null) {
                return null
            }
            if (albumDetailRes == null) {
                return null
            }
            val priceInfo = PriceInfoBean.fromResponse(res.priceInfo)
            val albumPriceInfo = PriceInfoBean.fromResponse(albumDetailRes.priceInfo)
            // The free flag looks only at the episode's own price info, while the VIP flag weighs
            // both the album and the episode prices.
            val isLimitFree = VideoSingleBean.hasPriceInfo(priceInfo)
            val isVip =
                VideoSingleBean.hasAnyPrice(
                    albumPriceInfo = albumPriceInfo,
                    albumPrice = albumDetailRes.price,
                    priceInfo = priceInfo,
                    price = res.price
                )
            // playQueueType keeps its default of 1 here. A null or empty playLen gives duration 0,
            // while a non-numeric one makes toLong throw NumberFormatException instead of
            // returning null.
            return VideoDetailBean(
                defaultLang = res.defaultLang ?: "",
                id = res.id,
                albumId = albumId,
                albumName = albumName,
                cover = res.cover ?: "",
                lang = res.lang ?: "",
                mediaType = res.mediaType,
                name = res.name ?: "",
                no = res.no,
                duration = res.playLen?.takeIf { it.isNotEmpty() }?.toLong() ?: 0L,
                markTagConfig = MarkTagConfig.getMarkTagCode("", isLimitFree, isVip),
                isLimitFree = isLimitFree,
                isVip = isVip,
                price = res.price,
                priceInfo = priceInfo,
                albumPrice = albumDetailRes.price,
                albumPriceInfo = albumPriceInfo
            )
        }

        /**
         * defaultLang is left empty. The mark tag is
         * derived from the video's flags at creation, and later writes to the flags don't update
         * it.
         */
        fun fromOfflineVideo(video: OfflineVideoSingleBean, @VideoPlayQueueType playQueueType: Int): VideoDetailBean {
            return VideoDetailBean(
                defaultLang = "",
                id = video.videoId,
                albumId = video.albumId,
                albumName = video.albumName,
                cover = video.cover,
                lang = video.lang,
                mediaType = video.mediaType,
                name = video.title,
                no = video.no,
                duration = video.duration,
                playQueueType = playQueueType,
                markTagConfig = MarkTagConfig.getMarkTagCode("", video.isLimitFree, video.isVip),
                isLimitFree = video.isLimitFree,
                isVip = video.isVip,
                price = video.price,
                priceInfo = video.priceInfo,
                albumPrice = video.albumPrice,
                albumPriceInfo = video.albumPriceInfo
            )
        }
    }
}
