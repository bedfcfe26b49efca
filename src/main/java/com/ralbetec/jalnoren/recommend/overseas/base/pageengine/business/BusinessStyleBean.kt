/*
 * Value object for an item's background color, mask opacity and color string, with value-based
 * equality so that diff checks can compare styles. create turns the raw color string into an int
 * according to the area's module code.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefaultBg
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrZero
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

class BusinessStyleBean(val bgColor:Int=0,val maskOpacity:Float?=0f, val colorValue:String?="") {

    /**
     * Equal only when all three fields match; two null opacities or two null color values count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BusinessStyleBean) return false
        //第一个为this,第二个为other
        return bgColor == other.bgColor && maskOpacity == other.maskOpacity && colorValue == other.colorValue
    }

    /**
     * 在重写equals时一定要重写hashCode
     */
    override fun hashCode(): Int {
        // Mixes the same three fields as equals with the usual multiply-by-31 step, so equal
        // styles always hash alike, and each null field adds 0.
        var result = bgColor.hashCode()
        result = 31 * result + (maskOpacity?.hashCode() ?: 0)
        result = 31 * result + (colorValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BusinessStyleBean(bgColor=$bgColor, maskOpacity=$maskOpacity, colorValue=$colorValue)"
    }

    companion object {
        fun create(areaConfig: AreaConfig,bgColor:String,maskOpacity: Float?,colorValue:String?): BusinessStyleBean {
            // Only Recommend and Scene parse the color string, with parseColorOrZero and
            // parseColorOrDefaultBg respectively. Every other module code gets bgColor 0 whatever
            // the string holds, so AudioSingleBean's bgColor comparison always matches there.
            return when (areaConfig.moduleCode) {
                "Recommend" -> BusinessStyleBean(
                    bgColor = bgColor.parseColorOrZero(),
                    maskOpacity = maskOpacity,
                    colorValue = colorValue
                )
                "Scene" -> BusinessStyleBean(
                    bgColor = bgColor.parseColorOrDefaultBg(),
                    maskOpacity = maskOpacity,
                    colorValue = colorValue
                )
                else -> BusinessStyleBean(
                    bgColor = 0,
                    maskOpacity = maskOpacity,
                    colorValue = colorValue
                )
            }
        }
    }
}
