/*
 * Draws a batch-publish button whose look follows a five-value State that callers set only through
 * updateState. A selector background and a centered KidsImageView hold either a static icon or a
 * PAG animation. In Publishing the animation plays, and animatorListener keeps rewinding it to
 * frame 1 once it reaches frameThreshold, so it loops like a progress bar. Published seeks to
 * frameThreshold and lets the rest play out. Gray and Light stop any animation and show the static
 * icon again.
 */
package com.ralbetec.jalnoren.color.ui.view.publish

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setClickScale
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.taldavex.magina.autolayout.widget.AutoFrameLayout
import org.libpag.PAGImageView

/**
 * 批量发布按钮
 */
class BatchPublishButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs) {

    enum class State {
        None,           // 不显示
        Gray,           // 灰色、未点亮
        Light,          // 点亮（当前未在发布）
        Publishing,     // 进度条加载中
        Published       // 已发布
    }

    private val bgView = View(context)
    private val kidsImage = KidsImageView(context)

    /**
     * Each assignment reruns the matching view setup, even when the value is unchanged. The
     * initial None is only a field default, so the setter does not run during construction and the
     * view stays visible until a state is set.
     */
    var state: State = State.None
        private set(value) {
            field = value
            when (value) {
                State.None -> setVisible(false)
                State.Gray -> {
                    setVisible(true)
                    // The unselected selector drawable is the only thing that tells Gray apart
                    // from Light.
                    bgView.isSelected = false
                    // The PAG view may not exist yet. When it does, it is paused and detached from
                    // animatorListener, so no further frame rewinds happen.
                    kidsImage.pagView?.let {
                        it.pause()
                        it.removeListener(animatorListener)
                        it.setVisible(false)
                    }
                    kidsImage.imageView.setVisible(true)
                }

                State.Light -> showLight()
                State.Publishing -> showPublishing()
                State.Published -> showPublished()
            }
        }

    fun updateState(newState: State) {
        state = newState
    }

    init {
        // 初始化
        addView(bgView, FrameLayout.LayoutParams(-1, -1))
        bgView.setBackgroundResource(R.drawable.color_btn_batch_publish_selector)

        // Both sides are 90 passed through pxToAutoInt, giving a centered square icon area.
        addView(kidsImage, FrameLayout.LayoutParams(90.pxToAutoInt(), 90.pxToAutoInt()).apply {
            gravity = Gravity.CENTER
        })
        kidsImage.imageView.setImageResource(R.drawable.color_ic_batch_publish)

        // 缩放动画
        setClickScale()
    }

    private fun showPublished() {
        // The state is no longer Publishing, so onAnimationUpdate stops rewinding and frames from
        // 30 onward play to the end, where the listener removes itself.
        kidsImage.ensureAndGetPagView().apply {
            pause()
            setCurrentFrame(frameThreshold)
            play()
        }
    }

    /**
     * 显示【点亮状态】（点亮未点击，区别于【灰色未点亮状态】和【加载进度条】状态）
     */
    private fun showLight() {
        setVisible(true)
        bgView.isSelected = true
        kidsImage.pagView?.let {
            it.pause()
            it.removeListener(animatorListener)
            it.setVisible(false)
        }
        kidsImage.imageView.setVisible(true)
    }

    /**
     * Boundary between the looping progress part and the finishing part. For example, while
     * Publishing, reaching frame 30 sends playback back to frame 1.
     */
    private val frameThreshold = 30

    /**
     * 显示发布进度条
     */
    private fun showPublishing() {
        setVisible(true)
        bgView.isSelected = true
        kidsImage.ensureAndGetPagView().apply {
            setAssetsPath("pag/theme_publish.pag")
            addListener(animatorListener)
            setVisible(true)
            // A single play would end normally, but the rewind in onAnimationUpdate keeps it from
            // finishing while the state stays Publishing.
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
            kidsImage.imageView.setVisible(false) // 隐藏发布图标
        }

        override fun onAnimationEnd(pagView: PAGImageView) {
            // Removing itself on end or cancel means the next showPublishing registers it again.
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
            // The outer state is read on every frame, so switching away from Publishing ends the
            // loop at the next update.
            if (state == State.Publishing && pagView.currentFrame() >= frameThreshold) {
                pagView.setCurrentFrame(1)
            }
        }
    }
}
