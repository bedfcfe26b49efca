/*
 * Carries one Int user id; @Keep preserves the class through shrinking.
 */
package com.ralbetec.jalnoren.color.api.req

import androidx.annotation.Keep

@Keep
data class FollowUserReq(
    val followUserID: Int  // 被关注者的id
)
