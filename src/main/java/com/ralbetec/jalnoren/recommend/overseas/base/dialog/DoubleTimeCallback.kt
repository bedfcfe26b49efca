/*
 * Receives a two-time picker's cancel, or both picked times plus a dismiss handler.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

interface DoubleTimeCallback {

    // 取消
    fun onCancel()

    // 确定
    fun onConfirm(selectFirstTime: String, selectSecondTime: String, dismissHandler: () -> Unit)
}
