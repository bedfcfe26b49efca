/*
 * Extends TabLayout with a recolourable rounded indicator and optional equal-width tabs, sized so
 * that a set number fit across the bar with part of one more showing. The setters only store
 * values. updateTabs applies them in a posted runnable so the bar's measured width can be read,
 * and setScrollOffset moves the indicator as a pager scrolls.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.tabs.TabLayout

/**
 * 跟随ViewPager滑动的标签栏，指示器为圆角色块，颜色跟随主题色。
 */
open class SlidingTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block, so it is already built when init installs it as the
     * selected-tab indicator.
     */
    private val indicatorDrawable = GradientDrawable().apply {
        cornerRadius = 100f
        setColor(Color.WHITE)
    }

    init {
        setSelectedTabIndicator(indicatorDrawable)
    }

    /**
     * 设置指示器颜色
     */
    fun setIndicatorIconColor(@ColorInt color: Int) {
        indicatorDrawable.setColor(color)
        setSelectedTabIndicatorColor(color)
    }

    // 一屏可见的tab数，0 表示不限制（tab按自身宽度排布）
    private var tabVisibleCount = 0

    // 可见区域末尾再露出的tab比例，提示还能继续滑动
    private var lastTabVisibleRatio = 0f

    fun setTabVisibleCount(count: Int) {
        tabVisibleCount = count
    }

    fun setmLastTabVisibleRatio(ratio: Float) {
        lastTabVisibleRatio = ratio
    }

    /**
     * 按可见数量分配tab宽度：一屏放下 tabVisibleCount 个tab，再露出最后一个的 lastTabVisibleRatio
     */
    fun updateTabs() {
        if (tabVisibleCount <= 0) return
        post {
            val tabStrip = getChildAt(0) as? ViewGroup ?: return@post
            val visible = tabVisibleCount + lastTabVisibleRatio
            // Example: a 1000px bar with no padding, 4 visible tabs and ratio 0.5 gives 1000 / 4.5
            // = 222.2, truncated to 222px per tab.
            val tabWidth = ((width - paddingStart - paddingEnd) / visible).toInt()
            // A bar not yet measured has width 0, so this pass does nothing and the tabs keep
            // their widths until updateTabs runs again.
            if (tabWidth <= 0) return@post
            for (index in 0 until tabStrip.childCount) {
                val tabView = tabStrip.getChildAt(index)
                tabView.minimumWidth = tabWidth
                tabView.layoutParams = tabView.layoutParams.apply { width = tabWidth }
            }
        }
    }

    /**
     * ViewPager滑动时移动指示器
     * @param position 当前页
     * @param positionOffset 向下一页滑动的比例
     */
    fun setScrollOffset(position: Int, positionOffset: Float) {
        setScrollPosition(position, positionOffset, true)
    }
}
