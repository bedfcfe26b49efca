/*
 * Supplies BasePriorityModule with a dialog key, age range "4-9", priority 1 and three tab page
 * names, and leaves enablement to UserInfoCollectDialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.UserInfoCollectDialog

/**
 * 描述：用户信息收集弹框
 *
 *
 */

class UserCollectPriorityModule(targetTabPageName: String) :
    BasePriorityModule(targetTabPageName) {
    private val tabPageNames: Array<String> = arrayOf(
        "首页-推荐页",
        "首页-好学页",
        "首页-好看页"
    )

    override fun getKey(): String = "key_show_user_collect_dialog"

    /**
     * The age range differs from the age-category module's "5-9", while the priority and tab pages
     * are the same.
     */
    override fun getAgeRange(): String = "4-9"
    override fun getPriority(): Int = 1

    override fun getTabPageNames(): Array<String> = tabPageNames

    /**
     * canShow is called on every check, so enablement can change after construction.
     */
    override fun isEnabled(): Boolean = UserInfoCollectDialog.canShow()

}
