/*
 * Gates prioritized popups: shouldShow passes only when the constructor's tab name is in the
 * subclass's tabPageNames and, after that, the subclass's checkCondition returns true.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.module

import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.IKeyShow

/**
 * 优先级基类，控制显示
 */
abstract class BasePriorityModule(private val targetTabPageName: String) :
    IKeyShow {

    /**
     * Tab页名称数组
     */
    abstract val tabPageNames: Array<String>

    /**
     * 数位编码
     */
    abstract val positionCode: String

    /**
     * 优先级
     */
    abstract val priority: Int

    /**
     * 当前的tabName是否在列表中
     */
    private fun isTabPageMatched(): Boolean {
        // Exact string match; an empty array always yields false.
        return tabPageNames.contains(targetTabPageName)
    }

    /**
     * 是否可以显示
     */
    fun shouldShow(): Boolean {
        // 先看是否当前的tab匹配
        if (!isTabPageMatched()) {
            // Returning early means checkCondition never runs on unmatched tabs.
            return false
        }

        // 再看条件是否满足
        return checkCondition()
    }

    /**
     * 是否满足条件
     */
    abstract fun checkCondition(): Boolean

    companion object

}
