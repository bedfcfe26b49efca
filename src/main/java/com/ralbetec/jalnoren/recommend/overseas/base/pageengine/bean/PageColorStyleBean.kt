/*
 * Holds a page's color style settings, and withDefaults turns a possibly null or partial bean into
 * a complete one. In the result, each color field is either the source's value or a fixed fallback
 * color. A source color is used only when the source is non-null, isOne() holds for its
 * usedColorConfig, and that field is non-empty. The result always has usedColorConfig set to 1.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import java.io.Serializable

@Keep
data class PageColorStyleBean(
    /**
     * 页面色彩的使用标志：0：默认不使用;1:使用网络配置
     */
    var usedColorConfig: Int = 0,
    /**
     * 页面背景色
     */
    var bgColor: String? = null,

    var headerColor: String? = null,//页面顶部字体颜色
    var headerBgColor: String? = null,//页面顶部背景颜色
    var sectionTitleColor: String? = null,//页面标题字体颜色
    var sectionMoreColor: String? = null,//页面更多字体颜色
    var contentTitleColor: String? = null,//页面内容卡片标题字体颜色
    var contentSubTitleColor: String? = null,//页面内容卡片副标题字体颜色
    var contentTagBgColor: String? = null,//页面内容卡片标签背景颜色
    var contentTagTitleColor: String? = null,//页面内容卡片标签字体颜色
    /**
     * 下拉当前模块背景色
     */
    var pullToRefreshBarBgColor: String? = null,
    /**
     * 需要激活的功能Icon动态ID
     */
    var activateDynamicIcon: String? = null,
    /**
     * 页面底音code
     */
    var soundCode: String? = null,
) : BaseModel(), Serializable {

    /**
     * Declared in the class body rather than the constructor, so data class equals, copy and
     * toString skip it; withDefaults sets it from headerColor, falling back to #666666.
     */
    var tempTabUnSelectedColor: String? = null

    /**
     * withDefaults sets this to 1 only when the source config applies and headerColor is
     * non-empty; otherwise it is 0.
     */
    var tempUsedIconColor: Int = 0

    companion object {

        /**
         * A null bean, or one whose flag fails isOne(), gets every fallback: for example
         * headerColor #333333 and sectionMoreColor #cccccc.
         */
        fun withDefaults(bean: PageColorStyleBean?): PageColorStyleBean {
            return PageColorStyleBean(
                usedColorConfig = 1,
            ).apply {
                // Configured colors are only taken over when the source bean enables them
                val useConfig = bean != null && bean.usedColorConfig.isOne()
                // Empty strings count as missing: with the flag on but bgColor "", the result
                // still gets #00ffffff.
                bgColor = if (useConfig && !bean?.bgColor.isNullOrEmpty()) bean?.bgColor else "#00ffffff"
                pullToRefreshBarBgColor = if (useConfig && !bean?.pullToRefreshBarBgColor.isNullOrEmpty()) bean?.pullToRefreshBarBgColor else "#00ffffff"
                headerColor = if (useConfig && !bean?.headerColor.isNullOrEmpty()) bean?.headerColor else "#333333"
                headerBgColor = if (useConfig && !bean?.headerBgColor.isNullOrEmpty()) bean?.headerBgColor else "#00ffffff"
                sectionTitleColor = if (useConfig && !bean?.sectionTitleColor.isNullOrEmpty()) bean?.sectionTitleColor else "#333333"
                sectionMoreColor = if (useConfig && !bean?.sectionMoreColor.isNullOrEmpty()) bean?.sectionMoreColor else "#cccccc"
                contentTitleColor = if (useConfig && !bean?.contentTitleColor.isNullOrEmpty()) bean?.contentTitleColor else "#333333"
                contentSubTitleColor = if (useConfig && !bean?.contentSubTitleColor.isNullOrEmpty()) bean?.contentSubTitleColor else "#999999"
                contentTagBgColor = if (useConfig && !bean?.contentTagBgColor.isNullOrEmpty()) bean?.contentTagBgColor else "#F4F6FA"
                contentTagTitleColor = if (useConfig && !bean?.contentTagTitleColor.isNullOrEmpty()) bean?.contentTagTitleColor else "#666666"
                // Fed from headerColor, not a field of its own, so a configured header color also
                // sets the unselected tab color.
                tempTabUnSelectedColor = if (useConfig && !bean?.headerColor.isNullOrEmpty()) bean?.headerColor else "#666666"
                // These two ignore the flag: they are copied whenever present, and null becomes an
                // empty string.
                activateDynamicIcon = bean?.activateDynamicIcon ?: ""
                soundCode = bean?.soundCode ?: ""
                // Example: flag on, headerColor "#ff0000" gives 1; flag on but headerColor null
                // gives 0.
                tempUsedIconColor = if (useConfig && !bean?.headerColor.isNullOrEmpty()) 1 else 0
            }
        }
    }
}
