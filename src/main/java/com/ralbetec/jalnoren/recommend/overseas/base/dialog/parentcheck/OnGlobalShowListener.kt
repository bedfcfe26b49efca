/*
 * Callbacks for when a dialog shows and dismisses, plus a count of shows.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck

/** 每次唤起弹窗出现监听 */
interface OnGlobalShowListener {
    fun onShow() {}

    fun onShowTimes(times: Int)

    fun onDismiss() {}
}
