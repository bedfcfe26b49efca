package com.ralbetec.jalnoren.color.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout
import com.taldavex.magina.autolayout.widget.AutoTextView

/**
 * 消息红点布局
 */
class MessageRedDotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoRoundLinearLayout(context, attrs) {
    private var hasNewMessage = false
    private var messageCount = 0
    private var currentAnimator: Animator? = null
    private val messageText = AutoTextView(context).apply {
        addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        })
        setUnitTextSize(20f)
        setTextColor(Color.WHITE)
    }

    init {
        gravity = Gravity.CENTER
        setRound(14f.toPxFloat())
        setBackgroundColor(Color.parseColor("#FFFF5959"))
    }

    /**
     * 刷新红点
     * @param hasNewMsg 是否有新消息
     * @param newMsgCount 未读消息数量
     */
    fun updateRedDot(hasNewMsg: Boolean, newMsgCount: Int) {
        val hasMsg = hasNewMsg && newMsgCount > 0
        if (hasNewMessage == hasNewMsg && messageCount == newMsgCount) {
            // 状态不变
            setVisible(hasMsg)
            return
        }
        hasNewMessage = hasNewMsg
        messageCount = newMsgCount
        // 大于 99 显示为 99+
        val countText = if (newMsgCount > 99) "99+" else "$newMsgCount"
        messageText.text = countText
        // 未读消息数小于 10 宽度固定为高度
        val textWidth = if (countText.length <= 1) 28f.toPxFloat() else messageText.paint.measureText(countText) + 20.toPxInt()
        if (hasMsg) {
            // 先将宽度重置为高度
            (layoutParams as? LinearLayout.LayoutParams)?.let {
                it.width = 28.toPxInt()
                layoutParams = it
            }
            setVisible(false)
            messageText.setVisible(false)
            val animator = AnimatorSet()
            val scaleAnimator = getRedDotScaleAnimator()
            scaleAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    setVisible(true)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
            val textAnimatorSet = AnimatorSet()
            textAnimatorSet.playTogether(createMessageTextAnimator(newMsgCount), createWidthAnimator(textWidth))
            animator.playSequentially(scaleAnimator, textAnimatorSet)
            animator.start()
            currentAnimator = animator
        } else {
            // 隐藏
            currentAnimator?.cancel()
            setVisible(false)
            messageText.setVisible(false)
        }
    }

    // 高度固定为 28
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(28.toPxInt(), MeasureSpec.EXACTLY))
    }

    // 宽度缩放动画
    private fun createWidthAnimator(targetMessageWidth: Float): Animator {
        return ValueAnimator.ofFloat(28f.toPxFloat(), targetMessageWidth).setDuration(160).apply {
            addUpdateListener {
                applyAnimatedWidth(it)
            }
        }
    }

    // 红点消息渐显动画
    private fun createMessageTextAnimator(newMsgCount: Int): Animator {
        return ObjectAnimator.ofFloat(messageText, "alpha", 0f, 1f).setDuration(160).apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    if (newMsgCount >= 3) {
                        messageText.setVisible(true)
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }
    }

    private fun applyAnimatedWidth(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        (layoutParams as? LinearLayout.LayoutParams)?.let {
            it.width = value.toInt()
            layoutParams = it
        }
    }

    // 红点消息缩放动画
    private fun getRedDotScaleAnimator(): AnimatorSet {
        return AnimatorSet().apply {
            val scaleX = ObjectAnimator.ofFloat(this@MessageRedDotView, View.SCALE_X, 0f, 1.4f, 1f).setDuration(330)
            val scaleY = ObjectAnimator.ofFloat(this@MessageRedDotView, View.SCALE_Y, 0f, 1.4f, 1f).setDuration(330)
            playTogether(scaleX, scaleY)
        }
    }
}
