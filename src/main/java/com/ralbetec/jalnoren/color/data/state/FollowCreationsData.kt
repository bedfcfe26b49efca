/*
 * Pager result for followed users' creations. toUiState() copies its four fields unchanged into
 * FollowCreationsDataListUiState, where isUpdateData stays at its false default.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

data class FollowCreationsData(
    val data: List<ColorCommunityItem>,
    val hasFollow: Boolean,
    val isCache: Boolean = false,
    val hasMoreData: Boolean = false  // 是否还有更多动态可拉取
) : PagerDataState<ColorCommunityItem> {
    fun toUiState(): FollowCreationsDataListUiState = FollowCreationsDataListUiState(data, hasFollow, isCache, hasMoreData)
}
