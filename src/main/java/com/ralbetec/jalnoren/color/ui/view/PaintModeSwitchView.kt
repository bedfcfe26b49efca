/*
 * A toggle button switches the paint mode between Normal and Brush, slides its knob to match, and
 * on entering Brush can show a double-finger guide popup until the guide flag is saved. While
 * attached, it collects PaintHelper.modeState and animates the knob to 0 or to 112 converted by
 * toPxFloat; the images swap only when the animation ends. A click sets the opposite mode, then a
 * coroutine decides whether the guide is needed. When brush mode is locked, the guide is kept in
 * pendingAction and run only when a PAY_SUCCESS_CONFIRM event arrives on the bus.
 */
package com.ralbetec.jalnoren.color.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnoren.color.utils.kt.AppDispatchers
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.viewLifecycleScope
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewPaintModeSwitchBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.popup.guide.DoubleFingerGuidePopup
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 绘制模式切换按钮
 */
class PaintModeSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AutoConstraintLayout(context, attrs) {

    /**
     * Inflated with this view as parent, so the layout's children are added straight into this
     * button.
     */
    val binding = ColorViewPaintModeSwitchBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Kept so that a new mode change can cancel the knob animation still running.
     */
    private var currentAnimator: Animator? = null
    /**
     * Looked up in the hosting activity's decor view on first use; the cast expects the context to
     * be an Activity.
     */
    private val surfaceView by lazy {
        (context as Activity).window.decorView.findViewById<View>(R.id.gl_surface_view)
    }
    /**
     * Guide popup waiting for payment confirmation while brush mode is locked; null when nothing
     * waits.
     */
    private var pendingAction: (() -> Unit)? = null

    init {
        setOnClickListener {
            handleClick()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Collection restarts on each attach; modes other than Normal and Brush leave the knob
        // where it is.
        PaintHelper.modeState.collectIn(viewLifecycleScope) {
            when (it) {
                PaintMode.Normal -> animateSwitch(it, 0f)
                PaintMode.Brush -> animateSwitch(it, 112f.toPxFloat())
                else -> {}
            }
        }
        KidsRxBus.subscribeOnMain(this, KidsEvent.PAY_SUCCESS_CONFIRM) {
            runPendingAction()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KidsRxBus.unregister(this)
    }

    // 处理点击事件的逻辑
    private fun handleClick() {
        // 切换到另一种模式
        PaintHelper.setPaintMode(
            if (PaintHelper.modeState.value == PaintMode.Normal) {
                PaintMode.Brush
            } else {
                // Any mode other than Normal toggles back to Normal.
                PaintMode.Normal
            },
        )
        viewLifecycleScope.launch {
            // Without the surface view, no guide is prepared and any earlier pendingAction stays
            // as it was.
            val surface = surfaceView ?: return@launch
            // True only when the mode read here is Brush and the double-finger flag is not yet
            // saved.
            val isNeedShowPopup = withContext(AppDispatchers.default) {
                PaintHelper.modeState.value == PaintMode.Brush && !SpKeyColor.isMagicPenDoubleFingerTrack()
            }
            pendingAction = {
                DoubleFingerGuidePopup(context, surface).show()
                SpKeyColor.setMagicPenDoubleFingerTrack(true)
            }
            // 此时保留待执行的引导，收到 PAY_SUCCESS_CONFIRM 后再执行
            if (PaintHelper.isBrushModeLocked()) {
                if (!isNeedShowPopup) pendingAction = null
                // Leaves a needed pendingAction in place for runPendingAction. A later click replaces it.
                return@launch
            }
            if (isNeedShowPopup) {
                pendingAction?.invoke()
            }
            // Cleared so that a later payment event cannot show the guide a second time.
            pendingAction = null
        }
    }

    // 实现切换动画
    private fun animateSwitch(mode: PaintMode, targetTransX: Float) {
        // An animator that is cancelled still calls onAnimationEnd, so its listeners are removed
        // first to keep it from setting the old mode's images.
        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        // Starts from the knob's current translationX, so an interrupted slide continues from
        // where it stopped.
        currentAnimator = ObjectAnimator.ofFloat(
            binding.ivBtnSwitch,
            "translationX",
            binding.ivBtnSwitch.translationX,
            targetTransX,
        ).apply {
            duration = 300
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.ivBg.setImageResource(mode.bgResId)
                    binding.ivBtnSwitch.setImageResource(mode.btnResId)
                }
            })
            start()
        }
    }

    private fun runPendingAction() {
        // Runs at most once per stored action, because it is cleared right after.
        pendingAction?.invoke()
        pendingAction = null
    }
}
