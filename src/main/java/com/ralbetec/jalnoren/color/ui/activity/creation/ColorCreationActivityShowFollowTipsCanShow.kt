/*
 * Decides whether the follow tip may show by checking three limits kept through Once, in order:
 * any show in the last minute, three or more shows today under the user tag, and a show today
 * under the tag for this particular user. The first limit that applies logs its reason and returns
 * false.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.Once
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import java.util.concurrent.TimeUnit

internal fun canShowFollowTips(
        showFrequencyTag: String,
        userShowFrequencyTag: String,
        sameUserShowFrequencyTag: String,
        data: CommunityDetailResp,
): Boolean {
    // 限制1分钟内只展示一次
    if (Once.hasRecordWithin(TimeUnit.MINUTES, 1L, showFrequencyTag)) {
        KidsLogUtil.log(KidsLogTag.Community, "【关注提示】展示限制1分钟内只展示一次")
        return false
    }
    // 判断是否已达3次
    if (Once.checkCountToday(userShowFrequencyTag) { it >= 3 }) {
        KidsLogUtil.log(KidsLogTag.Community, "【关注提示】用户已展示过3次气泡，不再展示")
        return false
    }
    // 具体某个用户当天只能展示一次
    if (Once.hasRecordToday(sameUserShowFrequencyTag)) {
        KidsLogUtil.log(KidsLogTag.Community, "【关注提示】用户: %s，当天已经展示该用户关注提示了", data.userID)
        return false
    }
    // Reached only when no limit applies; nothing is recorded here, so calling this check does not
    // itself count as a show.
    return true
}
