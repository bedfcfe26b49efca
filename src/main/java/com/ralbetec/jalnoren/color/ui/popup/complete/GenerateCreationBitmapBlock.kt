/*
 * Renders diyThemeLayoutOf into a new RGB_565 bitmap of the given size, with anti-aliasing and
 * bitmap filtering forced on. The canvas is set up on the caller's dispatcher, and only the draw
 * call switches to the main thread.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import androidx.core.graphics.createBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DrawCompletePopup.generateCreationBitmapBlock(
    compatWidth: Int,
    compatHeight: Int,
    compatRatio: Float
): Bitmap {
    val bitmap: Bitmap = createBitmap(compatWidth, compatHeight, Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    canvas.drawFilter =
        PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    // The scale is applied before drawing, so layout coordinates are multiplied into the bitmap;
    // for example, ratio 0.5 maps a 1000 px wide layout onto 500 px.
    canvas.scale(compatRatio, compatRatio)
    // The layout has to be drawn on the main thread.
    withContext(Dispatchers.Main) {
        diyThemeLayoutOf.draw(canvas)
    }
    return bitmap
}
