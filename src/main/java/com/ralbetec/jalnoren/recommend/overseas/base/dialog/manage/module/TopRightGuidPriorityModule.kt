/*
 * Language-switch guide for the recommend tab, requiring language selection enabled, this guide
 * not yet shown, and the watch-tab guide check passing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.language.LanguageModelSelectDialog
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer

/**
 * 首页全局右上角语言切换引导。
 */
class TopRightGuidPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {
    private val showKey = "key_show_top_right_guid_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    // 仅在推荐Tab出现
    override val tabPageNames = arrayOf(
        "首页-推荐页"
    )

    override val positionCode = "2-9"

    override val priority = 1

    override fun checkCondition(): Boolean {
        // Evaluated left to right with short-circuit, so the MainGuideViewContainer calls are
        // skipped when language selection is disabled.
        return LanguageModelSelectDialog.isEnabled() &&
                !MainGuideViewContainer.isTopRightLanguageGuideShown() &&
                MainGuideViewContainer.shouldShowWatchTabGuide()
    }
}
