/*
 * Hooks that CommonImageDialog calls on show, first-button tap and dismissal; implementers must
 * decide outside-touch cancelling.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import java.io.Serializable

interface CommonDialogImageCallback:Serializable {
    fun isCanceledOnClickBack(): Boolean = true
    fun isCanceledOnTouchOutside(): Boolean
    fun dismiss(isClickOutside: Boolean)
    fun onShow()
    fun onClickFirstBtn()
}
