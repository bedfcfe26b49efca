/*
 * Stores the chosen age level under one preference key and turns it into a report label; any
 * stored level other than 5 or 7, including the unset default, reports the none label.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

import com.ralbetec.android.base.util.SpUtil

/**
 * Keeps the age level the user picked and gives its labels for reports.
 */
class AgePageHelper {

    companion object {
        private const val KEY_AGE_LEVEL = "age_page_age_level"

        /**
         * 用户选择的年龄等级：5为0-6岁，7为7-12岁，未选择为0
         */
        fun getAgeLevel(): Int {
            return SpUtil.getDefault().getInt(KEY_AGE_LEVEL, 0)
        }

        /**
         * Any Int is saved as given, with no range check.
         */
        fun setAgeLevel(level: Int) {
            SpUtil.getDefault().putInt(KEY_AGE_LEVEL, level)
        }

        /**
         * 上报用的年龄段，未选择时为"无"
         */
        fun getAgeGroup(): String {
            return when (getAgeLevel()) {
                5 -> "0-6岁"
                7 -> "7-12岁"
                else -> getNoneLabel()
            }
        }

        fun getNoneLabel(): String {
            return "无"
        }
    }

}
