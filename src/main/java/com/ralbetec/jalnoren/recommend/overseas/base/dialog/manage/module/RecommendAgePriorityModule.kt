/*
 * Supplies fixed settings to BasePriorityModule: a dialog key, the age range "5-9", priority 1 and
 * three tab page names, while isEnabled is hard-coded to false.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

/**
 * 描述：控制年龄选择弹框的优先级
 *
 */

class RecommendAgePriorityModule(
    targetTabPageName: String
) : BasePriorityModule(targetTabPageName) {
    /**
     * getTabPageNames hands out this same array instance, not a copy.
     */
    private val tabPageNames: Array<String> = arrayOf(
        "首页-推荐页", "首页-好学页", "首页-好看页"
    )

    override fun getKey(): String = "key_show_age_category_dialog"

    override fun getAgeRange(): String = "5-9"

    override fun getPriority(): Int = 1

    override fun getTabPageNames(): Array<String> = tabPageNames

    override fun isEnabled(): Boolean {
        //所有应用都不弹框
        return false
    }

}
