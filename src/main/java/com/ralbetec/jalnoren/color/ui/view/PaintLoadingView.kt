/*
 * Full-screen overlay shown while the painting page loads: it takes all clicks, shows a background
 * and either a static image or a PAG animation, and drives a progress bar. Callers pick model or
 * sticker mode, push progress with startProgress or setProgress, then either call finishLoading or
 * suspend on waitForFrameRanges or waitForLateFrames. Both wait methods call finishLoading once
 * the animation reaches the given frames or the timeout passes. finishLoading fills the bar to
 * 100, pauses the animation and hides the view 300 ms later. A 200 ms self-reposting tick runs
 * from the progress calls until that hide or until the view is detached.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewModelLoadingBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * @description 涂色页面加载进度状态布局
 */
class PaintLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {
    private val binding: ColorViewModelLoadingBinding = ColorViewModelLoadingBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The empty listener makes the overlay consume taps so views underneath do not react while
        // loading.
        setOnClickListener {
            // 屏蔽点击事件
        }
        // 返回按钮避开刘海区域
        binding.ivBack.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Half the notch height plus 54 converted by toPxInt; for example, an 80 px notch
                // adds 40 px.
                it.topMargin = NotchScreenUtil.getNotchHeight(context) / 2 + 54.toPxInt()
                layoutParams = it
            }
        }
    }

    fun getIvBack(): ImageView {
        return binding.ivBack
    }

    fun showModelLoading() {
        applyLoadingResources(R.drawable.color_bg_model_loading, R.drawable.color_img_model_loading, "pag/model_loading.pag")
    }

    fun showStickerLoading() {
        binding.kidsImageView.apply {
            (layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // Sticker mode enlarges the image to 702 square. showModelLoading does not restore
                // the size, so the change stays on this view.
                it.width = 702.toPxInt()
                it.height = 702.toPxInt()
                // A bias of 0.4688 sits slightly above centre, where 0.5 would be exactly centred.
                it.verticalBias = 0.4688f
                layoutParams = it
            }
        }
        applyLoadingResources(R.drawable.color_bg_sticker_loading, R.drawable.color_img_paint_loading_sticker, "pag/sticker_loading.pag")
    }

    private fun applyLoadingResources(bgResId: Int, defaultImageResId: Int, pagPath: String) {
        binding.ivBg.setImageResource(bgResId)
        // Low-level phones get the static drawable instead of the PAG animation.
        if (UIUtil.isLowPhoneLevel()) {
            binding.kidsImageView.setImageResource(defaultImageResId)
        } else {
            binding.kidsImageView.loadPagAsset(pagPath)
        }
    }

    private suspend fun waitForFrameRange(timeoutMillis: Long, rangeList: List<IntRange>) {
        // 设置最大等待时间
        try {
            // On timeout the loop is abandoned and null is returned, and the finally block still
            // hides the overlay on timeout, on normal exit and on cancellation. Because of that,
            // callers must not call finishLoading again.
            withTimeoutOrNull(timeoutMillis) {
                // Polls every 5 ms. With ranges 40..45 and 80..90, frame 60 keeps waiting and
                // frame 42 ends it.
                while (!isCurrentFrameInRange(rangeList)) {
                    delay(5)
                }
            }
        } finally {
            finishLoading()
        }
    }

    suspend fun waitForFrameRanges(timeoutMillis: Long) {
        waitForFrameRange(timeoutMillis, listOf(40..45, 80..90))
    }

    suspend fun waitForLateFrames(timeoutMillis: Long) {
        waitForFrameRange(timeoutMillis, listOf(80..90))
    }

    // 判断当前动画帧在指定范围内
    private fun isCurrentFrameInRange(rangeList: List<IntRange>): Boolean {
        // With no PAG view or a stopped animation there is nothing to wait for, so the wait ends
        // at once.
        val pagView = binding.kidsImageView.pagView ?: return true
        if (!pagView.isPlaying) {
            return true
        }
        val frameIndex = pagView.currentFrame()
        rangeList.forEach {
            if (frameIndex in it) {
                return true
            }
        }
        return false
    }

    fun setShowProgressText(enable: Boolean) {
        binding.progressView.setShowProgressText(enable)
    }

    // 加载进度
    fun setProgress(process: Int, duration: Long = 300, showProgressText: Boolean = true) {
        binding.progressView.setProgressAnimated(process, duration)
        if (showProgressText) {
            // Every call posts another tick chain. removeCallbacks later clears all pending posts
            // of this runnable.
            postDelayed(tickRunnable, 200)
        }
    }

    // 启动进度
    fun startProgress(process: Int, duration: Long = 2000) {
        postDelayed(tickRunnable, 200)
        binding.progressView.setProgressAnimated(process, duration)
    }

    // 加载完成
    fun finishLoading(onEnd: (() -> Unit)? = null) {
        // 进度条完成
        binding.progressView.setProgressAnimated(100, 300)
        // 停止动画
        binding.kidsImageView.pause()
        // 隐藏自身
        postDelayed({
            // Removing the tick only after the 300 ms delay keeps it running until the bar's final
            // animation ends.
            removeCallbacks(tickRunnable)
            setVisible(false)
            onEnd?.invoke()
        }, 300)
    }

    fun resetProgress() {
        binding.progressView.reset()
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            val frame = tickCount % 4
            for (i in 0 until frame) {
            }
            // tickCount is never reset, so it keeps counting across loads.
            tickCount++
            postDelayed(this, 200)
        }
    }

    private var tickCount = 0

    /**
     * Stops the self-reposting tick if the view leaves the window before finishLoading hides it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 停止计时任务
        removeCallbacks(tickRunnable)
    }
}
