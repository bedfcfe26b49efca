/*
 * Bottom-navigation item that stacks a selected and an unselected icon in one slot and crossfades
 * them with float animators. setNavigationBar supplies both drawables. Setting active to false
 * fades the selected icon out, while applySelectedState, run with active already true, fades it in
 * and lifts it by selectedOffsetY. Each transition first removes the listeners from
 * currentAnimator and cancels it. A red dot is added lazily on the unselected icon.
 */
package com.ralbetec.jalnoren.color.ui.view.navigation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.util.pxToAutoFloatValue
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue

/**
 * The icons use left/right constraints rather than start/end, and init forces LTR, so RTL locales
 * do not mirror them.
 */
@SuppressLint("RtlHardcoded")
class ColorNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // 当前选中的图标
    private val selectedIcon = ImageView(context)

    // 当前未选中的图标
    private val unselectedIcon = ImageView(context)

    // 红点
    private val redDot: View by lazy {
        // Built and added as a child only on first access, so the dot view does not exist until
        // setRedDotVisible is called. It is anchored to the unselected icon's id, which init
        // assigns, and it starts hidden.
        View(context).apply {
            layoutParams = LayoutParams(
                22.pxToAutoIntValue(),
                22.pxToAutoIntValue()
            ).apply {
                rightToRight = R.id.nav_unselect_icon
                topToTop = R.id.nav_unselect_icon
                topMargin = 12.pxToAutoIntValue()
                rightMargin = 17.pxToAutoIntValue()
            }
            setBackgroundResource(R.drawable.color_ic_nav_red_dot)
            this.setVisible(false)
        }.also {
            addView(it)
        }
    }

    // 图标选中后的偏移量
    private var selectedOffsetY = (-45f).pxToAutoFloatValue()

    // 当前的动画
    private var currentAnimator: Animator? = null

    // 是否是通过代码，自动点击的
    var autoClick: Boolean = false

    /**
     * 是否激活
     */
    var active: Boolean = false
        set(value) {
            field = value
            // Listeners are removed before cancel because cancel still dispatches onAnimationEnd.
            // Without this, a cancelled fade-out would reset translationY in the middle of a new
            // transition.
            currentAnimator?.removeAllListeners()
            currentAnimator?.cancel()
            // Setting active to true only cancels. The fade-in and lift come from
            // applySelectedState, which reads active and so must be called after this setter.
            if (!value) {
                // 如果没有激活则马上消失
                currentAnimator = ValueAnimator.ofFloat(selectedIcon.alpha, 0f).apply {
                    // The fade starts from the selected icon's current alpha, and the unselected
                    // alpha tracks 1 minus it. For example, a selected alpha of 0.6 gives an
                    // unselected alpha of 0.4.
                    addUpdateListener { animation ->
                        updateCrossfadeAlpha(animation)
                    }

                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // 还原选中图标的位移
                            selectedIcon.translationY = 0f
                        }
                    })
                    setDuration(40L)
                    start()
                }
            }
        }

    /**
     * Both icons get identical 100 px constraints, centered horizontally at the bottom, so they
     * overlap exactly. The selected icon is added second and therefore draws on top.
     */
    init {
        // 固定为从左到右布局
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        // 设置默认配置
        clipChildren = false
        setClipToPadding(false)

        // 初始化未选中状态的图标
        val unselectedParams = LayoutParams(
            100.pxToAutoIntValue(),
            100.pxToAutoIntValue()
        ).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
            rightToRight = LayoutParams.PARENT_ID
            bottomMargin = 18.pxToAutoIntValue()
        }
        addView(unselectedIcon, unselectedParams)
        unselectedIcon.alpha = 1f
        unselectedIcon.id = R.id.nav_unselect_icon

        // 初始化选中状态的图标
        val selectedParams = LayoutParams(
            100.pxToAutoIntValue(),
            100.pxToAutoIntValue()
        ).apply {
            bottomToBottom = LayoutParams.PARENT_ID
            leftToLeft = LayoutParams.PARENT_ID
            rightToRight = LayoutParams.PARENT_ID
            bottomMargin = 18.pxToAutoIntValue()
        }
        addView(selectedIcon, selectedParams)
        selectedIcon.alpha = 0f // 初始不可见
    }

    private fun updateSelectedAlpha(animator: ValueAnimator) {
        selectedIcon.alpha = animator.getAnimatedValue() as Float
    }

    private fun updateSelectedTranslationY(animator: ValueAnimator) {
        selectedIcon.translationY = animator.getAnimatedValue() as Float
    }

    private fun updateUnselectedAlpha(animator: ValueAnimator) {
        unselectedIcon.alpha = animator.getAnimatedValue() as Float
    }

    private fun updateCrossfadeAlpha(animator: ValueAnimator) {
        // 选中图标淡出，未选中图标同步淡入
        selectedIcon.alpha = animator.getAnimatedValue() as Float
        unselectedIcon.alpha = 1f - (animator.getAnimatedValue() as Float)
    }

    /**
     * 激活时的选中状态
     */
    fun applySelectedState(anim: Boolean = true) {
        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        if (active) {
            // Without animation the icons jump straight to the end state: the selected icon is
            // fully visible and lifted, and the unselected icon is hidden.
            if (!anim) {
                selectedIcon.alpha = 1f
                selectedIcon.translationY = selectedOffsetY
                unselectedIcon.alpha = 0f
                return
            }
            val animatorSet = AnimatorSet()
            val selectedAlphaAnim =
                ValueAnimator.ofFloat(selectedIcon.alpha, 0f, 1f).apply {
                    addUpdateListener { animation ->
                        updateSelectedAlpha(animation)
                    }
                    setDuration(160L)
                }

            // The lift always starts from 0, not from the current translation, and reaches
            // selectedOffsetY in 120 ms.
            val selectedTransAnim = ValueAnimator.ofFloat(0f, selectedOffsetY).apply {
                addUpdateListener { animation ->
                    updateSelectedTranslationY(animation)
                }
                setDuration(120L)
            }.also {
                it.start()
            }

            // This fade lasts 80 ms, half the selected fade-in, so at 80 ms both icons are at
            // alpha 0 before the selected one rises.
            val unselectedAlphaAnim = ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener { animation ->
                    updateUnselectedAlpha(animation)
                }
                setDuration(80L)
            }

            animatorSet.playTogether(
                selectedAlphaAnim,
                selectedTransAnim,
                unselectedAlphaAnim
            )
            animatorSet.start()
            currentAnimator = animatorSet
        }
    }

    /**
     * autoClick is true only while block runs, so click handlers called synchronously inside it
     * can tell code-driven clicks from taps.
     */
    fun withAutoClick(block: ColorNavigationBar.() -> Unit) {
        autoClick = true
        block()
        autoClick = false
    }

    /**
     * 设置图标
     */
    fun setNavigationBar(navigationBarEnum: NavigationBarEnum) {
        selectedIcon.setImageResource(navigationBarEnum.iconResSelected)
        unselectedIcon.setImageResource(navigationBarEnum.iconRes)

    }

    /**
     * 设置红点
     */
    fun setRedDotVisible(visible: Boolean) {
        redDot.setVisible(visible)
    }
}
