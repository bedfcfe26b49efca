/*
 * Passes loadingPopup's saveToAlbum result straight back to the caller.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

internal fun DrawCompletePopup.saveAlbumResult(): Boolean {
    return loadingPopup.saveToAlbum()
}
