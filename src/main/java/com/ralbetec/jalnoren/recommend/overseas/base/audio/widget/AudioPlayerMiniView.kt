/*
 * A floating mini audio player that attaches itself to a host container when an activity resumes
 * and removes itself when the activity pauses. On resume it reads the current sound and playing
 * state from PlayerManager and registers player callbacks under a per-instance tag. It then
 * animates its start margin toward maxMarginStart. Player events pass through updateSound and
 * refreshState, which set visibility, the play/pause icon, the pause badge and a looping
 * cover-and-notes animation. In the expanded style, list scrolling shrinks the width and fades the
 * buttons, and two idle seconds grow it back. Margins are kept in companion fields so later
 * instances start where the last one stopped.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ShadowUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 音频播放器迷你视图
 * 
 * 用于显示音频播放状态和快捷控制
 * 支持展开/收起模式，可根据上下文切换显示样式
 */
class AudioPlayerMiniView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleEventObserver {

    /** 音符动画集合 */
    private var noteAnimatorSet: AnimatorSet? = null
    /** 音符动画是否已开始（已开始则恢复而非重新开始） */
    private var isNoteAnimating = false
    /** 外边距起始值动画 */
    private var marginAnimator: ValueAnimator? = null
    private var slideAnimator: ValueAnimator? = null
    /** 展开动画集合 */
    private var expandAnimatorSet: AnimatorSet? = null
    /** 收起动画集合 */
    private var collapseAnimatorSet: AnimatorSet? = null
    /** 容器视图组 */
    private var container: ViewGroup? = null
    /** 布局参数 */
    private lateinit var layoutParams: FrameLayout.LayoutParams
    /** 根布局视图 */
    private val rootView: View
    /** 是否已附加到容器 */
    private var isAttached = false
    /** 是否有音频数据 */
    private var hasSound = false
    /** 唯一标识符 */
    private val tag = "AudioPlayerMiniView${hashCode()}"
    /** 刷新任务 */
    private var refreshJob: Job? = null
    /** 封面图片视图 */
    private val coverImage: ImageView
    /** 绿色音符视图 */
    private val greenNote: ImageView
    /** 紫色音符视图 */
    private val purpleNote: ImageView
    /** 上一首按钮 */
    private val prevButton: ImageView
    /**
     * Plays or pauses depending on PlayerManager's state, not on its icon; refreshState swaps the
     * icon.
     */
    private val playButton: ImageView
    private val nextButton: ImageView
    /**
     * Badge over the cover. While its visibility is GONE, updatePauseCover leaves it alone;
     * otherwise it is INVISIBLE while playing and VISIBLE while paused.
     */
    private val pauseCoverImage: ImageView

    /** 请求选项懒加载 */
    private val requestOptionsLazy = lazy {
        // Glide shows the placeholder while loading and the error drawable if the load fails;
        // being lazy, the options are only built on the first cover load.
        RequestOptions().placeholder(R.drawable.default_view_holder_logo_cover)
            .error(R.drawable.icon_audio_play_mini_img)
    }
    /** 请求选项 */
    private val requestOptions by requestOptionsLazy
    /** 是否可显示 */
    private var canShow = true
    /** 暂停时是否可显示 */
    private var canShowOnPause = true

    /** 触摸滑动距离阈值 */
    private val touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    /** 最大外边距起始值 */
    private val maxMarginStart = context.resources.displayMetrics.widthPixels - 70.dpToPx()
    /** 默认外边距起始值 */
    private var defaultMarginStart = 71.dpToPx()
    /** 默认底部外边距 */
    private val defaultBottomMargin = 5.dpToPx()

    /** 收起状态宽度 */
    private val collapsedWidth = 72.dpToPx()
    /** 展开状态宽度 */
    private val expandedWidth = 194.dpToPx()
    /** 当前实际宽度 */
    private var realWidth = expandedWidth
    /** 列表是否正在滑动 */
    private var isScrolling = false
    /** 延迟展开任务 */
    private var autoHideJob: Job? = null
    /** 列表滑动监听器 */
    private val scrollListenerLazy = lazy {
        // Any non-idle scroll state collapses the expanded panel at once; returning to idle
        // schedules a delayed re-expand through launchAutoHide.
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The delayed job reads this flag, so a scroll that starts again within the delay
                // stops the expand.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    launchAutoHide()
                } else {
                    animateCollapse()
                }
            }
        }
    }

    /**
     * 页面上报回调接口
     *
     * 用于音频播放行为的数据统计
     */
    interface IPageReportCallback {
        /**
         * 播放按钮点击回调
         * @param audioId 音频ID
         * @param audioAlbumId 专辑ID
         */
        fun onPlay(audioId: String, audioAlbumId: String)

        /**
         * 下一首按钮点击回调
         * @param audioId 音频ID
         * @param audioAlbumId 专辑ID
         */
        fun onNext(audioId: String, audioAlbumId: String)

        /**
         * 上一首按钮点击回调
         */
        fun onPrev(audioId: String, audioAlbumId: String)

        /**
         * 暂停按钮点击回调
         * @param audioId 音频ID
         * @param audioAlbumId 专辑ID
         */
        fun onPause(audioId: String, audioAlbumId: String)

        /**
         * 组件曝光回调
         *
         * 当迷你播放器从不可见变为可见时触发
         *
         * @param audioId 音频ID
         * @param audioAlbumId 专辑ID
         */
        fun onExpose(audioId: String, audioAlbumId: String)
    }

    /**
     * 显示类型
     *
     * 1: 展开样式
     * 2: 收起样式
     */
    private var showType = 2 // 默认收起状态
    /** 外部设置的页面上报回调 */
    var reportCallback: IPageReportCallback? = null

    /**
     * The setter writes showType directly and does not call updateLayoutByShowType, so width,
     * buttons and badge keep their old state; setShowType applies the layout as well.
     */
    var currentShowType: Int
        get() = showType
        set(value) {
            showType = value
        }

    /**
     * 生命周期事件监听
     * 
     * 处理 Activity 生命周期事件
     * 
     * @param source 生命周期拥有者
     * @param event 生命周期事件
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        (source as? FragmentActivity)?.let { activity ->
            when (event) {
                // Attach work runs only on the first resume after a pause, but every resume
                // restarts the margin animation.
                Lifecycle.Event.ON_RESUME -> onActivityResume(activity)
                // Detaches the view and drops player callbacks, so events arriving while the
                // activity is paused do not reach this view.
                Lifecycle.Event.ON_PAUSE -> onActivityPause(activity)
                else -> {}
            }
        }
    }

    /**
     * 设置容器视图
     * 
     * @param container 容器视图
     */
    fun setContainer(container: ViewGroup) {
        // Should be set before the first ON_RESUME; with no container, onActivityResume still
        // marks the view attached but adds it nowhere.
        this.container = container
    }

    /**
     * 设置暂停时是否显示迷你播放器
     * 
     * @param isCanShowOnPause true表示暂停时也显示，false表示暂停时隐藏
     */
    fun setCanShowOnPause(isCanShowOnPause: Boolean) {
        // Returns early when nothing changes. The init block calls this with true while the field
        // is already true, so at construction it returns here without querying the player.
        if (canShowOnPause == isCanShowOnPause) return
        canShowOnPause = isCanShowOnPause
        PlayerManager.also {
            updateSound(it.getCurrentSound())
            refreshState(it.isPlaying())
        }

    }

    /**
     * 设置显示类型
     *
     * @param isPanelType true表示展开样式，false表示收起样式
     */
    fun setShowType(isPanelType: Boolean) {
        // 1: 展开样式
        // 2: 收起样式
        showType = if (isPanelType) 1 else 2
        // Builds fresh layout params, which resets the width to the full width of the chosen style
        // and drops any partly animated width.
        updateLayoutByShowType()
    }

    /**
     * 滑动停止后延迟展开面板
     */
    private fun launchAutoHide() {
        // Only one delayed expand is pending at a time; a second idle event within the delay keeps
        // the existing timer instead of restarting it.
        if (autoHideJob != null) {
            return
        }
        // Runs on the app-wide scope, so the job is not cancelled when the view is removed.
        autoHideJob = BaseApp.appScope.launch(Dispatchers.Main) {
            delay(2000)
            // If scrolling started again during the wait, the expand is skipped; that scroll has
            // already triggered a collapse.
            if (!isScrolling) {
                animateExpand()
            }
            // Cleared whether or not the expand ran, so the next idle event can schedule again.
            autoHideJob = null
        }
    }

    /**
     * Activity 暂停时的处理
     */
    private fun onActivityPause(activity: FragmentActivity) {
        // A pause without an earlier attaching resume, or a second pause, does nothing.
        if (!isAttached) return
        
        // 取消播放器回调
        with(PlayerManager) {
            // Removes every callback registered under this instance's tag, the same id
            // registerPlayerCallbacks uses.
            removeAllCallbacks(tag)
        }

        // 保存容器引用
        val container = this.container

        // Cancels the note set and strips the listeners from the expand and collapse sets, so
        // their end callbacks no longer toggle the buttons. The sets themselves are not cancelled
        // here.
        stopAnimations()

        // 清理属性动画
        noteAnimatorSet?.cancel()
        noteAnimatorSet = null
        // Stops margin frames from writing layoutParams and lastMarginStart after the view leaves
        // the container.
        marginAnimator?.cancel()
        marginAnimator = null
        slideAnimator?.cancel()
        slideAnimator = null

        // Reset before removal so the next ON_RESUME re-adds the view and registers the callbacks
        // again.
        isAttached = false

        // Removes from the container saved above; onActivityResume adds the view back with the
        // remembered margins.
        container?.removeView(this@AudioPlayerMiniView)
    }

    /**
     * 注册播放器回调
     * 处理播放状态变化和音频加载错误
     */
    private fun registerPlayerCallbacks() {
        // The tag includes hashCode, so each instance registers under its own id and removes only
        // its own callbacks.
        val playerCallbackId = tag
        
        // Sound and playback callbacks are added only once the player reports a connection. The
        // connected callback then removes itself, so it runs once per registration.
        PlayerManager.addOnPlayerConnectedCallback(playerCallbackId) {
            with(this) {
                val id = playerCallbackId
                // 监听声音变化：更新数据并刷新UI
                addPlayerSoundChangedCallback(playerCallbackId) { sound, _ ->
                    updateSound(sound)
                }
                
                // 监听开始播放
                addPlayerPlayingCallback(id) {
                    // Playback started: the view may show at once, with no delay.
                    refreshState(true)
                }
                
                // 监听暂停播放
                addPlayerPausedCallback(id) {
                    // Asks the player for its state instead of passing false, since the paused
                    // callback may arrive while playback is running again.
                    refreshState(PlayerManager.isPlaying())
                }
                
                // 监听播放错误
                addPlayerErrorCallback(id) { _, _, _ ->
                    refreshState(false)
                }
                
                // 监听播放结束
                addPlayerCompletedCallback(id) {
                    // Completion is treated like a pause, so the delayed hide rules in
                    // refreshState apply.
                    refreshState(false)
                }
                
                // 移除连接回调
                removeOnPlayerConnectedCallback(id)
            }

        }
    }


    /**
     * 创建音符动画
     * 
     * 为封面和音符创建循环动画效果
     */
    private fun setupAnimators() {
        // Cancels any earlier set first; otherwise old animators would keep driving the same views
        // next to the new ones.
        noteAnimatorSet?.cancel()

        // 创建封面旋转动画
        val coverRotationAnimator = ObjectAnimator.ofFloat(coverImage, "Rotation", 0f, 360f).apply {
            // ObjectAnimator turns the property name into setRotation, so the cover turns once
            // every 5 s at constant speed and repeats forever.
            duration = 5000
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }

        // 创建绿色音符移动动画
        val greenNoteMoveX = ObjectAnimator.ofFloat(
            greenNote, "translationX", 0f, if (LayoutUtils.isRtlLayout()) 100f else -100f
        ).apply {
            // The three green animators share duration and start delay, so motion and fade stay in
            // step. The offsets are raw pixels, (−100, −200) in LTR and (+100, −200) in RTL, so
            // the notes drift toward the start edge.
            duration = 2000
            startDelay = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        val greenNoteMoveY = ObjectAnimator.ofFloat(greenNote, "translationY", 0f, -200f).apply {
            duration = 2000
            startDelay = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        val greenNoteFade = ObjectAnimator.ofFloat(greenNote, "alpha", 1f, 0f).apply {
            duration = 2000
            startDelay = 500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            // Accelerating fade keeps the note mostly opaque early and fades it quickly near the
            // end of each cycle.
            interpolator = AccelerateInterpolator()
        }

        // 创建紫色音符移动动画
        val purpleNoteMoveX = ObjectAnimator.ofFloat(
            purpleNote, "translationX", 0f, if (LayoutUtils.isRtlLayout()) 200f else -200f
        ).apply {
            // The purple note runs 2500 ms with no delay. The green startDelay applies only before
            // its first cycle, so green restarts at 0.5, 2.5, 4.5 s and purple at 2.5, 5 s,
            // keeping the two out of step.
            duration = 2500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        val purpleNoteMoveY = ObjectAnimator.ofFloat(purpleNote, "translationY", 0f, -150f).apply {
            duration = 2500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        val purpleNoteFade = ObjectAnimator.ofFloat(purpleNote, "alpha", 1f, 0f).apply {
            duration = 2500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = AccelerateInterpolator()
        }

        // 将所有动画组合为一个动画集合
        noteAnimatorSet = AnimatorSet().apply {
            // Every child repeats without end, so the set never finishes on its own; only pause,
            // resume and cancel control it.
            playTogether(
                coverRotationAnimator,
                greenNoteMoveX,
                greenNoteMoveY,
                greenNoteFade,
                purpleNoteMoveX,
                purpleNoteMoveY,
                purpleNoteFade
            )
        }
    }

    private fun updatePauseCover(isPlaying: Boolean) {
        // 暂停角标为 GONE 时不处理，否则按播放状态显隐
        if (pauseCoverImage.visibility == GONE) return
        // Shows the badge while paused and hides it while playing, keeping its space in the
        // layout.
        pauseCoverImage.visibility = if (isPlaying) INVISIBLE else VISIBLE
    }

    /**
     * 根据显示类型展示布局
     */
    private fun updateLayoutByShowType() {
        // showType 1 is the expanded style; every other value is treated as collapsed.
        val isDefaultType = showType == 1
        // Expanded style shows and enables prev/play/next; collapsed style hides and disables
        // them.
        setActionBtnEnable(isDefaultType)
        setActionBtnVisible(isDefaultType)
        // 仅展开态保持隐藏；收起态会按播放状态在 updatePauseCover 中显隐
        pauseCoverImage.visibility = if (isDefaultType) GONE else INVISIBLE
        // Picks the full width of the style, 194 dp expanded or 72 dp collapsed, converted to px.
        val initialWidth = if (isDefaultType) {
            expandedWidth
        } else {
            collapsedWidth
        }
        // 初始化布局参数
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // Margins come from the companion fields, so a new instance appears where the previous
            // one was.
            marginStart = lastMarginStart
            bottomMargin = lastBottomMargin
            width = initialWidth
            gravity = Gravity.BOTTOM
        }
        // This object is the one setRealWidth, animateMarginStart and onActivityResume change
        // later. This method must therefore run before them, which the init block ensures.
        setLayoutParams(layoutParams)
    }

    /**
     * 更新音频信息
     *
     * 根据传入的音频对象更新界面显示的音频信息
     *
     * @param sound 音频对象，为null时隐藏播放器
     */
    private fun updateSound(sound: PlayableSound?) {
        // 如果没有音频，隐藏播放器并停止动画
        if (sound == null) {
            // With no sound the view hides at once, unlike the one-second delay on the paused
            // path.
            this@AudioPlayerMiniView.isVisible = false
            // refreshState reads this flag, so no later state update can show a view without a
            // sound.
            hasSound = false
            stopAnimations()
            return
        }
        hasSound = true
        
        // Skips the cover load when the context's activity is no longer alive; hasSound is still
        // set to true.
        if (!ActivityUtils.isActivityAlive(context)) return
        
        // 加载音频封面图片
        Glide.with(context).load(sound.coverImgPath).apply(requestOptions).into(coverImage)
    }

    /**
     * 刷新播放器状态
     *
     * 根据播放状态更新播放器的显示和行为
     *
     * @param isPlaying 是否正在播放
     */
    private fun refreshState(isPlaying: Boolean) {
        // Captured before any change so a hidden-to-visible switch can be reported as exposure
        // below.
        val wasVisible = isVisible
        // Cancels a pending delayed visibility update, so a play arriving within the second after
        // a pause overrides it.
        refreshJob?.cancel()
        if (isPlaying) {
            // 播放状态：显示播放器，显示暂停图标，播放音符动画
            playButton.setImageResource(R.drawable.common_icon_audio_player_mini_view_pause)
            // 有 sound 才能显示
            this@AudioPlayerMiniView.isVisible =
                canShow && hasSound
            // Starts the note set the first time and resumes it after a pause.
            playNoteAnimations()
        } else {
            // 暂停状态：显示播放图标，暂停音符动画
            playButton.setImageResource(R.drawable.common_icon_audio_player_mini_view_play)
            
            // 延迟一秒后按条件刷新可见性
            refreshJob = BaseApp.appScope.launch(Dispatchers.Main) {
                // A pause followed by play within 1000 ms never changes visibility. If playback
                // stays paused, the view shows only when canShow, canShowOnPause and hasSound all
                // hold.
                delay(1000)
                this@AudioPlayerMiniView.isVisible =
                    canShow && this@AudioPlayerMiniView.canShowOnPause && hasSound
            }
            // Pauses rather than cancels, so the next play resumes from the same frame.
            pauseNoteAnimations()
        }
        // Runs after the icon change so the badge matches the new state.
        updatePauseCover(isPlaying)
        
        // 检查是否应该触发上报
        if (!wasVisible && isVisible) {
            // Visibility set later by the delayed job is not checked here, so exposure is reported
            // only when a playing update makes the view visible.
            onExpose()
        }
    }

    /**
     * 上报曝光视图
     *
     * 当迷你播放器从不可见变为可见时触发
     */
    private fun onExpose() {
        // Missing sound or album values are sent as empty strings.
        val currentSound = PlayerManager.getCurrentSound().toPlayableSoundImpl()
        val soundId = currentSound?.id ?: ""
        val albumId = currentSound?.albumId?.toString() ?: ""
        reportCallback?.onExpose(soundId, albumId)
    }

    /**
     * 停止所有动画
     *
     * 取消所有正在运行的动画效果
     */
    private fun stopAnimations() {
        // Nulled so the next playNoteAnimations builds a fresh set through setupAnimators.
        noteAnimatorSet?.cancel()
        noteAnimatorSet = null
        // Without listeners, a later end of these sets no longer changes the buttons' visibility
        // or enabled state.
        expandAnimatorSet?.removeAllListeners()
        collapseAnimatorSet?.removeAllListeners()
        // clearAnimation affects view Animation objects only; property animators are handled
        // above.
        clearAnimation()
        coverImage.clearAnimation()
        // Reset so the rebuilt set is started rather than resumed.
        isNoteAnimating = false
    }

    /**
     * Activity 恢复时的处理
     * 
     * 重新注册播放器监听，设置布局参数
     * 
     * @param activity 当前 Activity
     */
    private fun onActivityResume(activity: FragmentActivity) {
        // Attach work runs only when not attached; the margin animation at the end runs on every
        // resume.
        if (!isAttached) {
            isAttached = true
            val container = this.container

            // 禁止裁剪子视图，便于阴影与角标完整显示
            container?.clipChildren = false
            // Shadow and badge may draw outside the view's bounds, so neither this view nor the
            // container clips children.
            clipChildren = false
            // 设置视图 ID
            id = R.id.audio_player_mini_view_id

            // 设置固定的外边距
            layoutParams.marginStart = lastMarginStart
            // Restores the remembered margins before adding, since the params object may still
            // hold older values.
            layoutParams.bottomMargin = lastBottomMargin

            // 移除旧的父容器引用
            (parent as? ViewGroup)?.removeView(this@AudioPlayerMiniView)
            // 添加到指定容器
            container?.addView(this@AudioPlayerMiniView, layoutParams)
            // 刷新当前状态
            PlayerManager.also {
                // The sound is updated first so hasSound is current when refreshState decides
                // visibility.
                updateSound(it.getCurrentSound())
                refreshState(it.isPlaying())
            }

            // 注册播放器回调
            registerPlayerCallbacks()
        }
        // Slides from lastMarginStart to maxMarginStart; once the margin already equals the max,
        // the 300 ms animation moves nothing.
        animateMarginStart()
    }

    /**
     * Grows the panel back to full width and fades the buttons in.
     */
    private fun animateExpand() {
        // Cancelling an AnimatorSet also delivers onAnimationEnd, so the collapse listener hides
        // and disables the buttons here; this set's onAnimationStart shows them again.
        collapseAnimatorSet?.cancel()
        // The collapsed style has no width animation.
        if (showType != 1) {
            return
        }
        // A running expand is left alone so the width does not jump back to its start value.
        expandAnimatorSet?.let { it ->
            if (it.isRunning) {
                return
            }
        }
        val targetWidth = expandedWidth
        // The animator calls setRealWidth on every update. Each frame resizes the layout through
        // that setter.
        val widthAnimator = ValueAnimator.ofInt(realWidth, targetWidth).apply {
            addUpdateListener { setRealWidth(it.animatedValue as Int) }
        }
        // Starts from the current alpha, so an interrupted collapse continues smoothly; for
        // example, alpha 0.4 animates 0.4 → 1.
        val prevAlphaAnimator = ObjectAnimator.ofFloat(prevButton, "alpha", prevButton.alpha, 1f)
        val playAlphaAnimator = ObjectAnimator.ofFloat(playButton, "alpha", playButton.alpha, 1f)
        val nextAlphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", nextButton.alpha, 1f)
        // No duration is set, so each child uses the default animator duration.
        expandAnimatorSet = AnimatorSet().apply {
            playTogether(widthAnimator, prevAlphaAnimator, playAlphaAnimator, nextAlphaAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Buttons become clickable only once the expansion ends, which a cancel also
                    // triggers.
                    setActionBtnEnable(true)
                }

                override fun onAnimationStart(animation: Animator) {
                    // Visible from the first frame so the fade-in can be seen.
                    setActionBtnVisible(true)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Mirror of animateExpand: shrinks the width to collapsedWidth and fades the buttons out.
     */
    private fun animateCollapse() {
        // Cancelling the expand set fires its onAnimationEnd, which briefly enables the buttons
        // before the collapse end disables them.
        expandAnimatorSet?.cancel()
        if (showType != 1) {
            return
        }
        collapseAnimatorSet?.let { it ->
            if (it.isRunning) {
                return
            }
        }
        val targetWidth = collapsedWidth
        val widthAnimator = ValueAnimator.ofInt(realWidth, targetWidth).apply {
            addUpdateListener { setRealWidth(it.animatedValue as Int) }
        }
        // Fades each button from its current alpha down to 0.
        val prevAlphaAnimator = ObjectAnimator.ofFloat(prevButton, "alpha", prevButton.alpha, 0f)
        val playAlphaAnimator = ObjectAnimator.ofFloat(playButton, "alpha", playButton.alpha, 0f)
        val nextAlphaAnimator = ObjectAnimator.ofFloat(nextButton, "alpha", nextButton.alpha, 0f)
        collapseAnimatorSet = AnimatorSet().apply {
            playTogether(widthAnimator, prevAlphaAnimator, playAlphaAnimator, nextAlphaAnimator)
            addListener(object : Animator.AnimatorListener {
                // Buttons stay clickable while fading and are hidden and disabled only when the
                // collapse ends.
                override fun onAnimationEnd(animation: Animator) {
                    setActionBtnEnable(false)
                    setActionBtnVisible(false)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * 暂停音符动画
     *
     * 暂停所有音符动画效果
     */
    private fun pauseNoteAnimations() {
        // isNoteAnimating stays true, so the next play resumes instead of restarting; the cover
        // stays visible but stops turning.
        noteAnimatorSet?.pause()
        greenNote.isVisible = false
        purpleNote.isVisible = false
    }

    /**
     * 播放音符动画
     *
     * 开始或恢复音符动画效果
     */
    private fun playNoteAnimations() {
        // Rebuilds the set after stopAnimations or an activity pause has nulled it.
        if (noteAnimatorSet == null) {
            setupAnimators()
        }
        greenNote.isVisible = true
        purpleNote.isVisible = true
        // A set that was started and then paused is resumed, which keeps the phase of each
        // animator.
        if (isNoteAnimating) {
            noteAnimatorSet?.resume()
            return
        }
        noteAnimatorSet?.start()
        isNoteAnimating = true
    }

    // 将外边距起始值以动画移动到最大值
    private fun animateMarginStart() {
        // Only one margin animation runs at a time; a new resume cancels the old one.
        marginAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        // Animates over 300 ms from the remembered margin to maxMarginStart.
        val animator = ValueAnimator.ofInt(lastMarginStart, maxMarginStart).setDuration(300)
        animator.addUpdateListener { value ->
            val newMargin = value.animatedValue as Int
            layoutParams.marginStart = newMargin
            // The latest value is written to the companion field on every frame, so a cancelled
            // animation or a new instance keeps the last position.
            lastMarginStart = layoutParams.marginStart
            setLayoutParams(layoutParams)
        }
        marginAnimator = animator
        animator.start()
    }

    /**
     * Enabled state is separate from visibility; the collapse animation changes both only at its
     * end.
     */
    private fun setActionBtnEnable(enable: Boolean) {
        prevButton.isEnabled = enable
        playButton.isEnabled = enable
        nextButton.isEnabled = enable
    }

    private fun setActionBtnVisible(visible: Boolean) {
        prevButton.isVisible = visible
        playButton.isVisible = visible
        nextButton.isVisible = visible
    }
    
    /**
     * Single path for width changes: it records realWidth, which the next animation starts from,
     * and applies the shared layout params.
     */
    private fun setRealWidth(width: Int) {
        realWidth = width
        layoutParams.width = realWidth
        setLayoutParams(layoutParams)
    }

    /**
     * The listener is created on first access of this property.
     */
    private val onScrollListener: RecyclerView.OnScrollListener
        get() = scrollListenerLazy.value


    /**
     * 初始化视图组件
     *
     * 设置播放器各个视图组件的点击事件
     */
    init {
        // Sets the same defaults as the field initialisers before setCanShowOnPause reads them.
        canShow = true
        canShowOnPause = true
        // Inflating with this view as parent attaches the layout and returns this view, so
        // rootView is the mini view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_audio_player_mini, this)

        // 绑定视图组件
        coverImage = rootView.findViewById(R.id.iv_audio_cover)!!
        greenNote = rootView.findViewById(R.id.iv_green_note)!!
        purpleNote = rootView.findViewById(R.id.iv_purple_note)!!
        prevButton = rootView.findViewById(R.id.iv_prev)!!
        playButton = rootView.findViewById(R.id.iv_play)!!
        nextButton = rootView.findViewById(R.id.iv_next)!!
        pauseCoverImage = rootView.findViewById(R.id.iv_audio_cover_pause)!!
        // The shadow is drawn by ShadowUtils with the given radius, size and color.
        ShadowUtils.apply(
            rootView,
            ShadowUtils.Config()
                .setShadowRadius(26.dpToPx().toFloat())
                .setShadowSize(10.dpToPx())
                .setShadowColor(Color.parseColor("#08000000"))
        )
        (rootView as? ViewGroup)?.apply {
            // Disabled so the shadow and badge are not cut off at the edges.
            clipChildren = false
            clipToPadding = false
        }

        // 首次创建时初始化记忆的外边距
        if (lastMarginStart == 0 && lastBottomMargin == 0) {
            // Both fields are zero only before any instance has set them. The first instance
            // starts at maxMarginStart with the default bottom margin, and later instances reuse
            // the stored values.
            lastMarginStart = maxMarginStart
            lastBottomMargin = defaultBottomMargin
        }

        // Must run before anything reads layoutParams, since it initialises that lateinit field.
        updateLayoutByShowType()

        // 创建动画
        setupAnimators()
        
        // 设置初始可见性
        setCanShowOnPause(canShow && canShowOnPause)

        // 播放/暂停按钮点击事件
        playButton.setGlobalDebouncedClick {
            // Decides from the player's live state, not from the icon, so a stale icon still gives
            // the right action.
            with(PlayerManager) {
                val sound = getCurrentSound().toPlayableSoundImpl()
                val isPlaying = isPlaying()

                if (isPlaying) {
                    // Reports before pausing so the ids belong to the sound being paused.
                    reportCallback?.onPause(sound?.id ?: "", sound?.albumId?.toString() ?: "")
                    pause()
                } else {
                    reportCallback?.onPlay(sound?.id ?: "", sound?.albumId?.toString() ?: "")
                    // Starts playback; the player's playing callback then updates the icon and
                    // visibility.
                    start()
                }
            }
        }

        // 上一首按钮点击事件
        prevButton.setGlobalDebouncedClick {
            with(PlayerManager) {
                // 获取当前音频
                val sound = getCurrentSound().toPlayableSoundImpl()
                // 调用上报
                reportCallback?.onPrev(sound?.id ?: "", sound?.albumId?.toString() ?: "")
                // Reports before skipping so the ids belong to the sound being left.
                skipToPrevious()
            }
        }

        // 下一首按钮点击事件
        nextButton.setGlobalDebouncedClick {
            with(PlayerManager) {
                // 获取当前音频
                val sound = getCurrentSound().toPlayableSoundImpl()
                // 调用上报
                reportCallback?.onNext(sound?.id ?: "", sound?.albumId?.toString() ?: "")
                // Reports first for the same reason, then moves to the next sound.
                skipToNext()
            }
        }

        // Visible after construction; updateSound and refreshState change this once player state
        // arrives.
        visibility = VISIBLE
    }

    /**
     * Process-wide values shared by every instance of this view.
     */
    companion object {
        /* 全局记忆变量，最后的外边距起始位置和底部外边距 */
        var lastMarginStart = 0
        /**
         * Bottom margin from the companion field, used in every layout params this view builds.
         */
        var lastBottomMargin = 0
    }
}
