/*
 * Small helpers that read a LoadingPopup's result flag and dismiss the popup.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup

internal fun LoadingPopup.handleShareLoadingResult(): Boolean {
    return result
}

internal fun handleShareLoadingDismiss(loadingPopup: LoadingPopup) {
    loadingPopup.dismissLoading()
}
