package com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.tabs.TabLayout

/**
 * 跟随ViewPager滑动的标签栏，指示器为圆角色块，颜色跟随主题色。
 */
open class SlidingTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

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

    /**
     * ViewPager滑动时移动指示器
     * @param position 当前页
     * @param positionOffset 向下一页滑动的比例
     */
    fun setScrollOffset(position: Int, positionOffset: Float) {
        setScrollPosition(position, positionOffset, true)
    }
}
