/*
 * Drives a publish button inflated from a view binding. Its state is set through updateState and
 * reset to None when the view leaves the window. The binding's KidsImageView shows either a static
 * icon or a PAG animation. Idle states pause and hide the animation, Publishing loops the frames
 * below frameThreshold because animatorListener rewinds to frame 1, and Published seeks to
 * frameThreshold to play the rest. Disabled looks idle but swaps the background image, and isBusy
 * groups it with the publishing states.
 */
package com.ralbetec.jalnoren.color.ui.view.publish

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewButtonThemePublishBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import org.libpag.PAGImageView

/**
 * 发布按钮
 */
class ThemePublishButton @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : AutoConstraintLayout(context, attributeSet) {

    enum class State {
        None,
        PendingPublishing, // 显示未发布状态
        Publishing,
        Published,
        Disabled,       // 禁用状态
    }

    private val frameThreshold = 30
    /**
     * Inflating with this as the parent places the layout's views inside this layout during
     * construction.
     */
    private val binding =
        ColorViewButtonThemePublishBinding.inflate(LayoutInflater.from(context), this)
    var state: State = State.None
        private set(value) {
            field = value
            when (value) {
                State.None,
                State.PendingPublishing -> showIdle()
                State.Publishing -> showPublishing()
                State.Published -> showPublished()
                // Showing idle first stops the animation; then the gray image replaces the ivBg
                // picture. Only this branch changes ivBg.
                State.Disabled -> {
                    showIdle()
                    setBackground(R.drawable.color_bg_creation_publish_gray)
                }
            }
        }

    private fun showPublished() {
        // Frames from 30 onward play to the end, because the update callback rewinds only in
        // Publishing.
        binding.kidsImageView.ensureAndGetPagView().apply {
            pause()
            setCurrentFrame(frameThreshold)
            play()
        }
    }

    private fun showIdle() {
        binding.kidsImageView.apply {
            // The PAG view is created if missing before it is paused and hidden, so idle states
            // work even before any animation has run.
            ensureAndGetPagView().apply {
                pause()
                setVisible(false)
            }
            imageView.setVisible(true)
        }
    }

    /**
     * 显示发布进度条
     */
    private fun showPublishing() {
        binding.kidsImageView.ensureAndGetPagView().apply {
            setAssetsPath("pag/theme_publish.pag")
            addListener(animatorListener)
            setVisible(true)
            // One play is requested, but while Publishing the rewind in onAnimationUpdate stops it
            // from reaching the end.
            setRepeatCount(1)
            play()
        }

    }

    /**
     * 进度动画监听
     */
    private val animatorListener = PagAnimatorListenerImpl()

    inner class PagAnimatorListenerImpl : PAGImageView.PAGImageViewListener {

        override fun onAnimationStart(pagView: PAGImageView) {
            binding.kidsImageView.imageView.setVisible(false) // 隐藏发布图标
        }

        override fun onAnimationEnd(pagView: PAGImageView) {
            // Detaching on end or cancel leaves showPublishing to add the listener again next
            // time.
            pagView.removeListener(this)
        }

        override fun onAnimationCancel(pagView: PAGImageView) {
            pagView.removeListener(this)
        }

        override fun onAnimationRepeat(pagView: PAGImageView) {
        }

        /**
         * 动画更新：
         * - 发布中，停在非最后一帧，模拟进度条加载中效果
         * - 未发布，正常播放
         */
        override fun onAnimationUpdate(pagView: PAGImageView) {
            // For example, at frame 30 while Publishing the playhead jumps back to frame 1; in any
            // other state playback continues.
            if (state == State.Publishing && pagView.currentFrame() >= frameThreshold) {
                pagView.setCurrentFrame(1)
            }
        }
    }


    fun updateState(newState: State) {
        state = newState
    }

    /**
     * Disabled counts as busy too, so callers checking isBusy treat a disabled button like one
     * mid-publish.
     */
    val isBusy: Boolean
        get() = state == State.Publishing || state == State.PendingPublishing || state == State.Disabled

    override fun onDetachedFromWindow() {
        // Returning to None on detach pauses and hides the animation, so a reattached view starts
        // idle.
        super.onDetachedFromWindow()
        updateState(State.None)
    }

    fun setBackground(@DrawableRes resId: Int) {
        // Changes the ivBg image rather than the view's own background; this overload takes a
        // drawable resource id.
        binding.ivBg.setImageResource(resId)
    }

}
