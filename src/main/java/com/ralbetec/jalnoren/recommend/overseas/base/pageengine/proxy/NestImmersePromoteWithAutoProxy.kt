/*
 * Auto-scrolling immersive promotion banner. The overrides give the base class its scroll flag,
 * size ratios and a 16 dp margin transformer. The arrow indicator row is hidden, and each page
 * selection exposes the page and its two neighbours.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx

class NestImmersePromoteWithAutoProxy: AbsNestImmersePromoteProxy() {
    
    override val isAutoScroll: Boolean get() = true
    
    override val aspectRatio: Float get() = 0.8169014f
    
    override val bannerWidthRatio: Float get() = 0.32777777f
    
    override val pageTransformer: ViewPager2.PageTransformer get() = MarginPageTransformer(16.dpToPx())

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.llActionIndicator.visibility = View.GONE
    }

    override fun onPageSelected(position: Int) {
        // Skipping 0 and Int.MAX_VALUE keeps position - 1 from reaching -1 and position + 1 from
        // overflowing. For position 5, items 4, 5 and 6 are exposed.
        if (position == 0 || position == (Int.MAX_VALUE)) {
            return
        }
        exposeItem(position - 1)
        exposeItem(position)
        exposeItem(position + 1)
    }

    companion object
}
