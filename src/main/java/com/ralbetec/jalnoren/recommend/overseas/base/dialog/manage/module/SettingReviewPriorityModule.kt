/*
 * Review popup for the settings tab that passes whenever the device is connected.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.NetworkUtils

/**
 * 设置页好评弹窗
 */
class SettingReviewPriorityModule(targetTabPageName: String) :
    BasePriorityModule(targetTabPageName) {
    private val showKey = "key_show_setting_page_review_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    override val tabPageNames = arrayOf(
        "首页-设置页"
    )

    override val positionCode = "1-81"

    override val priority = 2

    override fun checkCondition(): Boolean {
        // 要求要有网络才行
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            return false
        }

        return true
    }
}
