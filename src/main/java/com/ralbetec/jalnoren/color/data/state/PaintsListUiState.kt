/*
 * Filled paint-list state holding profile, counts, loaded creations, a cache flag, and whether
 * more pages exist.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.api.resp.UserInfoResp
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem

/**
 * Covariance lets it fit ListUiState of any supertype of MyPublishedCreationItem.
 */
data class PaintsListUiState(
    val totalLike: Long,
    val paintCount: Int,
    val userInfo: UserInfoResp?,
    val data: List<MyPublishedCreationItem>,
    val followCount: Int,
    val fansCount: Long,
    val hasFollow: Boolean,
    val hasCache: Boolean,
    val hasMoreData: Boolean,
) : ListUiState<MyPublishedCreationItem>
