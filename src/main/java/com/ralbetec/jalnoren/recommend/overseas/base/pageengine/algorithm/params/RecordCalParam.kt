/*
 * Carries one app's summed play time and its floored share of all play time.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.params

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 算法：推荐参数模型
 */
class RecordCalParam(recordAppId: String, playTimeOnAppId: Long) {

    val appId: String = recordAppId
    var playTime: Long = playTimeOnAppId

    // 播放比例
    var ratio = 0.toBigDecimal(); private set

    fun calculateRatio(sumPlayTime: Long) {
        if (sumPlayTime == 0L) return
        // Uses double division, then floors the result: 1 of 3 becomes 0.3333333333. A zero total
        // returns early and leaves ratio unchanged.
        ratio = BigDecimal(playTime * 1.0 / sumPlayTime).setScale(10, RoundingMode.FLOOR)
    }

}
