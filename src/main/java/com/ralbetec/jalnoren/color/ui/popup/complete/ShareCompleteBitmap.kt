/*
 * Hands the popup's bitmap and frame path to PaintHelper for sharing.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import com.ralbetec.jalnoren.color.util.helper.PaintHelper

internal fun DrawCompletePopup.shareCompleteBitmap() {
    PaintHelper.shareBitmap(context, bitmap, photoFramePath)
}
