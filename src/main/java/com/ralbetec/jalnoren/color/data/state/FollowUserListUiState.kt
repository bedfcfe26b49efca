/*
 * List UI state for followed users. pendingScrollTargetPosition defaults to -1, and hasCache and
 * isUpdateData default to false.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.CommunityUserItem

data class FollowUserListUiState(
    val data: List<CommunityUserItem>,
    val hasMoreData: Boolean,
    val hasCache: Boolean = false,
    val isUpdateData: Boolean = false,
    val pendingScrollTargetPosition: Int = -1
) : ListUiState<CommunityUserItem>
