/*
 * Global guide popup limited to the recommend tab and to MainGuideViewContainer's main-guide
 * check.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer

/**
 * 首页全局引导。
 */
class CommonGuidPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {
    private val showKey = "key_show_common_guid_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    // 仅在推荐Tab出现
    override val tabPageNames = arrayOf(
        "首页-推荐页"
    )

    override val positionCode = "3-9"

    /**
     * Priority 1, as with the tab-screen and top-right guide modules; the other modules here use
     * 2.
     */
    override val priority = 1

    override fun checkCondition(): Boolean {
        return MainGuideViewContainer.shouldShowMainGuideDialog()
    }
}
