/*
 * Events that TipDialog reports to its caller: showing, each button and closing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

interface TipDialogCallback {
    /**
     * 第一次弹窗出现回调
     */
    fun onShow()

    fun onClickFirstBtn()

    fun onClickSecondBtn()

    fun dismiss(isClickOutside:Boolean)
}
