/*
 * Survey controller for browsing game packages: it allows the popup only while the companion's
 * session flag is set and at least two packages have been viewed, and it clears the flag once
 * shown. The flag and counter are companion state shared by all instances and kept only in memory,
 * so they reset with the process, unlike the show count kept in preferences.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller

import androidx.fragment.app.DialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.ViewsPackageResearchDialog
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

/**
 * 游戏包浏览调研控制器
 * 允许弹出且游戏包浏览数量达到2个后，弹出调研
 *
 */
class ViewsPackageResearchController : BaseResearchController() {
    private val businessCode = ResearchCode.CODE_VIEW_PACKAGE_GAME

    override fun getBusinessCode() = businessCode

    override fun checkCondition(params: SurveyPopConfig): Boolean {
        // Example: after resetViewsPackage and two incrementViewsCount calls, the flag is true and
        // the count is 2, so this passes; with a count of 1 it fails.
        return shownThisSession && viewCount >= 2
    }

    override fun onShown(params: SurveyPopConfig) {
        // 弹出后重置标识，不再重复弹出
        shownThisSession = false
    }

    override fun createDialog(params: SurveyPopConfig): DialogFragment {
        return ViewsPackageResearchDialog.newInstance(params, this)
    }

    companion object {
        /**
         * 是否允许弹出调研的标识
         */
        private var shownThisSession: Boolean = false

        /**
         * 设置是否允许弹出调研弹窗
         *
         * @param shown true表示允许弹出调研弹窗
         */
        fun setShownThisSession(shown: Boolean) {
            shownThisSession = shown
        }

        /**
         * 浏览游戏包个数计数
         */
        private var viewCount = 0

        /**
         * 获取当前浏览的游戏包数量
         *
         * @return 浏览的游戏包总数
         */
        fun getViewCount(): Int {
            return viewCount
        }

        /**
         * 设置游戏包浏览数量
         *
         * @param count 要设置的游戏包总数
         */
        fun setViewCount(count: Int) {
            viewCount = count
        }
    }
}
