/*
 * Serves a fan list and its total through the shared community user list interface.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.api.bean.FollowUserBean

/**
 * 粉丝列表
 *
 * */
@Keep
class UserFansListResp : ICommunityUserListResp {

    val fans: List<FollowUserBean> = emptyList()
    override var total: Int = 0

    /**
     * Returns the fans list itself, which is empty by default.
     */
    override val dataList: List<FollowUserBean>
        get() = fans
}
