/*
 * Builds a main-page category entry from a ColorThemeClassifyItem. Nullable icon paths and the
 * title become non-null values, backed by local placeholder drawables and a default title.
 */
package com.ralbetec.jalnoren.color.data.item

import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.data.state.ResPathType

data class MainClassifyItem(
    val categoryId: Int,
    val defaultIcon: ResPathType,
    val selectedIcon: ResPathType,
    val title: String? = null,
    val showInMain: Boolean = true
) {
    companion object {
        /**
         * A null icon becomes an empty path paired with the placeholder drawable, and a null title
         * becomes "Local". showInMain is always computed here rather than left at its default.
         */
        fun fromColorThemeItem(colorThemeClassifyItem: ColorThemeClassifyItem): MainClassifyItem =
            MainClassifyItem(
                colorThemeClassifyItem.categoryId,
                ResPathType.Path(
                    colorThemeClassifyItem.defaultIcon ?: "",
                    R.drawable.color_ic_classify_holder
                ),
                ResPathType.Path(
                    colorThemeClassifyItem.selectIcon ?: "",
                    R.drawable.color_ic_classify_holder_s
                ),
                colorThemeClassifyItem.title ?: "Local",
                // category 8 is not shown on the main page
                colorThemeClassifyItem.categoryId != 8
            )
    }
}
