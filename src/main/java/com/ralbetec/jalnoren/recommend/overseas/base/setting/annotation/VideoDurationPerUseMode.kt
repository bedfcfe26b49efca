/*
 * Defines the integer codes for the per-use video duration modes, which Android's IntDef checks
 * only at source level. The companion turns a mode into a localized label or a length in seconds,
 * and turns a label back into a mode by comparing it with the same string resources.
 * getCurrentItem and toItemBeans wrap labels into ItemBean pairs whose second text is the label,
 * extended with the stored custom time only for the customize label while Setting's mode is
 * CUSTOMIZE. getLabel and getModeIndex must use the same resource for each mode, or a chosen label
 * will not map back to its mode.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.setting.annotation

import androidx.annotation.IntDef
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.ItemBean
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting

@IntDef(VideoDurationPerUseMode.NO_LIMITS,
    VideoDurationPerUseMode.MINS_10,
    VideoDurationPerUseMode.MINS_20,
    VideoDurationPerUseMode.MINS_30,
    VideoDurationPerUseMode.MINS_40,
    VideoDurationPerUseMode.MINS_50,
    VideoDurationPerUseMode.MINS_60,
    VideoDurationPerUseMode.CUSTOMIZE)
@Retention(AnnotationRetention.SOURCE)
annotation class VideoDurationPerUseMode {

    companion object {
        /** 不限制 */
        const val NO_LIMITS: Int = 0
        /** 10分钟 */
        const val MINS_10: Int = 1
        /** 20分钟 */
        const val MINS_20: Int = 2
        /** 30分钟 */
        const val MINS_30: Int = 3
        /** 40分钟 */
        const val MINS_40: Int = 4
        /** 50分钟 */
        const val MINS_50: Int = 5
        /** 60分钟 */
        const val MINS_60: Int = 6
        /** 自定义 */
        const val CUSTOMIZE: Int = 7

        fun getLabel(@VideoDurationPerUseMode mode: Int): String {
            // Any code outside 1 to 7, NO_LIMITS included, gets the no-limit label.
            val resId = when (mode) {
                MINS_10 -> R.string.setting_time_10_min
                MINS_20 -> R.string.setting_time_20_min
                MINS_30 -> R.string.setting_time_30_min
                MINS_40 -> R.string.setting_time_40_min
                MINS_50 -> R.string.setting_time_50_min
                MINS_60 -> R.string.setting_time_60_min
                CUSTOMIZE -> R.string.setting_time_customize
                else -> R.string.common_no_limit
            }
            return StringUtils.getString(resId)
        }

        fun getDurationSeconds(@VideoDurationPerUseMode mode: Int): Int {
            // NO_LIMITS, CUSTOMIZE and unknown codes all give 0; for example, MINS_30 gives 60 *
            // 30 = 1800.
            return when (mode) {
                MINS_10 -> 60 * 10
                MINS_20 -> 60 * 20
                MINS_30 -> 60 * 30
                MINS_40 -> 60 * 40
                MINS_50 -> 60 * 50
                MINS_60 -> 60 * 60
                else -> 0
            }
        }

        /**
         * Each label string is fetched at call time, and a title matching none of them, including
         * the no-limit label, maps to NO_LIMITS.
         */
        fun getModeIndex(title: String): Int {
            return when {
                title == StringUtils.getString(R.string.setting_time_10_min) -> MINS_10
                title == StringUtils.getString(R.string.setting_time_20_min) -> MINS_20
                title == StringUtils.getString(R.string.setting_time_30_min) -> MINS_30
                title == StringUtils.getString(R.string.setting_time_40_min) -> MINS_40
                title == StringUtils.getString(R.string.setting_time_50_min) -> MINS_50
                title == StringUtils.getString(R.string.setting_time_60_min) -> MINS_60
                title == StringUtils.getString(R.string.setting_time_customize) -> CUSTOMIZE
                else -> NO_LIMITS
            }
        }

        fun getCurrentItem(): ItemBean {
            // The label comes from the mode now stored in Setting.
            val title = getLabel(Setting.getVideoDurationPerUseMode())
            return ItemBean(title, decorateTitle(title))
        }

        fun toItemBeans(titleArray: Array<String>): Array<ItemBean> {
            val res = mutableListOf<ItemBean>()
            // Titles keep their input order, and each one is decorated against the mode stored
            // now.
            titleArray.forEach { title -> res.add(ItemBean(title, decorateTitle(title))) }
            return res.toTypedArray()
        }

        /**
         * 如果是[CUSTOMIZE],则展示为：自定义: 5 分钟
         */
        private fun decorateTitle(title: String): String {
            val customTitle = StringUtils.getString(R.string.setting_time_customize)
            val durationPer = Setting.getVideoDurationPerUseMode()
            // Both checks are needed, so the customize entry stays plain unless customize is the
            // saved mode.
            if (title == customTitle && CUSTOMIZE == durationPer) {
                return "$customTitle: ${formatMinutes(Setting.getVideoDurationPerUseTime())}"
            }
            return title
        }

        /**
         * 将总秒数格式化为"xx 分"展示
         */
        fun formatMinutes(time: Int): String {
            val unit = StringUtils.getString(R.string.setting_time_min_suffix)
            // Integer division drops leftover seconds, so 330 seconds shows as "5" plus the minute
            // suffix.
            return (time / 60).toString() + " " + unit
        }
    }
}
