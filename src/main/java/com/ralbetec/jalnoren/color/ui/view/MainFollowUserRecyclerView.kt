package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.utils.kt.toPxInt
import kotlin.math.abs

class MainFollowUserRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    // 向上查找最近的水平方向 ViewPager2
    private val viewPager2Lazy = lazy {
        // This walks up the parents to the nearest ViewPager2. The pager counts only if it is
        // horizontal; otherwise the result is null. The first access fixes the result for this
        // view's lifetime.
        var pager = parent
        while (pager != null && pager !is ViewPager2) {
            pager = pager.parent
        }
        if (pager is ViewPager2 && pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            pager
        } else null
    }

    private val viewPager2 by viewPager2Lazy

    /**
     * Half the system slop, so a horizontal drag is claimed sooner than the default.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop / 2

    private val layoutManager = LinearLayoutManager(context, HORIZONTAL, false)

    private var touchDownX = 0f
    private var touchDownY = 0f

    init {
        setLayoutManager(layoutManager)
        setItemAnimator(null)
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The first item gets 32 on the left and the last gets 32 on the right. Every
                // other edge gets 40, so neighbours sit 80 apart. A single item takes the first
                // branch.
                val itemPosition = layoutManager.getPosition(view)
                when (itemPosition) {
                    0 -> {
                        outRect.left = 32.toPxInt()
                        outRect.right = 40.toPxInt()
                    }

                    layoutManager.itemCount - 1 -> {
                        outRect.left = 40.toPxInt()
                        outRect.right = 32.toPxInt()
                    }

                    else -> {
                        outRect.left = 40.toPxInt()
                        outRect.right = 40.toPxInt()
                    }
                }
            }
        })
    }

    private fun hasAdapterItems(): Boolean {
        // A null adapter counts as empty.
        return adapter?.itemCount?.let { it > 0 } == true
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // While the pager ignores input, the default interception applies and the parent is never
        // blocked.
        if (viewPager2?.isUserInputEnabled == false) {
            return super.onInterceptTouchEvent(e)
        }
        if (e == null || viewPager2 == null) {
            return super.onInterceptTouchEvent(e)
        }

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = e.x
                touchDownY = e.y
                // The pager is blocked right away, so it cannot take the gesture before the slop
                // check below.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // Only horizontal distance counts. Returning true takes the gesture from the
                // children so the list scrolls.
                if (hasAdapterItems() && abs(e.x - touchDownX) > touchSlop) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                // The pager is released on up or cancel so the next gesture starts fresh.
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
