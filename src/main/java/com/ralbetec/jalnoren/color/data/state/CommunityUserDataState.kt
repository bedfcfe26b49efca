/*
 * A paged list of community users with a total count, plus flags for cache origin and more pages.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.CommunityUserItem

data class CommunityUserDataState(
    val data: List<CommunityUserItem>,
    val count: Int,
    val isCache: Boolean,
    val hasMoreData: Boolean
) : PagerDataState<CommunityUserItem>
