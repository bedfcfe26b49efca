/*
 * Manually paged immersive promotion banner: arrow buttons drive a ViewPager2 whose pages get a
 * margin plus scaling. bind loads the arrow images from the area's style data after the base
 * binding. addAttachStateListener shows the indicator row and wires each button to step one page,
 * with RTL layouts swapping their direction. onPageSelected exposes only the selected page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.pagetransformer.ScaleInTransformer

class NestImmersePromoteWithoutAutoProxy: AbsNestImmersePromoteProxy() {
    
    override val isAutoScroll: Boolean get() = false
    
    override val aspectRatio: Float get() = 270 / 177.5f
    
    override val bannerWidthRatio: Float get() = 0.6f
    

    /**
     * A new composite is built on every read. The 32 dp margin transformer is added first, then
     * scaling with 0.85f.
     */
    override val pageTransformer: ViewPager2.PageTransformer get() {
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(32.dpToPx()))
        transformer.addTransformer(ScaleInTransformer(0.85f))
        return transformer
    }

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)

        // styleFieldData may be null, and then a null URL is handed to Glide. The left image goes
        // to the "last" arrow and the right image to the "next" arrow.
        Glide.with(context).load(data.areaConfig.styleFieldData?.leftBtnImg)
            .apply(lastArrowOptions)
            .into(vBinding.ivLast)

        Glide.with(context).load(data.areaConfig.styleFieldData?.rightBtnImg)
            .apply(nextArrowOptions)
            .into(vBinding.ivNext)
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        with(vBinding) {
            llActionIndicator.visibility = View.VISIBLE
            // If there is no pager, the indicator row still shows but neither button gets a click
            // handler.
            pager?.let { viewPager ->
                // 从右到左布局时，“下一个”按钮向前翻页
                llNext.setGlobalDebouncedClick {
                    if (LayoutUtils.isRtlLayout()) {
                        // The lower bound stops at page 0, so on page 0 the backward step is
                        // skipped.
                        if (viewPager.currentItem - 1 >= 0) {
                            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                        }
                    } else {
                        // Without an adapter, the upper bound falls back to -1, so this step never
                        // runs. In RTL, the same forward step belongs to the "last" button
                        // instead.
                        if (viewPager.currentItem + 1 <= (viewPager.adapter?.itemCount ?: -1)) {
                            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                        }
                    }
                }
                llLast.setGlobalDebouncedClick {
                    if (LayoutUtils.isRtlLayout()) {
                        if (viewPager.currentItem + 1 <= (viewPager.adapter?.itemCount ?: -1)) {
                            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                        }
                    } else {
                        if (viewPager.currentItem - 1 >= 0) {
                            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                        }
                    }
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // Uses the same guard as the auto banner, but only the selected page is exposed, not its
        // neighbours.
        if (position == 0 || position == (Int.MAX_VALUE)) {
            return
        }
        exposeItem(position)
    }

    companion object
}
