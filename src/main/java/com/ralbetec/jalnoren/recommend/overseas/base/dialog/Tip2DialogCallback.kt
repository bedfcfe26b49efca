/*
 * Receives a Tip2Dialog's events; onResumed defaults to doing nothing, so implementers may skip
 * it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import androidx.fragment.app.DialogFragment

interface Tip2DialogCallback {
    fun onShow()

    fun onResumed(dialogFragment: DialogFragment){

    }


    fun onClickFirstBtn()

    fun onClickSecondBtn()

    fun dismiss(isClickOutside: Boolean)

}
