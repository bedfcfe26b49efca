/*
 * Puts the given bitmap into the binding's ivBg image view.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import android.graphics.Bitmap

internal fun DrawCompletePopup.showBackgroundBitmap(bitmap: Bitmap) {
    binding.ivBg.setImageBitmap(bitmap)
}
