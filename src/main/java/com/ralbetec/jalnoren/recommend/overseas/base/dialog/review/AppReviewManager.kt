/*
 * Decides whether the review prompt may appear and records each display, persisting a game-open
 * count and the last-show timestamp in the "app_review_count" store and the cumulative show count
 * in the default store. shouldShowMainDialog and canShowInSetting both funnel into canShow, which
 * needs a config with isCanShow, the path-specific flag, a last show before the start of today,
 * and a show count below commentTimes. showMainDialog applies no gate itself; shouldShowMainDialog
 * holds the main-path rules. Both paths write the same timestamp, so a display from either one
 * blocks both for the rest of the day.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.review

import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.config.appcomment.AppCommentConfig

/**
 * 引导好评弹窗管理器。
 *
 * 规则：
 * - 仅当 `AppCommentConfig.isCanShow` = true 才允许弹出
 * - 一天只展示一次（最后展示时间早于今天才展示）
 * - 累计展示次数 < [AppCommentConfig.commentTimes] 才允许弹
 */
object AppReviewManager {


    /**
     * 主弹窗的总开关 + 频率判定：
     * - AppCommentConfig 存在且 isCanShow = true
     * - isCanShowInMain = true，且游戏打开次数 >= 3
     * - 今天尚未弹过，且累计次数 < commentTimes
     *
     */
    fun shouldShowMainDialog(): Boolean {
        val config = GlobalConfig.getAppCommentConfig() ?: return false
        // For example, with gameOpenTimes at 2 this is false whatever the config says.
        val canShow = config.isCanShowInMain() && gameOpenTimes >= 3
        return canShow(canShow, lastMainShowTime)
    }

    /**
     * 设置里按钮触发的总开关 + 频率判定：
     * - AppCommentConfig 存在且 isCanShow = true
     * - isCanShowInSetting = true
     * 其他频率规则与主流程共享。
     */
    private fun canShowInSetting(): Boolean {
        val config = GlobalConfig.getAppCommentConfig() ?: return false
        return canShow(config.isCanShowInSetting(), lastMainShowTime)
    }

    /**
     * Example: with commentTimes 3, showTimes 2 and a last show yesterday, the result is true;
     * after that display showTimes becomes 3 and every later call returns false. A commentTimes of
     * 0 never allows a display.
     */
    private fun canShow(include: Boolean, lastTime: Long): Boolean {
        val config = GlobalConfig.getAppCommentConfig() ?: return false
        if (!config.isCanShow()) return false
        return include
                && isBeforeToday(lastTime)
                && showTimes < config.commentTimes
    }


    /**
     * 主流程弹出。
     */
    fun showMainDialog(activity: FragmentActivity) {
        val config = GlobalConfig.getAppCommentConfig() ?: return
        showDialog(activity, config, ::recordMainShowTime)
    }

    /**
     * 设置界面「应用内打分」按钮点击后调用。
     * 仅当 AppCommentConfig 存在且满足 isCanShow、isCanShowInSetting 及频率规则才弹，否则 noop。
     */
    fun showSettingDialog(activity: FragmentActivity) {
        val config = GlobalConfig.getAppCommentConfig() ?: return
        // The config is read once for the null check here and again inside canShowInSetting and
        // canShow.
        if (!canShowInSetting()) return
        showDialog(activity, config, ::recordSettingShowTime)
    }

    private fun showDialog(
        activity: FragmentActivity,
        config: AppCommentConfig,
        timeRecorder: (() -> Unit)?,
    ) {
        // The dialog is shown under the FragmentManager tag "AppReviewDialog".
        AppReviewCategoryBDialog.newInstance().show(
            activity.supportFragmentManager,
            "AppReviewDialog"
        )
        // The timestamp and the count are updated as soon as show() is called, without waiting for
        // the dialog to appear or for any button to be pressed.
        timeRecorder?.invoke()
        showTimes += 1
    }

    /**
     * This is public so callers can raise the count; it reads 0 until the value is first written.
     */
    var gameOpenTimes: Int
        get() = SpUtil.getInstance("app_review_count").getInt("sp_key_game_open_times", 0)
        set(value) {
            SpUtil.getInstance("app_review_count").putInt("sp_key_game_open_times", value)
        }

    /** 弹窗累计展示次数（与 AppCommentConfig.commentTimes 上限比较） */
    private var showTimes: Int
        get() = SpUtil.getDefault().getInt("sp_key_already_show_times", 0)
        set(value) {
            // This counter is kept in the default store, separate from the "app_review_count"
            // store used by the other two values.
            SpUtil.getDefault().putInt("sp_key_already_show_times", value)
        }

    /** 弹窗最后展示时间戳（今天是否弹过用 isBeforeToday 判断） */
    private var lastMainShowTime: Long
        get() = SpUtil.getInstance("app_review_count").getLong("sp_key_last_main_review_show_time", 0L)
        set(value) {
            SpUtil.getInstance("app_review_count").putLong("sp_key_last_main_review_show_time", value)
        }

    /** lastTime < 今天 0 点 = 今天还没弹过 */
    private fun isBeforeToday(lastTime: Long): Boolean =
        lastTime < TimeUtil.startOfToday()

    // ==================== 记录方法 ====================

    private fun recordMainShowTime() {
        // Sets the same field as recordSettingShowTime.
        lastMainShowTime = System.currentTimeMillis()
    }

    private fun recordSettingShowTime() {
        // Writes lastMainShowTime as well, so a display from settings also blocks the main path
        // for today.
        lastMainShowTime = System.currentTimeMillis()
    }
}
