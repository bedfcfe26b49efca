/*
 * Gathers a user's profile page data: optional user info, the paint, like, fans and follow counts,
 * a follow flag and the paint list. All of it is read-only from outside the class.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean

@Keep
class MyPaintsResp {

    var userInfo: UserInfoResp? = null
        private set

    var paintCount = 0
        private set

    var totalLike: Long = 0
        private set

    var fansCount: Long = 0
        private set

    var followCount = 0
        private set

    var isMyFollow = 0
        private set

    /**
     * True only when isMyFollow is exactly 1.
     */
    val hasFollow: Boolean
        get() = isMyFollow == 1

    var paints: List<CommunityPublishPaintBean> = emptyList()
        private set
}
