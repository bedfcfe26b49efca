/*
 * Extends SmartRefreshLayout so it can sit inside a ViewPager2. On attach it finds the nearest
 * ViewPager2 ancestor and caches it, searching again on a later attach only if none was found.
 * Each touch stream starts by asking that pager not to intercept, and the request is lifted once
 * the finger moves clearly sideways. The intercept result itself always comes from the superclass.
 */
package com.ralbetec.jalnoren.color.ui.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.atan2

/**
 * Title 自定义下拉刷新
 */
class ListRefreshLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) :
    SmartRefreshLayout(context, attrs) {

    /**
     * Nearest ViewPager2 ancestor, or null when none was found, in which case every pager call
     * below is skipped.
     */
    private var viewPager: ViewPager2? = null

    override fun onAttachedToWindow() {
        //向上查找外层的ViewPager2
        if (viewPager == null) {
            var pViewGroup = parent
            // Stops at the first ViewPager2, or when the parent is null or is not a View, such as
            // the root of the window.
            while (pViewGroup != null && pViewGroup is View && pViewGroup !is ViewPager2) {
                pViewGroup = pViewGroup.getParent()
            }
            if (pViewGroup is ViewPager2) {
                viewPager = pViewGroup
            }
        }
        super.onAttachedToWindow()
    }

    //按下时禁止ViewPager2拦截，明显水平滑动时再交还给ViewPager2
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        e ?: return super.onInterceptTouchEvent(e)
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                viewPager?.apply { requestDisallowInterceptTouchEvent(true) }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                val angle = Math.toDegrees(atan2(dx.toDouble(), dy.toDouble()))
                Timber.tag("BAAA").d("Refresh#angle = $angle 是否水平滑动 = ${abs(dx.absoluteValue - dy.absoluteValue)}")
                // This tests how far |dx| exceeds |dy| in pixels, not the angle. For example,
                // dx=80 and dy=20 give 60, which is over 50, so control goes back to the pager.
                if (dx.absoluteValue - dy.absoluteValue > 50f) {
                    viewPager?.apply { requestDisallowInterceptTouchEvent(false) }
                }
            }
        }
        // The return value is always the superclass's, and only the pager's flag is changed here.
        return super.onInterceptTouchEvent(e)
    }

    private var downX = 0f
    private var downY = 0f
}
