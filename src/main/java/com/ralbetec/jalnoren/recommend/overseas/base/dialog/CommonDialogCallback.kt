/*
 * Hooks that CommonDialog calls on show, taps and dismissal; by default back and outside cancel,
 * and the second button is hidden.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import java.io.Serializable

interface CommonDialogCallback : Serializable {
    fun isCanceledOnTouchOutside(): Boolean = true
    fun isCanceledOnClickBack(): Boolean = true
    fun isShowSecondBtn(): Boolean = false
    fun dismiss(isClickOutside: Boolean)
    fun onShow()
    fun onClickFirstBtn()
    fun onClickSecondBtn() {}
}
