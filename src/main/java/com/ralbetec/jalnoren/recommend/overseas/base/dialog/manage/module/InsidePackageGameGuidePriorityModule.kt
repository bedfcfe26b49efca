/*
 * In-package game full-screen click guide, allowed on the personal, recommend and search home tabs
 * and decided by InsideGameGuideManager.shouldShowGuide.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.inside.InsideGameGuideManager

/**
 * 包内游戏全屏点击引导
 */
class InsidePackageGameGuidePriorityModule(targetTabPageName: String) :
    BasePriorityModule(targetTabPageName) {
    /**
     * Order here has no effect; the base class only tests membership.
     */
    override val tabPageNames: Array<String> = arrayOf(
        "首页-个性页",
        "首页-推荐页",
        "首页-搜索页"
    )

    private val showKey = "key_show_inside_package_game_guide_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    override val positionCode = "1-8"

    override val priority = 2

    override fun checkCondition(): Boolean {
        return InsideGameGuideManager.shouldShowGuide()
    }
}
