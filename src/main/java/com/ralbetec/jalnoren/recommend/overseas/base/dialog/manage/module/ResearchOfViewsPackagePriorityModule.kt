/*
 * Comment-research survey popup for three home tabs, shown when ResearchManager approves the
 * research type passed in checkCondition.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.ResearchManager

/**
 * 评论调研弹窗
 */
class ResearchOfViewsPackagePriorityModule(targetTabPageName: String) :
    BasePriorityModule(targetTabPageName) {
    override val tabPageNames = arrayOf(
        "首页-推荐页",
        "首页-个性页",
        "首页-搜索页"
    )

    private val showKey = "key_show_research_comment_package_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    override val positionCode = "1-61"

    override val priority = 2

    override fun checkCondition(): Boolean {
        // The literal is the only argument ResearchManager receives, so changing it changes which
        // research is evaluated.
        return ResearchManager.shouldShowResearch("viewsOfPackageGame")
    }
}
