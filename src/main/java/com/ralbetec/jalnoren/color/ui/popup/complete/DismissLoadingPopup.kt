/*
 * handleShareWithLoading calls this on the main thread, even after a failure.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup

internal fun DrawCompletePopup.dismissLoadingPopup(popup: LoadingPopup) {
    popup.dismissInternal()
}
