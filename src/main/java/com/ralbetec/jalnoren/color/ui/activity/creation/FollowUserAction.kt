/*
 * Callback for the unfollow confirmation: it calls followUser with the author's userID and true,
 * whereas a plain follow passes false.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp

/**
 * Desc : 取消关注用户
 */
class FollowUserAction(
    private val activity: ColorCreationActivity,
    private val data: CommunityDetailResp
) : () -> Unit {

    override fun invoke() {
        activity.followUser(data.userID, true)
    }
}
