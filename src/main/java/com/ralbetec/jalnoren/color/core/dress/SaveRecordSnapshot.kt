/*
 * Saves the GL bitmap, resized onto a white background at the model's width and height, as a
 * snapshot PNG. The record's draw start time is marked only for the duration of the save.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.jalnoren.color.utils.FileUtils
import com.ralbetec.jalnoren.color.core.dress.data.ModelPaintRecordData
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.helper.PaintHelper

suspend fun saveSnapshot(
    drawBean: ModelPaintRecordData,
    glBitmap: Bitmap,
    render: ModelPaintGLRender,
    snapshotImagePath: String,
) {
    try {
        PaintHelper.markDrawStartTime(drawBean.drawId)
        val resized =
            BitmapUtil.resizeWithWhiteBackground(
                glBitmap,
                render.resHelper.width,
                render.resHelper.height
            )
        BitmapUtil.saveAsPng(resized, snapshotImagePath)
        resized.recycle()
    } catch (_: Exception) {
        // A failed save removes the partial file at snapshotImagePath.
        FileUtils.deleteFileOrDirectoryByPath(snapshotImagePath)
    } finally {
        // This runs on success and on failure, so the start-time mark never outlives the save.
        PaintHelper.removeDrawStartTime(drawBean.drawId)
    }
}
