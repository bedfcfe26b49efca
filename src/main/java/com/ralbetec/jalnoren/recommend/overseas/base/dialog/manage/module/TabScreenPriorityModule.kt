/*
 * Tab open-screen ad popup limited to the recommend tab, with priority 1, allowed whenever the
 * network is connected.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.NetworkUtils

/**
 * Tab开屏广告
 */
class TabScreenPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {
    private val showKey = "key_show_table_screen_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    override val tabPageNames = arrayOf(
        "首页-推荐页"
    )

    override val positionCode = "2-7"

    override val priority = 1

    override fun checkCondition(): Boolean {
        // 要求要有网络才行
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            return false
        }

        return true
    }
}
