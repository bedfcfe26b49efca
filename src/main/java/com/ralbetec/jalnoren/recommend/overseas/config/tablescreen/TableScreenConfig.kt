/*
 * Holds a table screen's config as parsed by Gson, with its promotion and button lists built from
 * the sibling config classes. Both lists are var and mutable, so callers can replace or edit them
 * after parsing.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.tablescreen

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class TableScreenConfig(
    @SerializedName("audioUrl")
    val audioUrl: String?,
    @SerializedName("promotionList")
    var promotionList: MutableList<TableScreenPromotionConfig>?,
    @SerializedName("buttonList")
    var buttonList: MutableList<TableScreenButtonConfig>?,
    @SerializedName("dayShowTimes")
    val dayShowTimes: Int,
    @SerializedName("logicType")
    val logicType: Int,
    @SerializedName("showTimes")
    val showTimes: Int,
    @SerializedName("tableBgPic")
    val tableBgPic: String?,
    @SerializedName("tableID")
    val tableId: String?,
    @SerializedName("tableScreenType")
    val tableScreenType: Int,
    @SerializedName("tableTitle")
    val tableTitle: String?,
    @SerializedName("verID")
    val verId: Int,
) : Serializable {
    companion object {
        const val TYPE_NORMAL = 1//普通类型
        const val TYPE_PLACEHOLDER = 6//占位页类型
    }

    /**
     * Type 6 with at least one promotion gives true; type 6 with a null or empty list, or type 1,
     * gives false.
     */
    fun isMultiplePlaceHolderType(): Boolean {
        // 多宫格占位页
        if (tableScreenType == TYPE_PLACEHOLDER && !promotionList.isNullOrEmpty()) return true
        return false
    }
}
