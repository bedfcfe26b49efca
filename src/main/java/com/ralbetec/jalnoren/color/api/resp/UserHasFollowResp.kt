/*
 * Carries a follow flag and a fan count, and derives prompt and state flags from them.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep

/**
 * 是否关注过某用户
 */
@Keep
class UserHasFollowResp {

    // 0：没有关注，1：已经关注
    val hasFollow: Int = 0

    val fansCount:Int = 0

    val userID: Int = 0

    /**
     * True only when not followed and under five fans; for example, hasFollow 0 with fansCount 4
     * gives true, and 5 fans gives false.
     */
    val canShowFollowTips: Boolean
        get() = hasFollow == 0 && fansCount < 5

    val hasFollowState: Boolean
        get() = hasFollow == 1

}
