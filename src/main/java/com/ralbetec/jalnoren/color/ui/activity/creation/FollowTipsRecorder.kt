/*
 * Stamps the general, per-user and same-user show-frequency tags with the current time through
 * Once, one call per tag.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import com.jalnoren.color.utils.once.Once

/**
 * Desc : 记录关注提示的展示频率标记
 */
internal fun recordFollowTips(
    showFrequencyTag: String,
    userShowFrequencyTag: String,
    sameUserShowFrequencyTag: String
) {
    Once.recordNow(showFrequencyTag)
    Once.recordNow(userShowFrequencyTag)
    Once.recordNow(sameUserShowFrequencyTag)
}
