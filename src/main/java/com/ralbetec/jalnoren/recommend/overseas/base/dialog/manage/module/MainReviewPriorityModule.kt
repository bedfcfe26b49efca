/*
 * In-page review popup for three home tabs; it needs a network connection, then defers to
 * AppReviewManager.shouldShowMainDialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.review.AppReviewManager

/**
 * 插页好评弹窗
 */
class MainReviewPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {
    /**
     * Returned by getKeyCode as this module's IKeyShow key.
     */
    private val showKey = "key_show_main_page_review_dialog"

    override fun getKeyCode(): String {
        return showKey
    }

    override val tabPageNames = arrayOf(
        "首页-个性页",
        "首页-搜索页",
        "首页-推荐页"
    )

    override val positionCode = "1-4"

    override val priority = 2

    override fun checkCondition(): Boolean {
        // 要求要有网络才行
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            return false
        }

        return AppReviewManager.shouldShowMainDialog()
    }
}
