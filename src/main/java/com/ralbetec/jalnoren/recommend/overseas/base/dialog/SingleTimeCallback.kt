/*
 * Receives the time string a user confirms in a picker, or a cancel.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

interface SingleTimeCallback {

    fun onTimeSelected(selectTime: String)

    fun onCancel()
}
