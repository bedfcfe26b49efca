/*
 * Load-more footer for SmartRefreshLayout that only shows or hides an inflated layout. The layout
 * is hidden at construction, shown when the user starts pulling up to load, and hidden again when
 * the refresh layout goes back to its idle state. Every other callback is a no-op or returns a
 * fixed value. The footer moves along with the content, as set by the Translate spinner style.
 */
package com.ralbetec.jalnoren.color.ui.view.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.databinding.ColorLayoutListLoadMoreBinding
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * Title 加载更多的Footer
 */
@SuppressLint("RestrictedApi")
class SwiperRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoFrameLayout(context, attrs), RefreshFooter {

    /**
     * The layout is inflated and attached to this view at construction, so its root is the child
     * this footer toggles. It is public, so outside code can reach the inflated layout's views.
     */
    val binding = ColorLayoutListLoadMoreBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.root.setVisible(false)
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Always returns true, whatever the flag, and the footer keeps no no-more-data state of
        // its own.
        return true
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {

    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The value is the number of milliseconds the refresh layout is told the finish takes.
        // Here it is a fixed 100, and no animation is run.
        return 100
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

        when (newState) {
            RefreshState.PullUpToLoad -> { //上拉开始
                binding.root.setVisible(true)
            }
            RefreshState.None -> {
                binding.root.setVisible(false)
            }
            else -> {

            }
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * RefreshComponent.autoOpen: this view takes no part in the layout's auto refresh/load
     * animation, so it answers false like the library's plain components.
     */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun getView(): View {
        return this
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

}
