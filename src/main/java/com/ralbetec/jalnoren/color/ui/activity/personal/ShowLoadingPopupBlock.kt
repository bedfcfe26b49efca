/*
 * Shows the given loading popup and passes back whatever its show call returns.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup

internal fun showLoadingPopupBlock(popup: LoadingPopup): Boolean {
    return popup.show()
}
