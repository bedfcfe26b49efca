/*
 * Makes a bottom sheet that sits over a ViewPager2 scroll in step with the list on the page
 * currently shown. On each touch-down it finds that page's RecyclerView. It then hands it to the
 * inherited behavior as the nested scrolling child. It keeps doing so for every intercepted event
 * until touch-up. bindViewPager2 must be called first; until then no page list is found and the
 * inherited behavior runs unchanged.
 */
package com.google.android.material.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference

/**
 * 一个继承于 BottomSheetBehavior 的类，解决在上划 BottomSheet 时， BottomSheet 下层ViewPager 滑动混乱的问题
 */
class BottomSheetBehavior2<T : View>(context: Context, attrs: AttributeSet?) :
    BottomSheetBehavior<T>(context, attrs) {

    /**
     * Weak, so the behavior does not keep the pager alive; null until bindViewPager2 runs.
     */
    private var viewPager2Ref: WeakReference<ViewPager2>? = null

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so it holds one gesture's target.
     */
    private var curActiveRecyclerView: RecyclerView? = null

    /**
     * 递归查找 RecyclerView
     */
    private fun findRecyclerView(view: View): RecyclerView? {
        // Depth-first: the view itself is checked before its children, children go in index order,
        // and the first match wins.
        if (view is RecyclerView) {
            // 寻找到滚动控件
            return view
        }
        if (view is ViewGroup) {
            val children = view.childCount
            for (i in 0 until children) {
                val recyclerView = findRecyclerView(view.getChildAt(i))
                if (recyclerView != null) {
                    return recyclerView
                }
            }
        }
        return null
    }

    /**
     * 递归查找 ViewPager2
     */
    private fun findViewPager2(view: View): ViewPager2? {
        if (view is ViewPager2) {
            return view
        }
        if (view is ViewGroup) {
            val children = view.childCount
            for (i in 0 until children) {
                val viewPager2 = findViewPager2(view.getChildAt(i))
                if (viewPager2 != null) {
                    return viewPager2
                }
            }
        }
        return null
    }

    private fun getActiveRecyclerView(): RecyclerView? {
        val viewPager2 = viewPager2Ref?.get() ?: return null
        val pagePosition = viewPager2.currentItem
        // ViewPager2 keeps its pages in an internal RecyclerView as child 0; the cast throws if
        // that child is anything else.
        val view = viewPager2.getChildAt(0) as RecyclerView
        val layoutManager = view.layoutManager ?: return null
        // Null when the current page is not laid out. For example, currentItem 2 yields the view
        // at adapter position 2, which is then searched.
        val layoutView = layoutManager.findViewByPosition(pagePosition) ?: return null
        return findRecyclerView(layoutView)
    }

    /**
     * 绑定一个 ViewPager2，BottomSheetBehavior2 将以弱引用持有它
     */
    fun bindViewPager2(viewPager: ViewPager2) {
        viewPager2Ref = WeakReference(viewPager)
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: T, event: MotionEvent): Boolean {
        when (event.action) {
            // 记录当前页面中活跃的 RecyclerView
            MotionEvent.ACTION_DOWN -> {
                curActiveRecyclerView = getActiveRecyclerView()
            }

            MotionEvent.ACTION_UP -> {
                curActiveRecyclerView = null
            }
        }
        // 如果存在活跃的 RecyclerView，则将其设置为 NestedScrollingChild
        curActiveRecyclerView?.let {
            // Re-applied on every intercepted event, so the sheet drags against the current page's
            // list.
            nestedScrollingChildRef = WeakReference(it)
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
