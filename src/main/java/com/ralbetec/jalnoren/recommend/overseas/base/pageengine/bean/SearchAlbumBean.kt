/*
 * Converts one album entry of a search response into the page engine's bean, so callers read plain
 * strings instead of nullable ones.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchAlbumResponse

/**
 * A video album found by search. Null strings become "".
 */
data class SearchAlbumBean(
    val albumId: Int,
    val name: String,
    val subTitle: String,
    val img: String,
    val videoCount: Int,
    val isComplete: Int,
    val type: Int,
    val price: Double,
    val priceInfo: PriceInfoBean?,
) {
    companion object {
        /**
         * Numbers pass through unchanged, with the response's albumID becoming albumId; priceInfo
         * goes through PriceInfoBean.fromResponse and may come back null.
         */
        fun fromResponse(res: SearchAlbumResponse) = SearchAlbumBean(
            albumId = res.albumID,
            name = res.name ?: "",
            subTitle = res.subTitle ?: "",
            img = res.img ?: "",
            videoCount = res.videoCount,
            isComplete = res.isComplete,
            type = res.type,
            price = res.price,
            priceInfo = PriceInfoBean.fromResponse(res.priceInfo)
        )
    }
}
