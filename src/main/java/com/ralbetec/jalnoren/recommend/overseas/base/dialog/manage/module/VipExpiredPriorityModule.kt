/*
 * VIP-expired popup, allowed on all four home tabs including settings, and shown when
 * VipExpiredDialogHelper.shouldShowExpiredTip returns true.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipExpiredDialogHelper

/**
 * VIP到期弹框。
 */
class VipExpiredPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {
    private val showKey = "key_show_vip_expired_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    /**
     * One of two modules listing four tabs; only membership matters to the base check.
     */
    override val tabPageNames: Array<String> = arrayOf(
        "首页-推荐页",
        "首页-个性页",
        "首页-设置页",
        "首页-搜索页"
    )

    override val positionCode = "2-8"

    override val priority = 2

    override fun checkCondition(): Boolean {
        return VipExpiredDialogHelper.shouldShowExpiredTip()
    }
}
