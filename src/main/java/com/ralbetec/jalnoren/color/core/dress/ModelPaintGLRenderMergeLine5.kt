/*
 * Recycles both bitmaps; neither may be drawn or read afterward.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap

internal fun recycleMergeLineBitmaps(maskBitmap: Bitmap, lineBitmap: Bitmap) {
    maskBitmap.recycle()
    lineBitmap.recycle()
}
