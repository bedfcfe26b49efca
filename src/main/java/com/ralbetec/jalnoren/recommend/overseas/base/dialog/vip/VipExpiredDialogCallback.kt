/*
 * Expired-dialog events: only onConfirm must be implemented, and the others default to doing
 * nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

interface VipExpiredDialogCallback {
    fun onShow() { }
    fun onDismiss() { }
    fun onConfirm()
}
