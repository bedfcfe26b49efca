/*
 * Stores the portrait status bar height in default preferences and tells whether the app locale
 * lays out right to left.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.text.TextUtils
import android.view.View
import com.ralbetec.android.base.util.SpUtil

class LayoutUtils {
    companion object {

        /**
         * Returns 0 until a height has been saved.
         */
        fun getPortraitBarStatusHeight() = SpUtil.getDefault().getInt("portraitBarStatusHeight", 0)

        fun setPortraitBarStatusHeight(value: Int) {
            SpUtil.getDefault().putInt("portraitBarStatusHeight", value)
        }

        /**
         * 来判断当前应用程序的语言设置是否是从右到左 (RTL) 布局
         */
        fun isRtlLayout(): Boolean =
            TextUtils.getLayoutDirectionFromLocale(LanguageInfoUtil.getAppLocale()) == View.LAYOUT_DIRECTION_RTL

    }
}
