/*
 * Renders the edit layout into a bitmap at least 900 pixels wide and saves it through saveTheme.
 * When an image path comes back, it records the sticker, then watermarks the bitmap and passes it
 * and the config path to onReturnResult.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PaintFlagsDrawFilter
import androidx.core.util.Pair
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.util.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ColorStickerEditActivity.saveStickerBitmap(
    bitmapWidth: Int,
    onReturnResult: (suspend (Bitmap, String?) -> Unit)?
) {
    // Widths under 900 are raised to 900, and wider ones are kept as they are.
    val targetWidth: Int = if (bitmapWidth < 900) 900 else bitmapWidth
    // The height follows getAspectRatio(). For example, 900 at 0.75 gives 1200.
    val targetHeight: Int = (targetWidth.toFloat() / getAspectRatio()).toInt()
    // This scale maps the layout's drawing onto the target width. A bitmapWidth of 600 gives 1.5,
    // while 1200 gives 1.0.
    val bitmapScale: Float = targetWidth.toFloat() * 1.0f / bitmapWidth
    val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    canvas.drawFilter = PaintFlagsDrawFilter(0, 3)
    // The view is drawn on the main thread. The finally block restores the canvas even if draw
    // throws, so later drawing is not scaled.
    withContext(Dispatchers.Main) {
        val saved = canvas.save()
        canvas.scale(bitmapScale, bitmapScale, 0f, 0f)
        try {
            binding.diyThemeLayout.draw(canvas)
        } finally {
            canvas.restoreToCount(saved)
        }
    }
    val pair: Pair<String?, String?> = binding.diyThemeLayout.saveTheme(bitmap, binding.photoFrameLayout)
    val imagePath: String? = pair.first
    val configPath: String? = pair.second
    // The record is only made when saveTheme returns a non-blank image path; the config path may
    // still be null.
    if (!imagePath.isNullOrBlank()) {
        DrawRecordManager.getInstance().handleSaveSticker(
            getPaintId(),
            getPaintName(),
            imagePath,
            configPath,
            isDiyMode()
        )
    }
    // The watermark is drawn only after saveTheme and the record step, at the full bitmap size
    // because the scale was already undone.
    BitmapUtil.drawWatermark(canvas, bitmap.width, bitmap.height)
    onReturnResult?.invoke(bitmap, configPath)
}
