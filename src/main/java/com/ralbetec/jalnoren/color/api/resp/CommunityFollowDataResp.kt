/*
 * Returns paints from followed creators along with a raw follow flag.
 */
package com.ralbetec.jalnoren.color.api.resp

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.data.bean.CommunityPublishPaintBean

@Keep
class CommunityFollowDataResp {

    private var hasFollow: Int = 0

    var paints: List<CommunityPublishPaintBean> = emptyList()
        private set

    /**
     * True only for a flag of 1; the default 0 or any other value gives false.
     */
    val hasFollowState: Boolean
        get() = hasFollow == 1
}
