/*
 * Full-screen interstitial ad popup allowed on three home tabs and the settings tab, gated by two
 * reward ad service calls.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * 全屏插页广告。
 */
class InterrupterPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {

    private val showKey = ""

    override fun getKeyCode(): String {
        return showKey
    }

    override val tabPageNames = arrayOf(
        "首页-个性页",
        "首页-搜索页",
        "首页-推荐页",
        "设置页"
    )

    override val positionCode = "9-9"

    override val priority = 2

    override fun checkCondition(): Boolean {
        // Short-circuit: setFreeEnabled is only called when the first setEnabled(false) returns
        // false.
        return RewardAdService.productReward.setEnabled(false) ||
                RewardAdService.productFreeReward.setFreeEnabled(false)
    }
}
