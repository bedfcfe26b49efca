/*
 * Shows the publish button on the paint exit screen, switching a KidsImageView between a static
 * icon and a PAG progress animation whenever its public state changes. Normal and
 * PendingPublishing both show the icon. Publishing plays the animation, and animatorListener
 * rewinds it to frame 1 whenever it reaches frameThreshold, so it loops. Complete seeks to
 * frameThreshold and lets the remainder play. isPublishing reports both pending and running
 * publishes.
 */
package com.ralbetec.jalnoren.color.ui.view.publish

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.plugin.color.R
import org.libpag.PAGImageView

/**
 * 绘画页面退出页面发布按钮
 */
class PaintExitPublishButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class State {
        Normal,         // 正常状态
        PendingPublishing, // 启动接口已调用
        Publishing,     // 进度条加载中
        Complete,       // 发布完成
    }

    private val kidsImage = KidsImageView(context)
    /**
     * No value hides the whole view; the setter only swaps the icon and the animation.
     */
    var state: State = State.Normal
        set(value) {
            field = value
            when (value) {
                // PendingPublishing keeps the idle look: the start request has been made, but no
                // progress is shown yet.
                State.Normal,
                State.PendingPublishing -> showNormal()
                State.Publishing -> showPublishing()
                State.Complete -> showComplete()
            }
        }

    private fun showComplete() {
        kidsImage.ensureAndGetPagView().apply {
            pause()
            // Because the state is now Complete, the update callback no longer rewinds, and frames
            // from 30 onward play to the end.
            setCurrentFrame(frameThreshold)
            play()
        }
    }

    private val frameThreshold = 30

    init {
        setBackgroundResource(R.drawable.color_btn_bg_paint_exit)
        addView(kidsImage, LayoutParams(112.toPxInt(), 112.toPxInt()).apply {
            gravity = Gravity.CENTER
        })
        kidsImage.imageView.setImageResource(R.drawable.color_ic_paint_exit_publish)
    }

    /**
     * 显示发布进度条
     */
    private fun showPublishing() {
        // The icon is hidden here right away, before onAnimationStart hides it again.
        kidsImage.imageView.setVisible(false)
        kidsImage.ensureAndGetPagView().apply {
            setAssetsPath("pag/paint_exit_publish.pag")
            addListener(animatorListener)
            setVisible(true)
            setRepeatCount(1)
            play()
        }
    }

    /**
     * 显示发布图标，隐藏进度动画
     */
    private fun showNormal() {
        kidsImage.imageView.setVisible(true)
        kidsImage.pagView.setVisible(false)
    }

    val isPublishing: Boolean
        get() = state == State.Publishing || state == State.PendingPublishing

    /**
     * 进度动画监听
     */
    private val animatorListener = PagAnimatorListenerImpl()

    inner class PagAnimatorListenerImpl : PAGImageView.PAGImageViewListener {

        override fun onAnimationStart(pagView: PAGImageView) {
            kidsImage.imageView.setVisible(false) // 隐藏发布图标
        }

        override fun onAnimationEnd(pagView: PAGImageView) {
            // Detaching on end or cancel leaves showPublishing to register the listener again for
            // the next run.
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
            // For example, at frame 30 while Publishing the playhead returns to frame 1; in
            // Complete the same frame passes untouched.
            if (state == State.Publishing && pagView.currentFrame() >= frameThreshold) {
                pagView.setCurrentFrame(1)
            }
        }
    }


}
