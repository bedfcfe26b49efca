/*
 * Suspending wrapper that returns the community helper's current visibility answer unchanged.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.ralbetec.jalnoren.color.util.CommunityHelper

/**
 * 社区是否可见
 */
internal suspend fun communityVisibleCheck(): Boolean {
    return CommunityHelper.isCommunityVisible()
}
