/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a spinning loading image centred at its
 * bottom edge. The image is hidden at first, shown when the pull reaches release-to-refresh or
 * when refreshing begins, and hidden again at idle. Rotation starts in onStartAnimator and is
 * cancelled in onFinish, so visibility and animation follow separate callbacks. The header moves
 * along with the content, and the other callbacks do nothing.
 */
package com.ralbetec.jalnoren.color.ui.view.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * Title 自定义下拉刷新
 */
@SuppressLint("RestrictedApi")
class SwiperRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs), RefreshHeader {

    /**
     * This is the only child, so its visibility and rotation together make up the whole visible
     * state of the header.
     */
    private val loadingView = RefreshLoadingView(context)

    init {
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Both sides are 70 converted by pxToAutoIntValue, so the real size of the square image
        // comes from that conversion.
        lp.width = 70.pxToAutoIntValue()
        lp.height = 70.pxToAutoIntValue()
        lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        addView(loadingView, lp)
        loadingView.setVisible(false)

        loadingView.setImageResource(R.drawable.color_ic_loading_swiper_refresh)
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
        //结束刷新
        loadingView.stopRotation()
        // A fixed 100 milliseconds is reported to the refresh layout as the finish time. The
        // stopped image stays visible until the state reaches None.
        return 100
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

        when (newState) {
            RefreshState.ReleaseToRefresh -> { //释放
                // Only a pull that reaches the threshold from PullDownToRefresh shows the image.
                // Reaching ReleaseToRefresh from any other state leaves its visibility unchanged.
                if (oldState == RefreshState.PullDownToRefresh) {
                    loadingView.setVisible(true)
                }
            }
            RefreshState.Refreshing -> { //加载中
                // The image is shown here whatever the previous state, so refreshing that is
                // entered without passing through ReleaseToRefresh still shows it.
                loadingView.setVisible(true)
            }
            RefreshState.None -> { //普通，隐藏所有
                loadingView.setVisible(false)
            }
            else -> {

            }
        }
    }

    /**
     * Rotation starts only here. The state handler in onStateChanged only changes visibility, never the
     * animation.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        //开始刷新
        loadingView.startRotation()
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
