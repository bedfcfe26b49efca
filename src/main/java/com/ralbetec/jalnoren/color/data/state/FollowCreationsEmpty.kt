/*
 * Pager result for an empty follow feed; toUiState() carries hasFollow into
 * FollowCreationsEmptyUiState.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

data class FollowCreationsEmpty(val hasFollow: Boolean) : PagerDataState<ColorCommunityItem> {
    fun toUiState(): FollowCreationsEmptyUiState = FollowCreationsEmptyUiState(hasFollow)
}
