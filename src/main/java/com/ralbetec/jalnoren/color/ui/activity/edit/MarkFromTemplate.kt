/*
 * Sets isFromTemplate to the result of BitmapUtil.isFilledEnough for the given bitmap.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.util.BitmapUtil

fun ColorStickerEditActivity.markFromTemplate(bitmap: Bitmap) {
    isFromTemplate = BitmapUtil.isFilledEnough(bitmap)
}
