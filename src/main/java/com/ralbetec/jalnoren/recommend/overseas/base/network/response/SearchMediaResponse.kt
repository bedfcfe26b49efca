/*
 * Groups two nullable lists: topicList of SearchAlbumResponse entries and mediaList of
 * SearchSingleResponse entries.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

@Keep
data class SearchMediaResponse(
    val topicList: List<SearchAlbumResponse>?,
    val mediaList: List<SearchSingleResponse>?
) : BaseModel()
