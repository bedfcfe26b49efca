/*
 * List UI state for an empty follow feed, keeping only hasFollow.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

data class FollowCreationsEmptyUiState(val hasFollow: Boolean) : ListUiState<ColorCommunityItem>
