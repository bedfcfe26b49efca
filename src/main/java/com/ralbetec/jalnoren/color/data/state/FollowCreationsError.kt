/*
 * Pager failure for the follow feed, holding the Throwable; hasNet defaults to false.
 */
package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem

data class FollowCreationsError(
    val e: Throwable,
    val hasNet: Boolean = false
) : PagerDataState<ColorCommunityItem>
