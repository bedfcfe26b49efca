/*
 * Animates the video player container between a small, rounded form and a full-screen form, and
 * tells registered listeners whenever the size state is set. switchScreenMode is the entry point.
 * It ignores calls while an animation runs, reports manual taps, and picks animateToFullScreen or
 * animateToSmallScreen from isSmallNow. Both animations scale the container, fade the full-screen
 * background and animate the corner radius. On end they set isSmallNow and restore clickability,
 * and isAnimating guards the whole run. initView must run first, because it binds the layout and
 * sets cornerRadius and the aspect ratio.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralbetec.android.util.DensityUtils
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoPlayerParamsBean
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityVideoPlayBinding
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

/**
 * 负责视频播放器的动画播放的 ViewHolder
 */
class PlayerAnimViewHolder : ImplVideoViewHolder() {

    /**
     * 定义播放视频播放器的尺寸变化回调接口
     */
    fun interface IVideoPlayerSizeChangeCallback {
        fun onSizeChanged(isSmall: Boolean)
    }

    // <editor-fold desc="Field">

    /**
     * 播放器容器尺寸是否处于小尺寸
     */
    var isSmallNow: Boolean by Delegates.observable(true) { property, oldValue, newValue ->
        callbacks.forEach { item ->
            item.onSizeChanged(newValue)
        }
    }
        private set

    /**
     * 播放器容器尺寸切换回调，使用能支撑并发的列表
     */
    private val callbacks: MutableList<IVideoPlayerSizeChangeCallback> by lazy {
        // CopyOnWriteArrayList iterates a snapshot, so a callback added while isSmallNow is
        // notifying does not disturb that loop.
        CopyOnWriteArrayList()
    }

    private lateinit var vBinding: ActivityVideoPlayBinding
    /**
     * True for the span of a size animation; switchScreenMode drops calls while it is set instead
     * of queueing them.
     */
    private var isAnimating: Boolean = false
    /**
     * Radius in dp, set by updateAspectRatio; the corner animators turn it back into pixels with
     * dpToPx on every frame.
     */
    private var cornerRadius = 0
    // </editor-fold>

    // <editor-fold desc="工具方法">

    /**
     * 清理动画
     */
    private fun clearViewAnimations() {
        vBinding.playerContainer.root.clearAnimation()
        vBinding.playerBigBg.clearAnimation()
    }

    /**
     * 计算切换后的尺寸
     */
    private fun computePlayerParams(): VideoPlayerParamsBean {
        val screenSize = getScreenSize()
        // Long side over short side, so 2400 by 1080 gives about 2.22 whichever way the device is
        // held.
        val ratio = screenSize.first / screenSize.second
        val smallVideoRect = Rect().apply {
            // Captures where the container is on screen right now, so the params depend on its
            // position when the animation starts.
            vBinding.playerContainer.root.getGlobalVisibleRect(this)
        }
        return VideoPlayerParamsBean(
            screenSize.first,
            screenSize.second,
            ratio,
            smallVideoRect
        )
    }

    /**
     * 获取屏幕Size
     */
    private fun getScreenSize(): Pair<Float, Float> {
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        // Sorting the two sides keeps the pair as long side first and short side second, whatever
        // the orientation.
        val max = max(width, height).toFloat()
        val min = min(width, height).toFloat()
        return Pair(max, min)
    }

    /**
     * 动画切换到全尺寸
     */
    private fun animateToFullScreen(isLock: Boolean, init: Boolean) {
        val params = computePlayerParams()
        val initialScaleX = ObjectAnimator.ofFloat(
            vBinding.playerContainer.root,
            "scaleX",
            params.scaleValue
        )
        val initialScaleY = ObjectAnimator.ofFloat(
            vBinding.playerContainer.root,
            "scaleY",
            params.scaleValue
        )
        val alpha = ObjectAnimator.ofFloat(
            vBinding.playerBigBg,
            "alpha",
            0f,
            1f
        )
        // Takes the corners from cornerRadius down to square for full screen; animateToSmallScreen
        // runs the reverse.
        val corner = ValueAnimator.ofInt(cornerRadius, 0)
        corner.addUpdateListener {
            val radius = it.animatedValue as Int
            vBinding.playerContainer.root.radius = radius.dpToPx().toFloat()
        }
        // The pivot is set before the set starts, so scaling grows from the point the params give
        // rather than from the view centre.
        val bigSize = params.pivot()
        vBinding.playerContainer.root.pivotX = bigSize.first.toFloat()
        vBinding.playerContainer.root.pivotY = bigSize.second.toFloat()
        val set = AnimatorSet()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                vBinding.playerBigBg.visibility = View.VISIBLE
                vBinding.playerContainer.rlControlContainer.visibility = View.GONE
                setContainerClickable(false)
                isAnimating = true
                // With init, the state turns to full at once and isAnimating is released. The zero
                // duration then ends the set straight away, so isSmallNow is set to false a second
                // time and callbacks fire twice.
                if (init) {
                    // 初始化时
                    isSmallNow = false
                    isAnimating = false
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                isSmallNow = false
                setContainerClickable(true)
                // 如果是上锁操作需要补偿显示锁屏
                if (isLock) {
                    lockScreenViewHolder?.show()
                }
                clearViewAnimations()
                isAnimating = false
            }

            // Unlike onAnimationEnd, this neither restores clickability nor changes isSmallNow.
            override fun onAnimationCancel(animation: Animator) {
                clearViewAnimations()
                isAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        set.playTogether(initialScaleX, initialScaleY, alpha, corner)
        // A zero duration on init makes the first switch land in full screen with no visible
        // motion.
        set.duration = if (init) 0L else 400L
        set.start()
    }

    /**
     * 动画切换到小尺寸
     */
    private fun animateToSmallScreen() {
        val params = computePlayerParams()
        val targetScaleX = ObjectAnimator.ofFloat(
            vBinding.playerContainer.root,
            "scaleX",
            params.scaleValue
        )
        val targetScaleY = ObjectAnimator.ofFloat(
            vBinding.playerContainer.root,
            "scaleY",
            params.scaleValue
        )
        val alpha = ObjectAnimator.ofFloat(
            vBinding.playerBigBg,
            "alpha",
            1f,
            0f
        )
        val corner = ValueAnimator.ofInt(0, cornerRadius)
        corner.addUpdateListener {
            val radius = it.animatedValue as Int
            vBinding.playerContainer.root.radius = radius.dpToPx().toFloat()
        }
        val set = AnimatorSet()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The memory tip is hidden as soon as the shrink begins, before any scaling is
                // seen.
                tipViewHolder?.hideMemoryTip()
                setContainerClickable(false)
                isAnimating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                isSmallNow = true
                // The background and controls change only when the shrink finishes. The
                // full-screen animation does the reverse up front in onAnimationStart.
                vBinding.playerBigBg.visibility = View.GONE
                vBinding.playerContainer.rlControlContainer.visibility = View.VISIBLE
                setContainerClickable(true)
                clearViewAnimations()
                isAnimating = false
            }

            override fun onAnimationCancel(animation: Animator) {
                clearViewAnimations()
                isAnimating = false
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        set.playTogether(targetScaleX, targetScaleY, alpha, corner)
        set.duration = 400
        set.start()
    }

    /**
     * 设置播放器container是否可以被点击
     */
    private fun setContainerClickable(isClickable: Boolean) {
        vBinding.playerContainer.root.isClickable = isClickable
    }

    /**
     * 刷新右边空连接宽度
     */
    private fun adjustPlaceEndWidth() {
        val placeEnd = vBinding.vPlaceEnd
        // Only right-to-left layouts are adjusted. The width is raised to at least the portrait
        // status bar height and is never lowered.
        if (LayoutUtils.isRtlLayout()) {
            val portraitStatusHeight = LayoutUtils.getPortraitBarStatusHeight()
            placeEnd.let {
                if (it.layoutParams.width < portraitStatusHeight) {
                    it.layoutParams.width = portraitStatusHeight
                }
            }
            placeEnd.invalidate()
        }
    }

    /**
     * 默认着色
     */
    private fun applyTintFilter() {
        // Tinting happens only when a media play page config exists; otherwise both holders keep
        // their current colours.
        val logicKitVideoPlayPageEnabled =
            GlobalConfig.getMediaPlayPageConfig() != null
        if (!logicKitVideoPlayPageEnabled) return
        // parseColorOrDefault is given R.color.white as its fallback, and one filter instance is
        // shared by the more panel and the player.
        val moreColor = PorterDuffColorFilter(
            SkinCompatImpl.getVideoMoreBtnColor().parseColorOrDefault(R.color.white),
            PorterDuff.Mode.SRC_ATOP
        )

        morePanelViewHolder?.applyColorFilter(moreColor)
        videoPlayerViewHolder?.applyColorFilter(moreColor)
    }

    /**
     * 刷新着色
     */
    private fun refreshTint() {
        applyTintFilter()
    }

    /**
     * 更新宽高比
     */
    private fun updateAspectRatio() {
        val activity = this.activity
        // The pixel dimension is converted to dp; with no activity the radius becomes 0.
        cornerRadius = DensityUtils.px2dp(
            activity,
            activity?.resources?.getDimensionPixelSize(R.dimen.video_player_container_rounded_corner)
                ?.toFloat() ?: 0f
        ).toInt()
        vBinding.playerContainer.root.let {
            val p: ConstraintLayout.LayoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            val size = getScreenSize()
            // 1.7777778 is 16/9. A 2400 by 1080 screen (about 2.22) takes the width from the
            // height, while 1280 by 800 (1.6) takes the height from the width.
            p.dimensionRatio =
                if (size.first / size.second > 1.7777778f) "w, 16:9" else "h, 16:9"
            it.layoutParams = p
        }
    }
    // </editor-fold>

    // <editor-fold desc="外部方法">
    /**
     * 添加视频播放器尺寸切换回调
     */
    fun addSizeChangeCallback(callback: IVideoPlayerSizeChangeCallback) {
        // Nothing here removes callbacks, and duplicates are kept, so a callback added twice fires
        // twice per change.
        callbacks.add(callback)
    }

    /**
     * 切换全屏/小屏幕
     */
    fun switchScreenMode(isLock: Boolean = false, isAuto: Boolean = false, init: Boolean = false) {
        // runCatching swallows any exception, including use before initView binds vBinding, so a
        // failed switch does nothing.
        runCatching {
            if (isAnimating) return@runCatching
            // 小屏切换到全屏
            if (isSmallNow) {
                // Going full screen is refused with a toast while playback is paused; a missing
                // player holder counts as not paused.
                val isPause = videoPlayerViewHolder?.isPaused() == true
                if (isPause) {
                    ToastTips.showShortRes(R.string.video_need_play_video_first)
                    return@runCatching
                }
                //上锁需要自动全屏操作或者点击播放过程中自动触发
                if (!isLock && !isAuto) {
                    // Only manual taps are reported; switches driven by locking or by playback are
                    // skipped.
                    EventsReporter.videoPlayPageClick(
                        "单击切换至全屏",
                        viewModel.locale,
                        albumId,
                        videoId,
                        chargeLabel
                    )
                }
                animateToFullScreen(isLock, init)
            } else {
                // 全屏切小屏
                if (!isLock) {
                    // When shrinking, reporting depends only on isLock; isAuto is not checked.
                    EventsReporter.videoPlayPageClick(
                        "单击切换至小屏",
                        viewModel.locale,
                        albumId,
                        videoId,
                        chargeLabel
                    )
                }
                animateToSmallScreen()
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="功能实现">
    override fun getHolderType() = PlayerAnimViewHolder::class.java.name

    /**
     * 初始化BigBg的点击
     */
    override fun initData() {
        vBinding.playerBigBg.setSingleDebouncedClick {

        }
    }

    /**
     * 播放页被通知传递的Intent
     */
    override fun handleIntent(intent: Intent?) {

    }

    override fun initView(root: ViewGroup) {
        // Binding must come first, because the three steps after it and both animations read
        // vBinding.
        vBinding = ActivityVideoPlayBinding.bind(root)
        // 更新宽高比
        updateAspectRatio()
        // 更新着色
        refreshTint()
        // 调整占位尺寸
        adjustPlaceEndWidth()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onNewIntent(intent: Intent?) {
    }
    // </editor-fold>
}
