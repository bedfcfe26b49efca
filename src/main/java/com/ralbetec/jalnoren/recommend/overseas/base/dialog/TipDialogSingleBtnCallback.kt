/*
 * Events that TipSingleBtnDialog reports: showing, its single button and closing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

interface TipDialogSingleBtnCallback {
    /**
     * 第一次弹窗出现回调
     */
    fun onShow()

    fun onSecondBtnClick()


    fun dismiss(isClickOutside:Boolean)
}
