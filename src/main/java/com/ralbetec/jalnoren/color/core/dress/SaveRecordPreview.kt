/*
 * Writes a half-size composite of the GL bitmap and overlay to previewPath, then posts a model
 * preview-changed event.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.PaintPreviewChangedEvent
import com.ralbetec.jalnoren.color.util.BitmapUtil

suspend fun savePreview(
    glBitmap: Bitmap,
    render: ModelPaintGLRender,
    width: Int,
    height: Int,
    previewPath: String,
) {
    try {
        val merged =
            BitmapUtil.createComposite(glBitmap, render.overlayBitmap, width / 2, height / 2)
        BitmapUtil.saveAsPng(merged, previewPath)
        merged.recycle()
        // The event is posted only after the PNG is saved and the bitmap recycled, and never when
        // any step throws.
        KidsRxBus.post(
            PaintPreviewChangedEvent(
                render.resBean.modelId,
                previewPath,
                PaintPreviewChangedEvent.Type.Model
            )
        )
    } catch (_: Exception) {
        // Any failure deletes whatever was written at previewPath.
        FileUtils.deleteFileOrDirectoryByPath(previewPath)
    }
}
