/*
 * Before a layout that will run simple animations, and whenever simple animations are requested,
 * this grid layout manager calls RecyclerView's private markItemDecorInsetsDirty through
 * reflection so that item decoration insets are recomputed. The Method is looked up on the first
 * onLayoutChildren and cached, and a failed lookup is remembered so that it is tried only once.
 * Errors thrown by the call are printed and ignored. Layout then continues through
 * SafeGridLayoutManager.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * 调整条目分布网格布局管理器
 * 执行简单动画时通过反射将ItemDecoration的insets标记为脏，使条目重新计算间距
 */
class AdjustItemGridLayoutManager(
    private val recyclerView: RecyclerView,
    spanCount: Int,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : SafeGridLayoutManager(recyclerView.context, spanCount, orientation, reverseLayout) {

    /**
     * Set when the lookup throws NoSuchMethodException; after that the cache stays null and both
     * invoke paths are skipped.
     */
    private var reflectionFailed = false
    private var markItemDecorInsetsDirtyMethod: Method? = null

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if(markItemDecorInsetsDirtyMethod == null && !reflectionFailed) {
            try {
                val method = RecyclerView::class.java.getDeclaredMethod("markItemDecorInsetsDirty")
                method.isAccessible = true
                markItemDecorInsetsDirtyMethod = method
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
                reflectionFailed = true // 避免重复尝试反射
            }
        }
        // Only layouts that will run simple animations mark insets dirty, so ordinary layouts keep
        // their cached insets.
        if (markItemDecorInsetsDirtyMethod != null && state?.willRunSimpleAnimations() == true) {
            try {
                markItemDecorInsetsDirtyMethod?.invoke(recyclerView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        // Runs after the marking so that the super layout measures children with fresh insets.
        super.onLayoutChildren(recycler, state)
    }

    @SuppressLint("PrivateApi")
    override fun requestSimpleAnimationsInNextLayout() {
        super.requestSimpleAnimationsInNextLayout()
        // If this is called before the first onLayoutChildren, the method is not cached yet and
        // nothing is marked.
        if (markItemDecorInsetsDirtyMethod != null) {
            try {
                markItemDecorInsetsDirtyMethod?.invoke(recyclerView)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
    }
}
