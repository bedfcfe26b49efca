/*
 * Lists followed users with a total count and exposes the follows list as dataList through the
 * shared user-list interface.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.api.bean.FollowUserBean

@Keep
class FollowUserListResp : ICommunityUserListResp {

    override var total: Int = 0

    var follows: List<FollowUserBean> = emptyList()
        private set

    override val dataList: List<FollowUserBean>
        get() = follows
}
