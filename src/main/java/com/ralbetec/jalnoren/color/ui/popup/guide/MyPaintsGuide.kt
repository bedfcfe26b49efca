/*
 * Shows a modal prompt that leads to the user's paintings: a character image and a message bubble
 * pop in while a finger image bounces. Back presses and outside taps do not close it, which leaves
 * the two buttons to dismiss it. Binding the view records in SpKeyColor that the prompt has been
 * shown, before the user picks anything. Both animators are stored in fields and cancelled in
 * notifyDismiss, which matters because the finger bounce repeats forever.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupGuideMyPaintsBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.util.pxToAutoFloat

internal class MyPaintsGuide(context: Context) : BaseXPopup(context) {
    private var fingerAnimator: Animator? = null
    private var messageAnimator: Animator? = null
    /**
     * The binding is created from the popup's content layout on first use, which happens in
     * onBindView.
     */
    private val bindingLazy = lazy { ColorPopupGuideMyPaintsBinding.bind(findViewById(R.id.popup_content_layout)) }
    private val binding by bindingLazy

    /**
     * Animates scaleX and scaleY together with the same keyframes and duration, giving uniform
     * scaling; for example, 0, 1.1, 1 overshoots and then settles.
     */
    private fun createScaleAnimator(
        target: View, duration: Long, vararg values: Float
    ): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(
                target, "scaleX", *values
            ).setDuration(duration),
            ObjectAnimator.ofFloat(
                target, "scaleY", *values
            ).setDuration(duration),
        )
    }

    init {
        setDismissOnBackPressed(false)
        setDismissOnTouchOutside(false)
        setAnimation(PopupAnimation.NoAnimation)
    }

    override fun describe() = "我的画作引导@${hashCode()}"
    override fun getLayoutId() = R.layout.color_popup_guide_my_paints
    override fun onBindView(popupView: BaseXPopupView) {
        // Set as soon as the popup binds, so closing it with the close button also counts as
        // shown.
        SpKeyColor.setHasShowMyPainting(true)
        binding.btnToMyPainting.setOnClickListener {
            // A click on this view within 800 ms of its previous click is ignored; both buttons
            // use the same guard.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Posts POPUP_SHOW with the value 1 before dismissing; the close button below posts
            // nothing and plays no sound.
            KidsRxBus.postWithKey(KidsEvent.POPUP_SHOW, 1)
            dismissInternal()
        }
        binding.ivClose.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            dismissInternal()
        }
        fingerAnimator = ObjectAnimator.ofFloat(
            binding.ivFinger,
            "translationY",
            0f, 30f.pxToAutoFloat(), 0f
        ).apply {
            duration = 500
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        messageAnimator = AnimatorSet().apply {
            // The pivots are set before the animation starts, so the character grows from that
            // fixed point and the message grows from its left edge at the given height.
            binding.ivIp.pivotX = 146f.pxToAutoFloat()
            binding.ivIp.pivotY = 196f.pxToAutoFloat()
            binding.tvMessage.pivotX = 0f
            binding.tvMessage.pivotY = 125f.pxToAutoFloat()
            // The total run is 198 + 330 = 528 ms. The character first grows to 1.1, then shrinks
            // back to 1 in 132 ms while the message grows over 330 ms.
            playSequentially(
                // 形象放大弹出
                createScaleAnimator(binding.ivIp, 198, 0f, 1.1f),
                // 形象回弹，同时文字弹出
                AnimatorSet().apply {
                    playTogether(
                        createScaleAnimator(binding.ivIp, 132, 1.1f, 1f),
                        createScaleAnimator(binding.tvMessage, 330, 0f, 1.1f, 1f)
                    )
                }
            )
            start()
        }
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        fingerAnimator?.cancel()
        fingerAnimator = null
        messageAnimator?.cancel()
        messageAnimator = null
    }
}
