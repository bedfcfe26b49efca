/*
 * Builds the album-level bean that groups a page of VideoDetailBean episodes with the album's id,
 * text, paging data and price flags. ofPlaylist and ofEmptyPlaylist wrap a list already in hand.
 * fromResponse converts a network response and hands each episode, together with the album
 * response and name, to VideoDetailBean.fromResponses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoAlbumDetailPageResponse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

data class VideoAlbumDetailPageBean(
    val id: Int,
    val cover: String,
    val desc: String,
    val isComplete: Boolean,
    val list: List<VideoDetailBean>,
    val mediaCount: Int,
    val name: String,
    val pageIndex: Int,
    val sortType: Int,
    val isLimitFree: Boolean = false,
    val isVip: Boolean = false
) {

    companion object {
        /**
         * Wraps a ready playlist: mediaCount equals the list size, isComplete is true, and both
         * price flags keep their false defaults; ofEmptyPlaylist differs only in using id 0.
         */
        fun ofPlaylist(albumId: Int, playlist: List<VideoDetailBean>): VideoAlbumDetailPageBean {
            return VideoAlbumDetailPageBean(
                id = albumId,
                cover = "",
                desc = "",
                isComplete = true,
                list = playlist,
                mediaCount = playlist.size,
                name = "",
                pageIndex = 0,
                sortType = 0
            )
        }

        /**
         * Returns null only for a null response; missing text fields become empty strings.
         */
        fun fromResponse(res: VideoAlbumDetailPageResponse?, albumId: Int): VideoAlbumDetailPageBean? {
            if (res == null) {
                return null
            }
            val albumName = res.name ?: ""
            // A null or empty list gives an empty list, and null entries are dropped by
            // mapNotNull. As a result list.size can be smaller than mediaCount, which is copied
            // from the response rather than counted.
            val list = res.list?.takeIf { it.isNotEmpty() }
                ?.mapNotNull { VideoDetailBean.fromResponses(it, res, albumId, albumName) } ?: emptyList()
            val priceInfo = PriceInfoBean.fromResponse(res.priceInfo)
            // isComplete is true only when the response field equals 1, so 0 or 2 both read as
            // incomplete. The free flag comes from the album's price info alone, and the VIP flag
            // from that info together with the album price.
            return VideoAlbumDetailPageBean(
                id = albumId,
                cover = res.cover ?: "",
                desc = res.info ?: "",
                isComplete = res.isComplete == 1,
                list = list,
                mediaCount = res.mediaCount,
                name = albumName,
                pageIndex = res.pageIndex,
                sortType = res.sortType,
                isLimitFree = VideoSingleBean.hasPriceInfo(priceInfo),
                isVip = VideoSingleBean.hasAlbumPrice(
                    albumPriceInfo = priceInfo,
                    albumPrice = res.price
                )
            )
        }

        fun ofEmptyPlaylist(playlist: List<VideoDetailBean>): VideoAlbumDetailPageBean {
            return VideoAlbumDetailPageBean(
                id = 0,
                cover = "",
                desc = "",
                isComplete = true,
                list = playlist,
                mediaCount = playlist.size,
                name = "",
                pageIndex = 0,
                sortType = 0
            )
        }
    }
}
