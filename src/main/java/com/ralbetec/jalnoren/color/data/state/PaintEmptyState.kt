/*
 * Empty paint-list state carrying profile and social counts; userInfo may be null.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.api.resp.UserInfoResp

data class PaintEmptyState(
    val userInfo: UserInfoResp?,
    val hasFollow: Boolean,
    val likeCount: Long,
    val followCount: Int,
    val fansCount: Long
) : ListUiState<Nothing>
