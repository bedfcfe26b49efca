/*
 * Base for per-business survey popup controllers. It keeps the show count and done flag in the
 * named preferences file under keys suffixed with getBusinessCode(), and a filter-level flag under
 * one unsuffixed key shared by every business. shouldShow gates on the count and the subclass's
 * checkCondition; show then adds the subclass's dialog, raises the count and calls onShown.
 * Subclasses supply the code, the extra condition, the post-show hook and the dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.BaseResearchDialog
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

/**
 * 调研弹窗控制器基类
 * 负责管理调研弹窗的显示逻辑、状态存储与业务规则校验
 *
 */
abstract class BaseResearchController {
    companion object {
        private const val KEY_ALREADY_SHOW_TIMES_PREFIX = "already_show_times"
        private const val KEY_ALREADY_DONE_PREFIX = "already_done"
        private const val KEY_FILTER_LEVEL_ENABLED = "is_enable_filter_level"
    }

    private var enabled = true

    /**
     * 显示控制器对应的调研弹窗
     *
     * @param context 上下文
     * @param params  调研弹窗配置参数
     */
    fun show(context: Context, params: SurveyPopConfig) {
        // The dialog is added through a FragmentActivity's supportFragmentManager, so any other or
        // dead context shows nothing and leaves the count unchanged.
        if (!ActivityUtils.isActivityAlive(context) || context !is FragmentActivity)
            return

        val fm = context.supportFragmentManager
        val transaction: FragmentTransaction = fm.beginTransaction()

        val dialog = createDialog(params)
        BaseResearchDialog.removeExisting(fm)
        transaction.add(dialog, "ResearchDialog")

        // The count is raised and onShown runs before the commit; commitNowAllowingStateLoss then
        // adds the dialog synchronously, even after the activity's state has been saved.
        setShowCount(getShowCount() + 1)
        onShown(params)
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * 确定业务编码
     *
     * @return 业务编码
     */
    abstract fun getBusinessCode(): String

    /**
     * 业务检查
     *
     * @param params 调研参数
     * @return true:检查通过 false:检查不通过
     */
    abstract fun checkCondition(params: SurveyPopConfig): Boolean

    /**
     * 检查显示次数
     *
     * @return 显示次数
     */
    private fun getShowCount(): Int {
        return getPrefs().getInt(KEY_ALREADY_SHOW_TIMES_PREFIX + getBusinessCode(), 0)
    }

    /**
     * 存储调研弹窗本地共享参数
     *
     * @return SpUtil对象
     */
    private fun getPrefs(): SpUtil {
        return SpUtil.getNamed("sp_research_user")
    }

    /**
     * 将调研弹窗显示次数保存到本地SharedPreferences中
     *
     * @param count 显示次数
     */
    private fun setShowCount(count: Int) {
        getPrefs().putInt(KEY_ALREADY_SHOW_TIMES_PREFIX + getBusinessCode(), count)
    }

    /**
     * 从本地SharedPreferences中读取调研问卷完成状态
     *
     * @return 调研是否完成
     */
    fun isDone() = getPrefs().getBoolean(KEY_ALREADY_DONE_PREFIX + getBusinessCode(), false)

    /**
     * 检查弹窗显示次数和业务条件
     *
     * @param params 调研配置参数
     * @return 是否可显示调研弹窗
     */
    fun shouldShow(params: SurveyPopConfig): Boolean {
        // Example: showTimes 3 with a stored count of 2 goes on to checkCondition; a count of 3
        // returns false without calling it.
        return params.showTimes > getShowCount() && checkCondition(params)
    }

    /**
     * 显示操作后的处理
     *
     * @param params 调研配置参数
     */
    abstract fun onShown(params: SurveyPopConfig)

    /**
     * 检查难度过滤关卡是否已禁用
     *
     * @return true:已禁用 false:未禁用或未赋值
     */
    fun isFilterLevelDisabled() = getPrefs().getInt(KEY_FILTER_LEVEL_ENABLED, -1) == 0

    /**
     * 难度过滤关卡是否未赋值
     *
     * @return true:未赋值 false:已赋值
     */
    fun isFilterLevelUnset() = getPrefs().getInt(KEY_FILTER_LEVEL_ENABLED, -1) == -1

    /**
     * 设置调研弹窗状态
     *
     * @param done 调研弹窗状态
     */
    fun setDone(done: Boolean) {
        getPrefs().putBoolean(KEY_ALREADY_DONE_PREFIX + getBusinessCode(), done)
    }

    /**
     * 设置难度过滤关卡是否启用
     *
     * @param enabled 是否启用
     */
    fun setFilterLevelEnabled(enabled: Boolean) {
        // Stores only 1 or 0, so once this is called isFilterLevelUnset stays false;
        // isFilterLevelDisabled is true only for 0, and the unwritten default -1 counts as not
        // disabled.
        getPrefs().putInt(KEY_FILTER_LEVEL_ENABLED, if (enabled) 1 else 0)
    }

    /**
     * 创建对应业务的调研弹窗Dialog
     *
     * @param params 调研配置参数
     * @return 调研弹窗Dialog实例
     */
    abstract fun createDialog(params: SurveyPopConfig): DialogFragment
}
