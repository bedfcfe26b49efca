/*
 * Turns a BusinessBean adapter into an endless pager. With two or more items it reports
 * Int.MAX_VALUE positions, and its wrapper list folds each position back onto the real items by
 * modulo.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter

import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.android.framework.bav.WrapperList
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.OnNestedExposure

open class NestViewPagerAdapter(val pageName: String, var nestedExposure: OnNestedExposure?) :
    BasicSingleAdapter<BusinessBean>() {

    // 持有实际的数据
    private val bannerWrapperList = BannerWrapperList()

    var currentIndex = -1

    override fun getItemCount(): Int {
        // Zero or one item keeps the real count, so a single page does not loop.
        return if (itemsCopy.size <= 1) itemsCopy.size else Int.MAX_VALUE
    }

    override val wrapperList: BannerWrapperList
        get() = bannerWrapperList

    /**
     * 无限循环列表，供 Banner 使用
     */
    class BannerWrapperList : WrapperList<BusinessBean>() {
        /**
         * Example: with 3 real items, index 7 gives 7 % 3 = 1, and index -7 also gives 1 through
         * abs.
         */
        override fun get(index: Int): BusinessBean {
            // 负数翻转
            return super.get(Math.abs(index) % realListSize)
        }
    }

    companion object {

    }
}
