/*
 * Decides whether the settings-page promotion dialog may show, which needs a network connection
 * and non-null popup data from PromotionManager. It gives the base class a fixed dialog key,
 * position code "2-6", priority 2 and one page name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote.PromotionManager

class SettingPromotionPriorityModule(targetTabPageName: String) : BasePriorityModule(targetTabPageName) {

    companion object {
        /**
         * Shared by all instances, this flag becomes true on the first successful shouldShow and
         * is never reset here.
         */
        private var promotionReady: Boolean = false
        fun isPromotionReady(): Boolean {
            return promotionReady
        }
    }

    private val promotionDialogKey = "key_show_setting_page_promotion_dialog"
    private val pageNames = arrayOf("首页-设置页")
    private val positionCode = "2-6"
    private val priority = 2


    override fun shouldShow(): Boolean {
        // When offline, this returns early before the popup data is checked, so promotionReady
        // stays unchanged.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            return false
        }
        val settingPopupData = PromotionManager.getSettingPopupData()
        if (settingPopupData != null) {
            promotionReady = true
            return true
        }
        return false
    }

    override fun getPromotionDialogKey(): String {
        return promotionDialogKey
    }

    override fun getPositionCode(): String {
        return positionCode
    }

    override fun getPriority(): Int {
        return priority
    }

    override fun getPageNames(): Array<String> {
        return pageNames
    }
}
