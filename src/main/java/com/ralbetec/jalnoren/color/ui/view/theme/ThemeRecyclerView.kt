/*
 * A RecyclerView that, when allowInterrupt is on, checks each touch after normal dispatch and
 * tells its parents whether the nearest enclosing ViewPager2 may take the gesture. The decision
 * weighs the swipe direction against the pager's orientation. It also keeps its layout manager's
 * state across detach and reattach.
 */
package com.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2

class ThemeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var touchStartX: Float = 0f
    private var touchStartY: Float = 0f
    private var savedLayoutState: Parcelable? = null
    /**
     * When false, dispatchTouchEvent skips all interception handling.
     */
    var allowInterrupt: Boolean = false

    // 根据滑动方向决定是否禁止父 ViewPager2 拦截触摸事件
    private fun handleTouchIntercept(event: MotionEvent) {
        val pager = getParentViewPager() ?: return
        val isHorizontal = pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL
        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                touchStartX = event.x
                touchStartY = event.y
                // Parents are blocked from the first touch, so nothing is taken before a move
                // shows the direction.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            event.action == MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - touchStartX
                val deltaY = event.y - touchStartY
                // Travel along the pager's own axis counts half. Example, horizontal pager with dx
                // 40 and dy 10: the adjusted values are 20 and 10, and the angle is 14 degrees.
                val horizontalWeight = if (isHorizontal) 0.5f else 1.0f
                val verticalWeight = if (!isHorizontal) 0.5f else 1.0f
                val adjustedDeltaX = abs(deltaX) * horizontalWeight
                val adjustedDeltaY = abs(deltaY) * verticalWeight
                // 计算滑动与水平方向的夹角（以度为单位）
                val angle = (atan2(deltaY.toDouble(), deltaX.toDouble()).toFloat() * 180 / PI).toInt().let(::abs)
                if (adjustedDeltaX > touchSlop || adjustedDeltaY > touchSlop) {
                    // Movement mostly across the pager's axis stays here. In the example 10 > 20
                    // fails and 14 is under 30, so the parent may intercept and the pager swipes.
                    if (isHorizontal == (adjustedDeltaY > adjustedDeltaX)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else if (if (isHorizontal) angle >= 30 && angle < 150 else abs(90 - angle) >= 30) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    /**
     * Climbs View parents only, and returns null when no ViewPager2 is found.
     */
    private fun getParentViewPager(): ViewPager2? {
        var currentParent: View? = parent as? View
        while (currentParent != null && currentParent !is ViewPager2) {
            currentParent = currentParent!!.parent as? View
        }
        return currentParent as? ViewPager2
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        // The flag is set after this event is dispatched, so it governs the parent's handling of
        // later events.
        if (allowInterrupt) handleTouchIntercept(ev)
        return result
    }

    override fun onAttachedToWindow() {
        savedLayoutState?.let {
            layoutManager?.onRestoreInstanceState(it)
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        // This state is reapplied on reattach and after instance-state restore.
        savedLayoutState = layoutManager?.onSaveInstanceState()
        super.onDetachedFromWindow()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        // Runs after super, so the state kept from the last detach overrides the state just
        // restored.
        savedLayoutState?.let {
            layoutManager?.onRestoreInstanceState(it)
        }
    }
}
