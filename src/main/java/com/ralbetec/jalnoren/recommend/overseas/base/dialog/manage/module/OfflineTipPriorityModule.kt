/*
 * Offline Wi-Fi tip popup for three home tabs, decided entirely by
 * OfflineTipManager.shouldShowWifiTip using the context from BBModuleManager.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager

/**
 * 离线弹窗提示。
 */
class OfflineTipPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {
    override val tabPageNames = arrayOf(
        "首页-个性页",
        "首页-搜索页",
        "首页-推荐页"
    )

    override val positionCode = "1-6"

    override val priority = 2

    private val showKey = "key_show_offline_tip_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    override fun checkCondition(): Boolean {
        // No connectivity check here, unlike the review modules; the Wi-Fi decision is left to
        // OfflineTipManager.
        return OfflineTipManager.shouldShowWifiTip(BBModuleManager.getContext())
    }
}
