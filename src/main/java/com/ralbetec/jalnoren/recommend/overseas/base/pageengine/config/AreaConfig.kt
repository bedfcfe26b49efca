/*
 * Describes one page area's module, layout and display settings, built by create from an
 * AreaDataBean plus a page id, with flags derived from layout and rollType.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.AreaDataBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.StyleFieldDataBean

/**
 * 模块配置
 *
 */
data class AreaConfig(
    val moduleCode: String,
    val secondPageModuleCode: String = moduleCode,
    val pageId: String = "",
    val areaId: String = "",
    val areaName: String = "",
    val title: String = "",
    val layout: String = "",
    val rollType: Int = 0,
    val styleFieldData: StyleFieldDataBean? = null,
    val isShowItemTitle: Boolean = false,
    val headMoreTag: String = "",
    val readCount: Int = 0,
    val showCount: Int = 0,
    var isNested: Boolean? = false
) {

    /**
     * True only when rollType is exactly 2, so the default of 0 gives false.
     */
    val isRollTypeTwo: Boolean
        get() = 2 == rollType

    /**
     * Substring check on layout, so "2*1" makes this true. hasLayout2 to hasLayout4 work the same
     * way with their own digit.
     */
    val hasLayout1: Boolean
        get() = layout.contains("*1")

    val hasLayout2: Boolean
        get() = layout.contains("*2")

    val hasLayout3: Boolean
        get() = layout.contains("*3")

    val hasLayout4: Boolean
        get() = layout.contains("*4")

    companion object {
        // secondPageModuleCode starts equal to moduleCode. isShowItemTitle follows the style's
        // isShowTitle (the cards hide their titles without it); isNested keeps its default.
        fun create(pageId: String, area: AreaDataBean): AreaConfig {
            // Title, layout, roll type, field data, the head-more tag and both counts come
            // straight from area.style without changes.
            return AreaConfig(
                moduleCode = area.moduleCode,
                secondPageModuleCode = area.moduleCode,
                pageId = pageId,
                areaId = area.areaId,
                areaName = area.areaName,
                title = area.style.headerTitle,
                layout = area.style.layout,
                rollType = area.style.rollType,
                styleFieldData = area.style.fieldData,
                isShowItemTitle = area.style.fieldData.isShowItemTitle,
                headMoreTag = area.style.headerMoreTag,
                readCount = area.style.readCount,
                showCount = area.style.showCount
            )
        }
    }
}
