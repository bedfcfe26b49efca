package com.ralbetec.jalnoren.color.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import com.taldavex.magina.autolayout.widget.AutoTextView
import kotlin.random.Random

class LikeNumDumpTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoTextView(
    context, attrs
) {

    /**
     * Rolls a digit forward through 0–9, wrapping past 9, until it reaches the target digit.
     */
    class CharChangeEvaluator : TypeEvaluator<Char> {

        companion object {
            private const val ZERO = '0'
            private const val TEN = 10
        }

        fun evaluateChar(
            fraction: Float,
            startValue: Char,
            endValue: Char
        ): Char {
            // A non-digit, such as '+' or ',', jumps straight to its target at every fraction.
            return if (!startValue.isDigit() || !endValue.isDigit()) {
                // 非数字，直接返回目标值
                endValue
            } else {
                val startInt: Int = startValue - ZERO
                val endInt: Int = endValue - ZERO
                // 需要额外加10，否则不符合规律
                val distance = (endInt + TEN - startInt)

                // 计算路径偏移
                val offset = (fraction * (if (distance < 0) distance + TEN else distance)).toInt()
                // 求出偏移后当前值
                val evaluateInt = startInt + offset
                // 最终值
                return (ZERO + (evaluateInt % 10))
            }
        }

        override fun evaluate(fraction: Float, startValue: Char, endValue: Char): Char {
            return evaluateChar(fraction, startValue, endValue)
        }
    }

    fun animateText(text: String) {
        // Empty input leaves the current text unchanged.
        if (text.isEmpty()) return
        val oldText = getText().toString().toCharArray()
        val newText = text.toCharArray()

        // Every animator writes only its own index. The whole array is set as text on each update.
        val tempChars = CharArray(newText.size)
        val animators: MutableList<Animator> = ArrayList()
        repeat(newText.size) { index ->
            val start = if (index in (oldText.indices)) oldText[index] else '0'
            val end = newText[index]
            val animator = ValueAnimator.ofObject(CharChangeEvaluator(), start, end)
            // Each duration falls in 300–329 ms, so the digits settle at slightly different
            // moments.
            animator.setDuration(Random.nextLong(300, 330))
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Char
                tempChars[index] = value
                setText(String(tempChars))
                invalidate()
            }
            animators.add(animator)
        }
        animators.apply {
            AnimatorSet().run {
                playTogether(this@apply)
                start()
            }
        }
    }
}
