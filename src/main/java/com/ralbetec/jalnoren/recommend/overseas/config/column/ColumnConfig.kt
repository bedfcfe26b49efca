/*
 * Holds one home tab's settings as parsed by Gson from the serialized keys, including icons,
 * action code, name, font colors and an adult flag. The font color getters fall back to the
 * ColumnDefaultStyle constants, and isNeedParentCheck turns the integer flag into a boolean.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.column

import android.text.TextUtils

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * desc :主页tab配置
 */
@Keep
data class ColumnConfig(
    @SerializedName("columSelectIcon") val columSelectIcon: String?,
    @SerializedName("columUnSelectIcon") val columUnSelectIcon: String?,
    @SerializedName("columnActionCode") val columnActionCode: String?,
    @SerializedName("columnName") val columnName: String?,
    @SerializedName("columSelectFontColor") val columSelectFontColor: String?,
    @SerializedName("columUnSelectFontColor") val columUnSelectFontColor: String?,
    // 是否是成人专区，为 1 时需要家长验证
    @SerializedName("isAdult") val isAdult: Int
) {

    companion object {
        const val COLUMN_ACTION_CODE_RECOMMEND = "Index"
        const val COLUMN_ACTION_CODE_PLAY = "BabyStudy"
        const val COLUMN_ACTION_CODE_WATCH = "BabySee"
        const val COLUMN_ACTION_CODE_PERSONALITY = "Personality"//个人
        const val COLUMN_ACTION_CODE_SEARCH = "SearchPage"//搜索
        const val COLUMN_ACTION_CODE_SETTING = "Setting"//设置
    }

    /**
     * Only the value 1 requires the parent check; 0 or any other number returns false.
     */
    fun isNeedParentCheck(): Boolean {
        return isAdult == 1
    }

    fun getRealColumSelectFontColor(): String {
        // TextUtils.isEmpty is true for both null and "", so either one falls to the default; for
        // example "" yields "#43B0FF", while " " is returned unchanged.
        return if (!TextUtils.isEmpty(columSelectFontColor)) {
            columSelectFontColor ?: ColumnDefaultStyle.COLUM_SELECT_FONT_COLOR
        } else {
            ColumnDefaultStyle.COLUM_SELECT_FONT_COLOR
        }
    }

    fun getRealcolumUnSelectFontColor(): String {
        // Same rule as the selected color: null or "" gives the default, and any other string is
        // returned as is.
        return if (!TextUtils.isEmpty(columUnSelectFontColor)) {
            columUnSelectFontColor ?: ColumnDefaultStyle.COLUM_UNSELECT_FONT_COLOR
        } else {
            ColumnDefaultStyle.COLUM_UNSELECT_FONT_COLOR
        }
    }


    class ColumnDefaultStyle {
        companion object {
            //tab 默认字体颜色 选中，非选中
            const val COLUM_SELECT_FONT_COLOR: String = "#43B0FF"
            const val COLUM_UNSELECT_FONT_COLOR: String = "#A7AFB7"
        }
    }
}
