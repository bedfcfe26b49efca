/*
 * Wraps a scrollable first child inside a ViewPager2 and controls whether the nearest ancestor
 * ViewPager may intercept touches. When enabled, each intercepted event goes to
 * handleParentIntercept: on DOWN it stores the touch point and blocks the ancestor ViewPager. On
 * MOVE past touch slop, it weighs the gesture against the ViewPager2's orientation. For a gesture
 * along that axis, the ViewPager stays blocked only while the child can still scroll that way.
 * This view never intercepts anything itself.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {

    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    /**
     * The setter replaces layoutParams with a plain ViewGroup.LayoutParams: width is always
     * MATCH_PARENT, and height is MATCH_PARENT when enabled, otherwise WRAP_CONTENT.
     */
    var enableHandleTouchEvent = true
        set(value) {

            field = value
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (value) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // The direction is the opposite of the finger's movement: dx = 30 gives sign 1, so the
        // child is asked about direction -1; a delta of 0 gives direction 0.
        val direction = -delta.sign.toInt()
        // 0 and 1 match ViewPager2's horizontal and vertical orientations; with no child the
        // answer is false.
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction)?:false
            1 -> getChild()?.canScrollVertically(direction)?:false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleParentIntercept(e: MotionEvent) {
        // Without a ViewPager2 ancestor nothing happens, and the down point is not updated.
        val parentViewPager = getNestedViewPager2() ?: return
        val orientation = parentViewPager.orientation

        if (e.action == MotionEvent.ACTION_DOWN) {
            downX = e.x
            downY = e.y
            // Blocks the ViewPager on DOWN so the child gets the gesture first; later MOVE events
            // may release it.
            getTopViewPager1()?.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {

            val dx = e.x - downX
            val dy = e.y - downY
            val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // The movement along the pager axis is halved, so cross-axis movement counts double.
            // With a horizontal pager, dx = 40, dy = 25 and touchSlop = 16, scaleX = 20 and scaleY
            // = 25.
            val scaleX = abs(dx) * if ( isHorizontal) .5f else 1f
            val scaleY = abs(dy) * if (!isHorizontal) .5f else 1f

            // Below slop on both axes nothing changes, and the DOWN decision stands.
            if (scaleX > touchSlop || scaleY > touchSlop) {
                // True when the gesture mainly runs across the pager axis, as in the example
                // above, so the ancestor ViewPager may intercept again.
                if (isHorizontal == (scaleY > scaleX)) {
                    getTopViewPager1()?.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Along the axis, the ViewPager stays blocked while the child can scroll that
                    // way and is released at the child's edge.
                    if (canChildScroll(orientation, if (isHorizontal) dx else dy)) {
                        getTopViewPager1()?.requestDisallowInterceptTouchEvent(true)
                    } else {
                        getTopViewPager1()?.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    private fun getChild(): View? {
        return if (childCount > 0) {
            getChildAt(0)
        } else {
            null
        }
    }

    private fun getNestedViewPager2(): ViewPager2? {
        var parent = parent as? View
        // Walks up the parent chain to the nearest ViewPager2; the result is null if the chain
        // ends first.
        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent as? View
        }
        return parent as? ViewPager2
    }

    private fun getTopViewPager1(): ViewPager? {
        var top = parent as? View
        while (top != null && top !is ViewPager) {
            top = top.parent as? View
        }
        return top as? ViewPager
    }


    /**
     * Always returns the FrameLayout result, so touch handling here only changes what ancestors
     * may intercept.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (enableHandleTouchEvent) {
            handleParentIntercept(e)
        }
        return super.onInterceptTouchEvent(e)
    }
}
