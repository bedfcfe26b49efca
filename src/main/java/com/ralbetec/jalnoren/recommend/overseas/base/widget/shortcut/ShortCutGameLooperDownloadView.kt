/*
 * Hosts a floating download-queue button with two overlays: a cover image that flies into the
 * button, and a timed download-success tip. positionAfterLayout waits for the next global layout,
 * sets the bottom margins, then updates the queue badge through showLooperSize.
 * startCoverAnimation sizes the cover to the caller's rectangle, sometimes recentring it first,
 * and launches a delayed coroutine that shrinks, moves and fades the cover and then bounces the
 * button. animationJob lets a newer cover request replace one still waiting.
 * showGameDownloadSuccessTip fills in the tip and runs a five-second set held in
 * successAnimatorSet, and the tip's tag serves as a clicked flag that is read when the set ends.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.shortcut

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.util.BarUtils
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.WidgetHolderGameLooperDownloadBinding
import com.ralbetec.jalnoren.recommend.overseas.base.game.param.ViewLocationParams
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The binding is created only in onFinishInflate, so when this view is built in code without
 * inflation every method finds no binding and does nothing.
 */
class ShortCutGameLooperDownloadView : FrameLayout {
    private var binding: WidgetHolderGameLooperDownloadBinding? = null
    /**
     * Built on first use and reused for every load. Both option sets decode as RGB_565, which
     * takes half the memory per pixel of ARGB_8888, and cache encoded resources as WEBP.
     */
    private val requestOptions by lazy { createRequestOptions() }
    private val requestSuccessOptions by lazy { createSuccessRequestOptions() }

    /**
     * Read and reset by cancelAnimations.
     */
    private var floatAnimatorSet: AnimatorSet? = null
    /**
     * Handle for the pending cover coroutine. Each new cover request cancels it before launching,
     * so at most one delayed cover animation waits at a time.
     */
    private var animationJob: Job? = null
    /**
     * The current success-tip set. showSuccessAnimation cancels it and then replaces it on every
     * call.
     */
    private var successAnimatorSet: AnimatorSet? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Cover loads fall back to the scene cover drawable on error.
     */
    private fun createRequestOptions() = RequestOptions()
        .error(R.drawable.default_view_holder_scene_2_cover)
        .format(DecodeFormat.PREFER_RGB_565)
        .encodeFormat(Bitmap.CompressFormat.WEBP)

    /**
     * Tip thumbnails use the same common drawable as placeholder and error image, so a reused tip
     * shows that drawable while the new picture loads.
     */
    private fun createSuccessRequestOptions() = RequestOptions()
        .error(R.drawable.default_view_holder_common_img)
        .placeholder(R.drawable.default_view_holder_common_img)
        .format(DecodeFormat.PREFER_RGB_565)
        .encodeFormat(Bitmap.CompressFormat.WEBP)

    /**
     * Child views exist only after inflation finishes, so the binding is made here. INVISIBLE,
     * unlike GONE, keeps the tip in measure and layout passes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = WidgetHolderGameLooperDownloadBinding.bind(this)
        binding?.llDownloadSuccess?.visibility = INVISIBLE
        // A debounced tap on the floating button opens the offline recorder route and passes a
        // source label under from_str.
        binding?.rlFloatView?.setGlobalDebouncedClick {
            PageRouter.buildPostcard("/recorder/offline")
                .with(bundleOf("from_str" to "下载队列按钮"))
                .navigation()
        }
    }

    /**
     * 布局完成后调整下载成功提示与悬浮按钮的位置
     *
     * @param refView 参考的 View
     * @param looperSize 列表下载数量
     */
    fun positionAfterLayout(refView: View?, looperSize: Int) {
        // The listener fires on the next layout pass, when global rects and insets are settled,
        // and removes itself after one run. Each call therefore adjusts the margins once, and a
        // second call made before that pass registers a second listener.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding?.let { binding ->
                    val bottomHeight = if (BarUtils.isSupportNavBar()) {
                        // Casting context to Activity means this branch needs the view to be
                        // inflated with an Activity context.
                        WindowCompatExt.getNavBarInset((context as Activity).window.decorView)
                    } else {
                        0
                    }

                    // With a reference view, the tip's bottom margin is the gap from this view's
                    // bottom to the reference's top. For example, a view bottom at 2340 px and a
                    // tab top at 2180 px give 160 px, so the tip sits just above the tab. Without
                    // a reference view, the margin clears the navigation bar inset.
                    val refViewEdgeHeight = if (refView != null) {
                        // 获取参考 View 的 Rect
                        val tabRect = Rect().apply {
                            refView.getGlobalVisibleRect(this)
                        }

                        // 获取当前 View 全局 Rect
                        val viewRect = Rect().apply {
                            this@ShortCutGameLooperDownloadView.getGlobalVisibleRect(this)
                        }

                        // 计算 View 的底部到参考 View 顶部的高度
                        viewRect.bottom - tabRect.top
                    } else {
                        bottomHeight
                    }
                    // 额外间距 48dp
                    val _48DP = 48.dpToPx()
                    // 下载成功的 Tips
                    (binding.llDownloadSuccess.layoutParams as? FrameLayout.LayoutParams)?.bottomMargin =
                        refViewEdgeHeight
                    // The bottom padding is smaller when the tip rests on a reference view: 10dp
                    // instead of 35dp.
                    binding.llDownloadSuccessTip.setPaddingRelative(
                        binding.llDownloadSuccessTip.paddingStart,
                        binding.llDownloadSuccessTip.paddingTop,
                        binding.llDownloadSuccessTip.paddingEnd,
                        if (refView != null) 10.dpToPx() else 35.dpToPx()
                    )
                    // 重新计算悬浮按钮在底部导航栏上方的位置
                    (binding.rlFloatView.layoutParams as? FrameLayout.LayoutParams)?.bottomMargin =
                        bottomHeight + _48DP + 212.dpToPx()
                    // The button's bottom margin is the nav inset plus 48dp plus 212dp, so a zero
                    // inset gives 260dp. The margins were edited in place on the existing
                    // LayoutParams, which does not trigger a layout on its own, hence the
                    // requestLayout calls.
                    binding.rlFloatView.invalidate()
                    binding.llDownloadSuccess.requestLayout()
                    binding.rlFloatView.requestLayout()
                }

                // Runs even when there is no binding; showLooperSize then does nothing.
                showLooperSize(looperSize)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Delegates to cancelAnimations, which clears floatAnimatorSet and the pending cover job.
     */
    fun cancelAllAnimations() {
        cancelAnimations()
    }

    /**
     * Zero shows the waiting icon and hides the count. Any other value, negative ones included, is
     * shown as text next to the loading icon.
     */
    fun showLooperSize(looperSize: Int) {
        binding?.apply {
            if (looperSize == 0) {
                SkinCompatImpl.applyImgRes(
                    "icon_download_flow_btn_waiting",
                    ivFloatView,
                    R.drawable.icon_shortcut_download_looper
                )
                tvLooperSize.visibility = GONE
                return
            }
            tvLooperSize.visibility = VISIBLE
            tvLooperSize.text = looperSize.toString()
            SkinCompatImpl.applyImgRes(
                "icon_download_flow_btn_loading",
                ivFloatView,
                R.drawable.icon_shortcut_downloading,
                true
            )
        }
    }

    /**
     * 显示游戏下载成功提示
     */
    fun showGameDownloadSuccessTip(
        gameDownloadBean: PackageDownloadBean,
        pageName: String,
        areaCode: String?
    ) {
        // Maps the page name and area code onto the area label sent with all three tip events.
        // Only the home page and the more page look at areaCode, and any unlisted page falls to
        // the catch-all label. For example, the more page with areaCode CollectInfo takes its
        // second branch label.
        val area = when (pageName) {
            "首页" -> {
                // A null areaCode, or one outside the four listed home sections, falls to the
                // catch-all label.
                if (areaCode != null && areaCode in listOf("首页-个性页", "首页-推荐页", "首页-搜索页", "首页-设置页")) {
                    areaCode
                } else {
                    "其他"
                }
            }

            "专题详情页" -> "专题详情页"
            "我的收藏页" -> "我的收藏页"
            "更多页" -> {
                if (areaCode == "AreaInfo") {
                    "更多二级页"
                } else if (areaCode == "CollectInfo") {
                    "场景二级页"
                } else {
                    "其他"
                }
            }

            "历史记录页" -> "历史记录页"
            else -> {
                "其他"
            }
        }
        // Text and image are replaced before the animation starts, so a tip reused while showing
        // displays the new package.
        binding?.apply {
            tvDownloadSuccess.text = gameDownloadBean.packageTitle
            Glide.with(context)
                .load(gameDownloadBean.picUrl)
                .apply(requestSuccessOptions)
                .into(ivDownloadSuccess)

            SkinCompatImpl.applyImgRes(
                "icon_download_success_narrow",
                vNarrowDownloadSuccess,
                R.drawable.icon_game_download_tip_narrow
            )
            SkinCompatImpl.applyRoundedBackground(0, vProgressDownloadSuccess)
            // Ends the previous tip while its click flag still reflects that tip.
            successAnimatorSet?.cancel()
            // The tag is the clicked flag for the current tip. It is reset here after the old set
            // has ended, set to true by onDownloadSuccessClick, and read by onAnimationEnd below.
            llDownloadSuccessTip.tag = false
            // The click lambda captures this bean and area. A later tip installs its own listener
            // in place of this one, so a click always targets the package currently shown.
            llDownloadSuccessTip.setGlobalDebouncedClick {
                onDownloadSuccessClick(gameDownloadBean, area, this, this@ShortCutGameLooperDownloadView, it)
            }
            // showSuccessAnimation's own listener forwards start and end to this one. Start
            // reports the appearance event, and end reports auto-dismissal.
            showSuccessAnimation(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // 下载成功提示 -出现
                    EventsReporter.downloadSuccessTip(
                        "下载成功按钮-出现",
                        gameDownloadBean.packageTitle,
                        gameDownloadBean.gameId,
                        gameDownloadBean.isVip,
                        gameDownloadBean.verId,
                        area,
                    )
                }

                // This also runs when the set is cancelled, because a cancelled set also calls
                // onAnimationEnd. A tip replaced by a newer one is therefore reported as
                // auto-dismissed unless it was clicked.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The tag is compared with false, so a null tag reports nothing.
                    if (llDownloadSuccessTip.tag == false) {
                        // 下载成功提示 -自动消失
                        EventsReporter.downloadSuccessTip(
                            "下载成功按钮-自动消失",
                            gameDownloadBean.packageTitle,
                            gameDownloadBean.gameId,
                            gameDownloadBean.isVip,
                            gameDownloadBean.verId,
                            area,
                        )
                    }
                }
            })
        }
    }

    /**
     * Plays the floating button's scale pulse and then its rotation wobble, about 1.5 seconds in
     * total.
     */
    fun startPulseAnimation() {
        playPulseAnimation()
    }

    /**
     * 启动封面动画
     *
     * @param params 参数
     */
    fun startCoverAnimation(params: ViewLocationParams?) {
        // A null location leaves nothing to animate.
        if (params == null) {
            return
        }
        // A visible source is replaced by a large square in the upper half of the screen and
        // played with fixed timings. Otherwise the cover starts from the caller's rectangle and
        // shrinks by a computed scale. centerCover must run first because it rewrites params,
        // which applyCoverLayout and the animation then read.
        if (params.isVisible()) {
            // 适配封面位置为屏幕中心位置（上半部分）
            centerCover(params)

            // 适配封面尺寸
            applyCoverLayout(params)

            // 封面展示动画
            throttleAndMoveCover(params)
            return
        }

        // 适配封面尺寸
        applyCoverLayout(params)

        // 封面展示动画
        scaleAndMoveCover(params)
    }

    /**
     * 适配封面位置为屏幕中心位置（上半部分）
     */
    private fun centerCover(params: ViewLocationParams) {
        // Overwrites params in place with a square three cover sizes wide whose bottom edge sits
        // at the screen's vertical middle. For example, a 120 px cover size on a 1080x2340 screen
        // gives a 360 px square at left 360, top 810.
        params.width = coverSize * 3
        params.height = params.width
        params.top = ScreenUtils.getScreenHeight() / 2 - params.height
        params.left = (ScreenUtils.getScreenWidth() - params.width) / 2
    }

    /**
     * 适配封面尺寸，优先居中展示图片
     */
    private fun applyCoverLayout(params: ViewLocationParams) {
        // 以正方形布局为基准，边长取宽高中较小者
        var squareWith = params.height
        // 宽是否小于高
        val isSmallerWidth = params.width < params.height
        // The shorter side becomes the square's side, and the longer side is centred. For example,
        // a 300x200 rectangle at left 10, top 50 keeps 200 as the side, with left 10 + (300-200)/2
        // = 60 and top 50, so the square shares the rectangle's centre.
        if (isSmallerWidth) {
            squareWith = params.width
        }

        binding?.ivCoverAnim?.run {
            // This cast needs ivCoverAnim's parent to supply FrameLayout.LayoutParams.
            val layoutParams = this.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = squareWith
            layoutParams.height = squareWith
            layoutParams.leftMargin =
                if (isSmallerWidth) params.left else params.left + (params.width - squareWith) / 2
            layoutParams.topMargin =
                if (isSmallerWidth) params.top + (params.height - squareWith) / 2 else params.top
            invalidate()

            // 加载封面图片
            Glide.with(this.context)
                .load(params.getSrcImgUrl())
                .apply(requestOptions)
                .into(this)
        }
    }

    /**
     * 缩小并移动封面动画
     */
    private fun scaleAndMoveCover(params: ViewLocationParams) {
        // 取消之前的动画任务
        animationJob?.cancel()
        // The coroutine runs on the main thread in the app-wide scope, not tied to this view. The
        // stored job is therefore the only way to stop a request that is still waiting out its
        // delay.
        animationJob = BaseApp.appScope.launch(Dispatchers.Main) {
            if (params.getDelay() > 0) {
                delay(params.getDelay())
            }
            // The binding is read again after the delay, and without one the animation is skipped.
            val binding = binding ?: return@launch
            binding.ivCoverAnim.run {
                // The scale is the larger of coverSize/width and coverSize/height. For example, a
                // 120 px cover size on a 300x200 rectangle gives 0.4 and 0.6, so 0.6 is used and
                // the duration is 400 ms.
                var scale: Float = coverSize.toFloat() / params.width
                val heightScale = coverSize.toFloat() / params.height
                if (scale < heightScale) {
                    scale = heightScale
                }
                // The first matching range wins, so exactly 0.2 gives 800 ms and exactly 0.5 gives
                // 500 ms. Values above 8.0 get 300 ms.
                val duration = when (scale.toDouble()) {
                    in 0.0..0.2 -> 800L
                    in 0.2..0.5 -> 500L
                    in 0.5..8.0 -> 400L
                    else -> 300L
                }
                // 缩放系数
                val scaleXAnim = ObjectAnimator.ofFloat(this@run, "scaleX", 1f, scale).apply {
                    setDuration(duration)
                }
                val scaleYAnim = ObjectAnimator.ofFloat(this@run, "scaleY", 1f, scale).apply {
                    setDuration(duration)
                }
                // 移动位置
                val loc = IntArray(2)
                // These offsets compare window coordinates with params values, so params must be
                // expressed in the same window coordinates.
                binding.rlFloatView.getLocationInWindow(loc)
                // X 轴偏移量
                val xOffset =
                    loc[0] + binding.rlFloatView.width / 2 - (params.left + params.width / 2)
                // The cover travels from its own centre to the button's centre. This works because
                // the square from applyCoverLayout shares the params rectangle's centre, and
                // scaling pivots on the view's centre by default.
                val translationYAnim =
                    ObjectAnimator.ofFloat(this@run, "translationY", 0f, (loc[1] + binding.rlFloatView.height / 2 - (params.top + params.height / 2)).toFloat()).apply {
                        // The move and the fade begin once the shrink ends and last 500 ms. With a
                        // 400 ms shrink, the cover is gone at 900 ms.
                        startDelay = duration
                        setDuration(500L)
                    }
                val translationXAnim = ObjectAnimator.ofFloat(this@run, "translationX", 0f, xOffset.toFloat()).apply {
                    startDelay = duration
                    setDuration(500L)
                }
                // 渐隐消失
                val alphaAnim = ObjectAnimator.ofFloat(this@run, "alpha", 1f, 0f).apply {
                    startDelay = duration
                    setDuration(500L)
                }
                // 按钮跳动动画
                val showBtnScaleXAnim = ObjectAnimator.ofFloat(
                    binding.rlFloatView,
                    "scaleX",
                    1f, 0.7f, 1f, 0.7f, 1f
                ).apply {
                    // The button bounce starts 300 ms after the move begins, at 700 ms in the 400
                    // ms example, so it plays while the cover arrives.
                    startDelay = duration + 300
                    setDuration(500L)
                }
                val showBtnScaleYAnim = ObjectAnimator.ofFloat(
                    binding.rlFloatView,
                    "scaleY",
                    1f, 0.7f, 1f, 0.7f, 1f
                ).apply {
                    startDelay = duration + 300
                    setDuration(500L)
                }

                // playTogether starts every child at once, so the staged order comes only from the
                // startDelay values.
                val animSet = AnimatorSet().apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            // Reset at start because the previous run left the cover translated
                            // and fully transparent, and the shrink plays before those animators
                            // begin.
                            setTranslationX(0f)
                            setTranslationY(0f)
                            setAlpha(1f)
                            visibility = VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Hidden on both normal end and cancel, so the overlay does not stay
                            // on screen either way.
                            visibility = GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            visibility = GONE
                        }
                    })
                    playTogether(
                        scaleXAnim,
                        scaleYAnim,
                        translationYAnim,
                        translationXAnim,
                        alphaAnim,
                        showBtnScaleXAnim,
                        showBtnScaleYAnim
                    )
                }
                animSet.start()
            }
        }
    }

    /**
     * 节流动画
     */
    private fun throttleAndMoveCover(params: ViewLocationParams) {
        animationJob?.cancel()
        // Same staging as scaleAndMoveCover but with fixed timing. A 1000 ms bounce ends at scale
        // 0.33, the move and fade run from 1000 ms for 500 ms, and the button bounce starts at
        // 1300 ms. After centerCover the square is three cover sizes, so 0.33 shrinks it to about
        // one cover size by the time it reaches the button.
        animationJob = BaseApp.appScope.launch(Dispatchers.Main) {
            if (params.getDelay() > 0) {
                delay(params.getDelay())
            }
            val binding = binding ?: return@launch
            binding.ivCoverAnim.run {
                // 缩放动画：1.0 -> 0.7 -> 1.0 -> 0.33
                val scaleXAnim = ObjectAnimator.ofFloat(this@run, "scaleX", 1f, 0.7f, 1f, 0.33f).apply {
                    setDuration(1000L)
                }
                val scaleYAnim = ObjectAnimator.ofFloat(this@run, "scaleY", 1f, 0.7f, 1f, 0.33f).apply {
                    setDuration(1000L)
                }
                // 移动位置
                val loc = IntArray(2)
                binding.rlFloatView.getLocationInWindow(loc)
                // X 轴偏移量
                val xOffset = (loc[0] + binding.rlFloatView.width / 2) - (params.left + params.width / 2)
                val translationYAnim =
                    ObjectAnimator.ofFloat(this@run, "translationY", 0f, (loc[1] + binding.rlFloatView.height / 2 - (params.top + params.height / 2)).toFloat()).apply {
                        startDelay = 1000L
                        setDuration(500L)
                    }
                val translationXAnim = ObjectAnimator.ofFloat(this@run, "translationX", 0f, xOffset.toFloat()).apply {
                    startDelay = 1000L
                    setDuration(500L)
                }
                // 渐隐消失
                val alphaAnim = ObjectAnimator.ofFloat(this@run, "alpha", 1f, 0f).apply {
                    startDelay = 1000L
                    setDuration(500L)
                }
                // 按钮跳动动画
                val showBtnScaleXAnim = ObjectAnimator.ofFloat(
                    binding.rlFloatView,
                    "scaleX",
                    1f, 0.7f, 1f, 0.7f, 1f
                ).apply {
                    startDelay = 1000L + 300
                    setDuration(500L)
                }
                val showBtnScaleYAnim = ObjectAnimator.ofFloat(
                    binding.rlFloatView,
                    "scaleY",
                    1f, 0.7f, 1f, 0.7f, 1f
                ).apply {
                    startDelay = 1000L + 300
                    setDuration(500L)
                }
                val animSet = AnimatorSet().apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            setTranslationX(0f)
                            setTranslationY(0f)
                            setAlpha(1f)
                            visibility = VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            visibility = GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            super.onAnimationCancel(animation)
                            visibility = GONE
                        }
                    })
                    playTogether(
                        scaleXAnim,
                        scaleYAnim,
                        translationYAnim,
                        translationXAnim,
                        alphaAnim,
                        showBtnScaleXAnim,
                        showBtnScaleYAnim
                    )
                }
                animSet.start()
            }
        }
    }

    /**
     * 播放脉动动画
     */
    private fun playPulseAnimation() {
        // The scale pulses twice over 800 ms. The rotation wobble starts as the pulse ends and
        // runs for 700 ms, finishing at 1500 ms with rotation back at 0. Does nothing without a
        // binding.
        binding?.rlFloatView?.run {
            // 创建X轴缩放动画
            val scaleXAnim = ObjectAnimator.ofFloat(
                this,
                "scaleX",
                1f, 0.7f, 1f, 0.7f, 1f
            ).apply {
                setDuration(800L)
            }
            // 创建Y轴缩放动画
            val scaleYAnim = ObjectAnimator.ofFloat(
                this,
                "scaleY",
                1f, 0.7f, 1f, 0.7f, 1f
            ).apply {
                setDuration(800L)
            }
            // 创建旋转动画
            val rotateAnim = ObjectAnimator.ofFloat(
                this,
                "rotation",
                0f,
                30f,
                -30f,
                30f,
                -30f,
                0f
            ).apply {
                startDelay = 800L
                setDuration(700L)
            }

            // 组合动画
            val animatorSet = AnimatorSet().apply {
                playTogether(scaleXAnim, scaleYAnim, rotateAnim)
            }

            animatorSet.start()
        }
    }

    /**
     * 显示下载成功动画
     */
    private fun showSuccessAnimation(anim: Animator.AnimatorListener) {
        // Cancelling the previous set first runs its end handlers, which reset the tip before the
        // new set is built.
        successAnimatorSet?.cancel()
        successAnimatorSet = AnimatorSet()
        binding?.run {
            // The tip starts offset down by its own height as measured at this moment, overshoots
            // 10dp upward, then settles at 0 over 800 ms.
            val showSuccessTipAnim =
                ObjectAnimator.ofFloat(
                    llDownloadSuccessTip,
                    "translationY",
                    llDownloadSuccessTip.height.toFloat(),
                    -10.dpToPx().toFloat(),
                    0f
                ).apply {
                    duration = 800L
                    interpolator = AccelerateDecelerateInterpolator()
                }
            val showAnimator =
                ObjectAnimator.ofFloat(llDownloadSuccessTip, "alpha", 0f, 1f).apply {
                    duration = 500L
                }
            // Every part is added with playTogether, so timing comes only from startDelay. Fade-in
            // and background run from 0 to 500 ms, the slide from 0 to 800 ms, the progress bar
            // from 800 to 4800 ms, and the whole-tip fade from 4500 to 5000 ms, when the set ends.
            successAnimatorSet?.playTogether(showSuccessTipAnim, showAnimator)
            val hideAnimator =
                ObjectAnimator.ofFloat(llDownloadSuccess, "alpha", 1f, 0.0f).apply {
                    setDuration(500L)
                    startDelay = 4500L
                }
            successAnimatorSet?.playTogether(hideAnimator)
            val gradientAnimator =
                ObjectAnimator.ofFloat(vBgDownloadSuccess, "alpha", 0f, 1f).apply {
                    duration = 500L
                }
            successAnimatorSet?.playTogether(gradientAnimator)

            // 进度条动画
            val targetWidth = vProgressDownloadSuccess
            // The progress bar travels its own width toward the end side: positive in
            // left-to-right layouts and negative in right-to-left ones. For example, a 200 px bar
            // moves to 200 or to -200.
            val progressAnimator =
                ObjectAnimator.ofFloat(
                    targetWidth,
                    "translationX",
                    0f,
                    (if (LayoutUtils.isRtlLayout()) {
                        -1
                    } else {
                        1
                    } * targetWidth.width).toFloat()
                ).apply {
                    setDuration(4000L)
                    startDelay = 800L
                }
            successAnimatorSet?.playTogether(progressAnimator)
            successAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
                // The tip is made visible only when the set starts, since onFinishInflate and the
                // previous end left it hidden. Skipping super is harmless because the adapter's
                // methods are empty.
                override fun onAnimationStart(animation: Animator) {
                    llDownloadSuccess.visibility = VISIBLE
                    anim.onAnimationStart(animation)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Restores every property the set changed, including the container alpha that
                    // the hide fade left at 0, so the next show starts from the laid-out state.
                    vProgressDownloadSuccess.setTranslationX(0f)
                    llDownloadSuccess.visibility = GONE
                    llDownloadSuccess.alpha = 1f
                    llDownloadSuccessTip.translationY = 0f
                    anim.onAnimationEnd(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    vProgressDownloadSuccess.setTranslationX(0f)
                    llDownloadSuccess.visibility = GONE
                    llDownloadSuccess.alpha = 1f
                    llDownloadSuccessTip.translationY = 0f
                    // The set calls onAnimationEnd after a cancel, so the caller sees exactly one
                    // end callback either way.
                }
            })
            successAnimatorSet?.start()
        }
    }

    /**
     * 下载成功点击
     */
    private fun onDownloadSuccessClick(
        gameDownloadBean: PackageDownloadBean,
        area: String,
        binding: WidgetHolderGameLooperDownloadBinding,
        view: ShortCutGameLooperDownloadView,
        it: View
    ) {
        // Set before anything else so the tip's end callback sees the tip as clicked and skips the
        // auto-dismiss report.
        binding.llDownloadSuccessTip.tag = true
        // 下载成功
        val priceInfo = PriceInfoBean.fromFlags(gameDownloadBean.isFreeLimit, gameDownloadBean.isVip)
        val business = OfflinePackageGameBean.fromDownloadInfo(
            gameDownloadBean,
            priceInfo,
            0,
            AreaConfig(
                "tip_download_success",
                "tip_download_success"
            )
        )
        business.bindView(view.context, it, null)
        EventsReporter.downloadSuccessTip(
            "下载成功按钮-点击-跳转子包",
            gameDownloadBean.packageTitle,
            gameDownloadBean.gameId,
            gameDownloadBean.isVip,
            gameDownloadBean.verId,
            area,
        )
    }

    /**
     * Each non-null handle is cancelled and then nulled. Cancelling the job stops a cover request
     * that is still in its delay.
     */
    private fun cancelAnimations() {
        if (floatAnimatorSet != null) {
            floatAnimatorSet?.cancel()
            floatAnimatorSet = null
        }
        if (animationJob != null) {
            animationJob?.cancel()
            animationJob = null
        }
    }

    companion object {
        /**
         * Computed once, on first access to the companion, and shared by every instance. It is the
         * target side for the cover shrink and the unit for centerCover's square.
         */
        val coverSize = 40f.dpToPx()
    }
}
