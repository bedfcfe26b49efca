/*
 * Dismisses the popup's own loadingPopup, not one the caller passes in.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

internal fun DrawCompletePopup.dismissAlbumLoading() {
    loadingPopup.dismissInternal()
}
