/*
 * Decides whether the inside package game guide dialog may be shown and records each showing.
 * shouldShowGuide requires that the game was never clicked, the config switch is on, the in-memory
 * returnCount has reached returnNum, the last showing was before the start of today and the stored
 * show count is below showTimes. The config is cached in memory and saved as JSON on first use.
 * showDialog raises the count and stamps the time, while the dialog sets the clicked flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.inside

import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.config.packagegame.InsidePackageGameGuideConfig

/**
 * 内置子包游戏引导管理器
 */
object InsideGameGuideManager {
    // 返回计数
    private var returnCount = 0
    /**
     * Loaded once per process by getGuideConfig and never refreshed while the process lives.
     */
    private var cachedConfig: InsidePackageGameGuideConfig? = null

    // 判断是否满足显示条件
    fun shouldShowGuide(): Boolean {
        // 如果已经点击了，就不再显示
        if (isClicked()) return false

        val guideConfig = getGuideConfig() ?: return false
        // returnCount is not persisted, so it restarts at 0 in each process. For example, with
        // returnNum 2 the guide needs two updateReturnCount(false) calls since the last reset.
        val isReturn = returnCount >= guideConfig.returnNum

        val lastReviewShowTime = getLastReviewShowTime()
        return shouldShow(isReturn, lastReviewShowTime)
    }

    private fun shouldShow(
        isReturn: Boolean,
        lastReviewShowTime: Long,
    ): Boolean {
        val guideConfig = getGuideConfig() ?: return false
        if (!guideConfig.funSwitch) {
            return false
        }
        // All three conditions must hold. With showTimes 1, the first showDialog raises the count
        // to 1 and blocks every later call.
        return isReturn && isBeforeToday(lastReviewShowTime) &&
            getAlreadyShowTimes() < guideConfig.showTimes
    }

    private fun getGuideConfig(): InsidePackageGameGuideConfig? {
        if (cachedConfig != null) return cachedConfig

        // GlobalConfig is consulted only when no stored key exists, with a built-in default if it
        // returns null. The result is written at once, so later processes read the stored JSON and
        // ignore newer GlobalConfig values.
        if (!SpUtil.getDefault().contains("sp_key_inside_game_guide_config")) {
            cachedConfig =
                GlobalConfig.getInsidePackageGameGuideConfig()
                    ?: InsidePackageGameGuideConfig(
                        true,
                        2,
                        1,
                    )
            SpUtil.getDefault().putString(
                "sp_key_inside_game_guide_config",
                GsonUtils.toJson(cachedConfig),
            )
        }

        cachedConfig =
            cachedConfig
                ?: GsonUtils.fromJson(
                    SpUtil
                        .getDefault()
                        .getString("sp_key_inside_game_guide_config", ""),
                    InsidePackageGameGuideConfig::class.java,
                )

        return cachedConfig
    }

    private fun isBeforeToday(lastReviewShowTime: Long): Boolean {
        // Any showing earlier today blocks the guide; the stored default 0, meaning never shown,
        // always passes.
        return lastReviewShowTime < TimeUtil.startOfToday()
    }

    /**
     * 更新返回计数
     */
    fun updateReturnCount(reset: Boolean) {
        if (reset) {
            returnCount = 0
        } else {
            returnCount++
        }
    }

    // 标记是否已经点击了游戏
    fun isClicked(): Boolean = SpUtil.getDefault().getBoolean("sp_key_inside_game_clicked", false)

    fun setClicked(clicked: Boolean) {
        SpUtil.getDefault().putBoolean("sp_key_inside_game_clicked", clicked)
    }

    // 获取已经显示的最后时间
    private fun getLastReviewShowTime(): Long =
        SpUtil.getDefault().getLong("sp_key_inside_game_last_review_show_time", 0)

    private fun setLastReviewShowTime(time: Long) =
        SpUtil.getDefault().putLong("sp_key_inside_game_last_review_show_time", time)

    // 获取已经显示的次数
    private fun getAlreadyShowTimes(): Int = SpUtil.getDefault().getInt("sp_key_inside_game_already_show_times", 0)

    private fun setAlreadyShowTimes(times: Int) = SpUtil.getDefault().putInt("sp_key_inside_game_already_show_times", times)

    /**
     * 显示引导弹窗
     */
    fun showDialog(activity: FragmentActivity) {
        val dialog =
            InsideGameGuideCategoryBDialog
                .newInstance()

        dialog.show(activity.supportFragmentManager, "InsideGameGuideDialog")
        // The count and time are saved as soon as show is requested, not when the dialog appears
        // or is closed.
        setAlreadyShowTimes(getAlreadyShowTimes() + 1)
        // 记录上次显示时间
        setLastReviewShowTime(System.currentTimeMillis())
    }
}
