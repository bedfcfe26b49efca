/*
 * Analytics callbacks for the parent check: shown, answered, result, and closed with a type.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck

interface ParentCheckAnalyseInterface {
    fun onClose(closeType: Int)

    fun onAnswer(isCorrect: Boolean, time: Int)

    fun onResult(isCorrect: Boolean, time: Int)

    fun onShow()
}
