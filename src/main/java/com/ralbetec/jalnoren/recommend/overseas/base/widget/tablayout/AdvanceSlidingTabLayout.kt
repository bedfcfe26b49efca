package com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.AttrRes

/**
 * 推荐页顶部的标签栏
 */
class AdvanceSlidingTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : SlidingTabLayout(context, attrs, defStyleAttr) {

    /**
     * Gives the tabs, in order, the measured widths of their custom views. Tabs past the end of
     * [widths] keep their own width.
     */
    fun setTabWidths(widths: List<Int>) {
        val tabStrip = getChildAt(0) as? ViewGroup ?: return
        widths.forEachIndexed { index, width ->
            val tabView = tabStrip.getChildAt(index) ?: return@forEachIndexed
            tabView.layoutParams = tabView.layoutParams.apply {
                this.width = width + tabView.paddingStart + tabView.paddingEnd
            }
        }
    }
}
