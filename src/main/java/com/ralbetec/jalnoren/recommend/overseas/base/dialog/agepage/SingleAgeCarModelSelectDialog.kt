/*
 * Shows a full-screen dialog for choosing one age level with a SeekBar. It opens with a circular
 * reveal of the content panel centred on the screen point passed to newInstance, while the close
 * button, progress row and description scale or fade in. Closing runs the reveal in reverse, and
 * the end of that collapse dismisses the dialog. On dismissal, if a drag was finished, the level
 * is taken as progress / 10, stored in AgePageHelper and reported to the callback. The callback is
 * also told of show, pause, resume and dismiss, each time with showWay.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.SeekBar
import com.ralbetec.android.util.BarUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogAgeSingleCarSelectBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.SoundTipUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * 单个年龄层级选择弹窗
 */
class SingleAgeCarModelSelectDialog : BaseDialogFragment<DialogAgeSingleCarSelectBinding>() {

    companion object {
        /**
         *
         * @param callback 数据回调
         * @param triggerLocation 触发的坐标位置
         */
        fun newInstance(
            callback: AgeLevelSelectCallback,
            triggerLocation: IntArray,
        ) = SingleAgeCarModelSelectDialog().apply {
            // The trigger location is kept in the arguments Bundle and read back by
            // runCircularRevealAnimate as the reveal centre.
            this@apply.arguments = Bundle().apply {
                putIntArray("key_bundle_trigger_view_location", triggerLocation)
            }
            // The callback is kept only in a field, not in the Bundle; initData dismisses at once
            // when state is restored.
            this@apply.callback = callback
        }
    }

    private var callback: AgeLevelSelectCallback? = null
    /**
     * Holds the running circular reveal so that starting another one cancels it first.
     */
    private var currentAnimator: Animator? = null

    /**
     * 创建透明度渐变动画
     */
    private fun createAlphaAnimator(
        view: View,
        from: Float,
        to: Float,
        duration: Long
    ): Animator = ObjectAnimator.ofFloat(view, "alpha", from, to).apply {
        setDuration(duration)
    }

    /**
     * 创建X轴缩放动画
     */
    private fun createScaleXAnimator(
        view: View,
        from: Float,
        to: Float,
        duration: Long
    ): Animator = ObjectAnimator.ofFloat(view, "scaleX", from, to).apply {
        setDuration(duration)
    }

    /**
     * 创建Y轴缩放动画
     */
    private fun createScaleYAnimator(
        view: View,
        from: Float,
        to: Float,
        duration: Long
    ): Animator = ObjectAnimator.ofFloat(view, "scaleY", from, to).apply {
        setDuration(duration)
    }


    /**
     * Time of the last seek-sound call, used by playSeekSound to limit how often the sound plays.
     */
    private var lastSoundTime = 0L

    /**
     * The show or hide view animation set; each new set cancels the previous one so they don't
     * fight over the same views.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Plays the close sound, then collapses the panel over 300 ms. The collapse's end listener is
     * what dismisses the dialog. If the binding is already gone, nothing is animated or dismissed
     * here.
     */
    private fun hideViewAnimate() {
        SoundTipUtil.play("sfxq0300013.mp3")
        BaseApp.appScope.launch(Dispatchers.Main) {
            val vb = getViewBinding() ?: return@launch
            // Posting makes the reveal read the panel's size and window position from the view's
            // message queue, after pending layout.
            vb.llSelectContent.post {
                runCircularRevealAnimate(
                    false,
                    300
                )
            }
            animatorSet?.cancel()
            AnimatorSet().apply {
                playTogether(
                    createAlphaAnimator(
                        vb.llSelectContent,
                        1f,
                        0f,
                        50
                    ).apply {
                        // The panel fades over 200–250 ms, so it is fully transparent just before
                        // the 300 ms collapse ends.
                        startDelay = 200
                    },
                    createAlphaAnimator(
                        vb.ivClose,
                        1f,
                        0f,
                        250
                    ),
                    createAlphaAnimator(
                        vb.rlAgeProgress,
                        1f,
                        0f,
                        250
                    ),
                    createAlphaAnimator(
                        vb.tvAgeDesc,
                        1f,
                        0f,
                        250
                    )
                )
                start()
            }.also { animatorSet = it }
        }
    }

    private fun initViews() {
        val vb = getViewBinding() ?: return
        vb.vToolbarSpace.layoutParams.height = BarUtils.getStatusBarHeight()
        // All animated views start invisible. The reveal makes the panel visible, and
        // showViewAnimate shows the others when its set starts.
        vb.llSelectContent.visibility = View.INVISIBLE
        vb.ivClose.visibility = View.INVISIBLE
        SkinCompatImpl.applySkin(vb.ivClose)
        vb.rlAgeProgress.visibility = View.INVISIBLE
        vb.tvAgeDesc.visibility = View.INVISIBLE
        vb.sbAgeProgress.apply {
            // Progress runs 0–129 and maps to a level by dividing by 10. Level 0 starts at 5,
            // level 12 at 124, and any other level at level × 10 (3 → 30). Each of these maps back
            // to the same level in onDismiss.
            this.max = 129
            progress = when (AgePageHelper.getAgeLevel()) {
                0 -> {
                    5//假如没选择年龄 进度为5
                }

                12 -> {
                    124//等级为12时 进度为124
                }

                else -> {
                    AgePageHelper.getAgeLevel() * 10
                }
            }
        }
    }

    /**
     * 执行圆形展开动画的核心方法
     * @param expand true表示展开，false表示收缩
     * @param duration 动画持续时间（毫秒）
     */
    private fun runCircularRevealAnimate(
        expand: Boolean,
        duration: Long
    ) {
        val vb = getViewBinding() ?: return
        try {
            // 获取元素的初始位置和尺寸
            val revealCenter: IntArray = arguments?.getIntArray(
                "key_bundle_trigger_view_location"
            ) ?: intArrayOf(
                0,
                0
            )

            // 获取圆心的x和y坐标（动画执行的起点）
            val cx = revealCenter[0]
            // Falls back to (0,0) when the argument is missing. The centre is compared with the
            // panel's window position below.
            val cy = revealCenter[1]

            val mLocation = IntArray(2)
            vb.llSelectContent.getLocationInWindow(mLocation)
            // dx and dy measure from the reveal centre to the panel's farther edge on each axis,
            // so the radius reaches the farthest corner.
            var dx = 0
            var dy = 0
            // 获取元素自身的中心点（用于判断哪个象限）
            val centerX: Int = mLocation[0] + vb.llSelectContent.width / 2
            val centerY: Int = mLocation[1] + vb.llSelectContent.height / 2

            // 根据圆心在中心点的哪个象限，计算到对应顶点的距离
            if (cx < centerX) {
                // 圆心在左侧，计算到右边缘的距离
                dx = mLocation[0] + vb.llSelectContent.width - cx
            } else {
                // 圆心在右侧，计算到左边缘的距离
                dx = cx - mLocation[0]
            }

            // Worked example: panel at x=100, width 400, y=200, height 300, centre (150,600). That
            // gives dx = 100+400−150 = 350 and dy = 600−200 = 400, so the radius is hypot(350,400)
            // ≈ 531.5.
            if (cy < centerY) {
                // 圆心在上方，计算到底部边缘的距离
                dy = mLocation[1] + vb.llSelectContent.height - cy
            } else {
                // 圆心在下方，计算到顶部边缘的距离
                dy = cy - mLocation[1]
            }

            // 计算对角线的长度（最大扩散半径）
            // 使用勾股定理计算对角线距离
            val hypot: Double = Math.hypot(dy.toDouble(), dx.toDouble())

            // 根据需要展开还是收缩，确定初始半径和结束半径
            val startRadius: Float
            // Expanding grows the radius from 0 to the corner distance; collapsing shrinks it back
            // to 0.
            val endRadius: Float
            if (expand) {
                // 展开：从0开始，到对角线长度结束
                startRadius = 0f
                endRadius = hypot.toFloat()
            } else {
                // 收缩：从对角线长度开始，到0结束
                startRadius = hypot.toFloat()
                endRadius = 0f
            }

            // 取消之前的动画，避免冲突
            currentAnimator?.cancel()

            // 创建圆形显示动画
            // 参数：视图、圆心x、圆心y、初始半径、结束半径
            val animator: Animator = ViewAnimationUtils.createCircularReveal(
                vb.llSelectContent,
                cx - mLocation[0],
                cy - mLocation[1],
                startRadius,
                endRadius
            )

            // 设置动画时长
            animator.duration = duration

            // 设置插值器（这里使用减速插值器，动画开始快，结束慢）
            animator.interpolator = DecelerateInterpolator()

            // 确保视图可见（即使初始不可见也能执行动画）
            vb.llSelectContent.visibility = View.VISIBLE

            // 添加动画监听器
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // 如果是收缩动画结束后，关闭弹窗
                    if (!expand) {
                        // Only a collapse dismisses; an expand just leaves the panel shown.
                        dismissAllowingStateLoss()
                    }
                }
            })

            // 开始执行动画
            animator.start()

            // 保存动画引用，以便可以在需要时取消
            currentAnimator = animator
        } catch (e: Exception) {
            // 如果圆形动画出错，直接显示内容或关闭弹窗
            if (expand) {
                // If the reveal cannot run, the panel is shown at once or the dialog is closed at
                // once, so the dialog never stays stuck half-way.
                vb.llSelectContent.visibility = View.VISIBLE
            } else {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 获取指定等级的年龄图标ID
     */
    private fun getAgeIconId(ageLevelIndex: Int): Int {
        val resourceName = "icon_select_age_$ageLevelIndex"
        // Builds the drawable name from the level, e.g. level 3 → icon_select_age_3, and looks it
        // up in this app's package.
        return resources.getIdentifier(resourceName, "drawable", requireContext().packageName)
    }

    /**
     * 播放拖拽SeekBar的音效，控制播放频率
     */
    private fun playSeekSound() {
        // 距上次超过50ms才播放音效，避免音效过于频繁
        if (System.currentTimeMillis() - lastSoundTime > 50) {
            SoundTipUtil.play("sfxq0300011.mp3")
        }
        // The timestamp is updated on every call, even when the sound is skipped. Level changes
        // that keep coming less than 50 ms apart therefore stay silent.
        lastSoundTime = System.currentTimeMillis()
    }

    /**
     * 设置SeekBar的自定义滑块图标
     */
    private fun setupSeekBarThumb() {
        getViewBinding()?.sbAgeProgress?.apply {
            val currentAgeLevel = AgePageHelper.getAgeLevel()
            // The thumb matches the stored level, which initViews also used for the starting
            // progress.
            val iconId = getAgeIconId(currentAgeLevel)
            thumb = requireContext().getDrawable(iconId)
        }
    }

    override fun bindViewEvent() {
        getViewBinding()?.run {
            // 背景区域 -空白处
            dialogBg.setGlobalDebouncedClick {
                // Always true here, so any background tap closes with the hide animation.
                if (isDismissOnBackgroundClick()) {
                    hideViewAnimate()
                }
            }

            // 选择内容区域 -必须声明为空方法 并不是说内容区域不能点击
            llSelectContent.setGlobalDebouncedClick {
            }

            // 关闭按钮
            ivClose.setGlobalDebouncedClick {
                // 关闭对话框
                hideViewAnimate()
            }

            // SeekBar进度变化监听器
            sbAgeProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Margin in progress units, derived from the bar's height relative to its width
                // and computed once on the first touch. Until then it is 0 and nothing is clamped.
                private var step = 0
                private var lastLevel: Int? = null

                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (!fromUser) return
                    // Keeps user progress within [step, 129 − step]. The programmatic set calls
                    // back with fromUser false, which returns early above.
                    if (progress <= step) {
                        seekBar.progress = step
                    }
                    if (progress >= 129 - step) {
                        seekBar.progress = 129 - step
                    }
                    // Level is progress / 10 (57 → 5). The thumb icon and sound change only when
                    // the level differs from the last one seen.
                    val currentLevel = progress / 10
                    if (lastLevel == null || lastLevel != currentLevel) {
                        lastLevel = currentLevel
                        // 更新滑块图标
                        getViewBinding()?.sbAgeProgress?.thumb =
                            requireContext().getDrawable(getAgeIconId(currentLevel))
                        playSeekSound()
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // 开始拖拽时播放音效
                    lastSoundTime = System.currentTimeMillis()
                    // Plays on every drag start and resets lastSoundTime, so a level change within
                    // 50 ms doesn't play the sound again.
                    SoundTipUtil.play("sfxq0300011.mp3")
                    if (step != 0) {
                        return
                    }
                    // Example: height 60 and width 600 give ceil(60/6 × 129/600) = ceil(2.15) = 3,
                    // so progress is kept within [3,126].
                    step = (ceil(seekBar.height * 1.0 / 6 * 129 / seekBar.width)).toInt()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Marks that the user finished a drag, so onDismiss saves the chosen level.
                    progressTouched = true
                }

            })
        }
    }

    private var progressTouched = false

    /**
     * 展示方式，随回调传出
     */
    private var showWay = true
    /**
     * Order matters: the views and thumb are set up before onShow and the entry animation run.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 如果是恢复状态，直接关闭对话框
        if (savedInstanceState != null) {
            // A restored dialog is closed at once instead of being rebuilt.
            dismissAllowingStateLoss()
            return
        }

        // 正常启动时显示对话框
        lastSoundTime = 0L
        progressTouched = false
        // newInstance never puts this key, so a dialog built through it gets true.
        showWay = arguments?.getBoolean("key_bundle_show_way", true) ?: true
        initViews()
        setupSeekBarThumb()
        callback?.onShow(showWay)
        showViewAnimate()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (progressTouched) {
            getViewBinding()?.sbAgeProgress?.let { sbAgeProgress ->
                AgePageHelper.setAgeLevel(sbAgeProgress.progress / 10)
                callback?.onClickAgeLevelView(
                    AgeGuidConfigBean(
                        true,
                        AgePageHelper.getSelectedAge(),
                        AgePageHelper.getAgeLevel()
                    )
                )
            }
        }
        // Sent on every dismissal, whether or not a level was chosen.
        callback?.dismiss(false, showWay)
    }

    /**
     * 播放进入动画
     */
    private fun showViewAnimate() {
        // Expands the panel over 500 ms. At the same time the close button scales up from 0.1, the
        // progress row scales up from 0.5, and the description fades in from half opacity.
        BaseApp.appScope.launch(Dispatchers.Main) {
            val vb = getViewBinding() ?: return@launch
            vb.llSelectContent.post {
                runCircularRevealAnimate(
                    true,
                    500
                )
            }
            animatorSet?.cancel()
            AnimatorSet().apply {
                playTogether(
                    createScaleXAnimator(
                        vb.ivClose,
                        0.1f,
                        1f,
                        200
                    ),
                    createScaleYAnimator(
                        vb.ivClose,
                        0.1f,
                        1f,
                        200
                    ),
                    createScaleXAnimator(
                        vb.rlAgeProgress,
                        0.5f,
                        1f,
                        300
                    ),
                    createScaleYAnimator(
                        vb.rlAgeProgress,
                        0.5f,
                        1f,
                        300
                    ),
                    createAlphaAnimator(
                        vb.tvAgeDesc,
                        0.5f,
                        1f,
                        300
                    )
                )
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // The views are made visible only when the set starts, so they first
                        // appear already shrunken or faded rather than flashing in at full size.
                        vb.ivClose.visibility = View.VISIBLE
                        vb.rlAgeProgress.visibility = View.VISIBLE
                        vb.tvAgeDesc.visibility = View.VISIBLE
                    }
                })
                start()
            }.also { animatorSet = it }
        }
    }

    override fun onViewReady() {
    }

    override fun isFullScreen(): Boolean = true

    override fun isDismissOnBackgroundClick(): Boolean = true

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogAgeSingleCarSelectBinding.inflate(inflater, container, false)

    override fun onPause() {
        super.onPause()
        // Lifecycle pauses and resumes are forwarded to the callback together with showWay.
        callback?.onPause(showWay)
    }

    override fun onResume() {
        super.onResume()
        callback?.onResume(showWay)
    }
}
