/*
 * Adapts the time manager's three callbacks onto GraftAntiAddictionManager. A required check shows
 * the rest dialog, a finished rest dismisses it, and a reset closes a left-time dialog.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction

import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManagerCallback

class GraftAntiAddictionTimeManagerCallback : IAntiAddictionTimeManagerCallback {

    override fun onCheckRequired(antiAddictionType: String) {
        GraftAntiAddictionManager.showRestDialog(antiAddictionType)
    }

    override fun onRestFinished(antiAddictionType: String) {
        GraftAntiAddictionManager.handleAntiAddictionDismiss(antiAddictionType)
    }

    override fun onReset() {
        GraftAntiAddictionManager.onLeftTimeReset()
    }
}
