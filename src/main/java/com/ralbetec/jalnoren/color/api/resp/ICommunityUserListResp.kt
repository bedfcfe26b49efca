package com.ralbetec.jalnoren.color.api.resp

import com.ralbetec.jalnoren.color.api.bean.FollowUserBean

/**
 * Both responses (fans, follows) list FollowUserBean users.
 */
interface ICommunityUserListResp {

    val total: Int

    val dataList: List<FollowUserBean>
}
