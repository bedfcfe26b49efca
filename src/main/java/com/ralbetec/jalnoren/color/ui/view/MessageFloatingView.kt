package com.ralbetec.jalnoren.color.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.databinding.ColorViewMessageFloatingBinding
import com.ralbetec.jalnoren.color.api.resp.MessageNewResp
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.taldavex.magina.autolayout.widget.AutoFrameLayout

/**
 * 消息FLoating
 */
class MessageFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs) {

    private var messageData: MessageNewResp? = null

    private val binding: ColorViewMessageFloatingBinding =
        ColorViewMessageFloatingBinding.inflate(LayoutInflater.from(context), this)

    private var currentAnimator: Animator? = null

    /**
     * The animation starts at 28, the size showMessage resets to, so the width grows without a
     * jump.
     */
    private fun createWidthAnimator(targetMessageWidth: Float): Animator {
        val messageWidth = 28f.pxToAutoFloat()
        val widthUpdate = ValueAnimator.ofFloat(messageWidth, targetMessageWidth).apply {
            setDuration(160)
            addUpdateListener {
                updateWidth(this@MessageFloatingView, it)
            }
        }
        return widthUpdate
    }

    private fun getMessageTextAnimator(): Animator {
        // tvMsgNum is set visible only when the fade ends.
        return ObjectAnimator.ofFloat(binding.tvMsgNum, "alpha", 0f, 1f)
            .setDuration(160)
            .apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        binding.tvMsgNum.setVisible(true)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
            }
    }

    private fun getRedDotScaleAnimator(): AnimatorSet {
        // Over 330 ms the dot scales from nothing past 1.4 and back to 1, giving an overshoot pop.
        val animatorX: Animator = ObjectAnimator
            .ofFloat(binding.llMessage, View.SCALE_X, 0.0f, 1.4f, 1f)
            .setDuration(330)
        val animatorY: Animator = ObjectAnimator
            .ofFloat(binding.llMessage, View.SCALE_Y, 0.0f, 1.4f, 1f)
            .setDuration(330)
        return AnimatorSet().apply {
            playTogether(animatorX, animatorY)
        }
    }

    fun showMessage(newMessageData: MessageNewResp) {
        this.messageData = newMessageData
        // Counts above 99 are capped to the three-character "99+".
        val messageText = if (newMessageData.newMsgCount > 99) {
            "99+"
        } else {
            newMessageData.newMsgCount.toString()
        }
        binding.tvMsgNum.text = messageText
        // A single character keeps the 28 circle. Longer text widens to the measured text plus 20,
        // so "99+" becomes its text width plus 20.
        val messageWidth: Float = if (messageText.length <= 1) {
            28f.pxToAutoFloat()
        } else {
            binding.tvMsgNum.paint.measureText(messageText) + 20.pxToAutoInt()
        }
        if (newMessageData.hasNewMessage) {
            // 功能逻辑复位
            binding.ivImage.setVisible(true)
            // The size is reset to 28 by 28 so a repeated message starts from the small dot, not
            // the last widened size.
            val params = binding.llMessage.layoutParams
            if (params is FrameLayout.LayoutParams) {
                params.width = 28.pxToAutoInt()
                params.height = 28.pxToAutoInt()
                binding.llMessage.layoutParams = params
            }
            // Both views start hidden. llMessage reappears when the scale starts, so it never
            // flashes at full size first.
            binding.tvMsgNum.setVisible(false)
            binding.llMessage.setVisible(false)

            // 开始动画
            AnimatorSet().apply {
                // The dot pops first. After that, the number fades in while the width grows, both
                // over 160 ms.
                playSequentially(
                    getRedDotScaleAnimator().apply {
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                binding.llMessage.setVisible(true)
                            }

                            override fun onAnimationEnd(animation: Animator) {
                            }

                            override fun onAnimationCancel(animation: Animator) {
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                            }
                        })
                    },
                    AnimatorSet().apply {
                        playTogether(
                            getMessageTextAnimator(),
                            createWidthAnimator(messageWidth)
                        )
                    }
                )
            }.apply {
                start()
                // This is kept so a later call without a new message can cancel it.
                currentAnimator = this
            }
        } else {
            // Stops any running sequence before hiding, so its listeners cannot show the views
            // again.
            currentAnimator?.cancel()
            binding.llMessage.setVisible(false)
            binding.tvMsgNum.setVisible(false)
        }
    }

    private companion object {

        /**
         * This takes the view explicitly because the companion has no instance. The animated width
         * is truncated to whole pixels.
         */
        private fun updateWidth(view: MessageFloatingView, valueAnimator: ValueAnimator) {
            val currentNum = valueAnimator.animatedValue as Float
            val llMessage = view.binding.llMessage
            val params = llMessage.layoutParams
            if (params is FrameLayout.LayoutParams) {
                params.width = currentNum.toInt()
                llMessage.layoutParams = params
            }
        }
    }
}
