package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck

/**
 * 家长验证题目：显示的算式与正确答案
 */
data class Expression(val question: String, val answer: String)
