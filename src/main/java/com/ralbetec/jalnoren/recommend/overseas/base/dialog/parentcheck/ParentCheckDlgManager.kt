/*
 * Supplies parent check questions and the global settings shared by the dialogs. getExpression
 * returns a question from an interceptor, or else a random addition or subtraction whose answer
 * stays between 0 and 20. enabled and onGlobalShowListener are read directly by ParentCheckDialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck

import kotlin.random.Random

/**
 * 家长验证对话框管理器
 */
object ParentCheckDlgManager {

    // 配置字段
    var enabled = false

    private var interceptor: ExpressionInterceptor? = null

    /**
     * The default listener does nothing, so the dialog calls it without null checks.
     */
    var onGlobalShowListener: OnGlobalShowListener = object : OnGlobalShowListener {
        override fun onShowTimes(times: Int) {}
        override fun onDismiss() {}
        override fun onShow() {}
    }

    // 获取器
    fun getExpression(): Expression {
        return interceptor?.getExpression() ?: generateExpression()
    }

    /**
     * 生成随机表达式
     */
    private fun generateExpression(): Expression {
        val random = Random.Default

        // Addition draws first from 0 to 20 and second from 0 to 20 minus first, so the sum is at
        // most 20. If first is 7, second is 0 to 13. Subtraction draws first from 1 to 20 and
        // second from 0 to first, so the difference is 0 to first. Answers therefore always have
        // one or two digits, matching the dialog's two-tap check.
        return if (random.nextInt(2) == 0) {
            // 生成加法表达式
            val firstNum = random.nextInt(21)
            val secondNum = random.nextInt(21 - firstNum)
            Expression(
                " $firstNum + $secondNum = ",
                (firstNum + secondNum).toString()
            )
        } else {
            // 生成减法表达式
            val firstNum = random.nextInt(1, 21)
            val secondNum = random.nextInt(firstNum + 1)
            Expression(
                " $firstNum - $secondNum = ",
                (firstNum - secondNum).toString()
            )
        }
    }
}
