/*
 * Closes the given loading popup through its internal dismiss call.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup

internal fun dismissLoadingPopupBlock(popup: LoadingPopup) {
    popup.dismissInternal()
}
