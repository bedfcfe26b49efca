/*
 * Callback contract for VipDialog: the user cancels or confirms.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

interface VipDlgInterface {
    fun onCancel()
    fun onConfirm()
}
