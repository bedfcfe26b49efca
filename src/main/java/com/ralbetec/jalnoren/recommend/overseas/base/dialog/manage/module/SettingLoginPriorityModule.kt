/*
 * Login popup for the settings tab, whose condition is LoginTipHelper.claimTipShown.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.LoginTipHelper

/**
 * 设置页登录弹窗
 */
class SettingLoginPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {
    private val showKey = "key_show_setting_page_login_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    override val tabPageNames = arrayOf(
        "首页-设置页"
    )

    override val positionCode = "2-61"

    override val priority = 2

    override fun checkCondition(): Boolean {
        // Only reached when the target tab is exactly "首页-设置页"; the base class skips this call on
        // any other tab.
        return LoginTipHelper.claimTipShown()
    }
}
