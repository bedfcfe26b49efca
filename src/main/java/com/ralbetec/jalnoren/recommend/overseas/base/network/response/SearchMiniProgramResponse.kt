/*
 * Wraps the network list of search results, which may be null; SearchMiniProgramBean.fromResponse
 * turns a null list into an empty one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

@Keep
data class SearchMiniProgramResponse(
    val babyMiniProgramList: List<SearchMiniProgramItemResponse>?,
) : BaseModel()
