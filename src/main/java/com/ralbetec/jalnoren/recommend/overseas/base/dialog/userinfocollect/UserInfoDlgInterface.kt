/*
 * Callback contract for a dialog to report that it was shown, cancelled or dismissed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect

interface UserInfoDlgInterface {

    /**
     * 弹窗隐藏回调
     */
    fun onDismiss()

    /**
     * 弹窗取消回调
     */
    fun onCancel()

    /**
     * 弹窗显示回调
     */
    fun onShow()


}
