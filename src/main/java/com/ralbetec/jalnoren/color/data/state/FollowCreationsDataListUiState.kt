/*
 * List UI state for followed creations. isUpdateData defaults to false, and
 * FollowCreationsData.toUiState() never sets it.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

data class FollowCreationsDataListUiState(
    val data: List<ColorCommunityItem>,
    val hasFollow: Boolean,
    val isCache: Boolean = false,
    val hasMoreData: Boolean = false,  // 是否还有更多动态可拉取
    val isUpdateData: Boolean = false
) : ListUiState<ColorCommunityItem>
