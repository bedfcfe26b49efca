/*
 * Feeds promote banners to the ViewPager2 as an endless loop: two or more banners report
 * Int.MAX_VALUE items and BannerWrapperList folds each position back into range. currentPosition
 * holds the page the holder's auto-scroll sets and reads.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.setting.promote

import com.ralbetec.android.framework.bav.BasicSingleAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.WrapperList

/**
 * Description:Banner数据适配器
 */
class PromoteViewPagerAdapter : BasicSingleAdapter<PromoteBanner>() {

    private val bannerList: BannerWrapperList = BannerWrapperList()
    private var currentPosition = -1

    override fun t(): BannerWrapperList {
        return bannerList
    }

    override fun getItemCount(): Int {
        // Zero or one banner reports the real count, so no looping occurs.
        return if (k().size <= 1) k().size else Int.MAX_VALUE
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /**
     * 封装Promote相关的WrapperList修正下标的计算方式来确保轮播的流畅性
     */
    class BannerWrapperList : WrapperList<PromoteBanner>() {
        override fun get(i: Int): IVhProxy {
            // Folds any index by abs then modulo. If o() is 3, index 7 reads item 1.
            return super.get(Math.abs(i) % o())
        }
    }
}
