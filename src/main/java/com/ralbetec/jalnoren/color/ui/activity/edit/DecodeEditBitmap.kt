/*
 * Decodes the file at openParam.paintImagePath into a Bitmap, returning null if it cannot be
 * decoded.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory

fun ColorStickerEditActivity.decodeEditBitmap(): Bitmap? {
    return BitmapFactory.decodeFile(openParam.paintImagePath)
}
